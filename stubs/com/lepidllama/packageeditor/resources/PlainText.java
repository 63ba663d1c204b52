/*
 * Stand-in for the com.lepidllama.packageeditor library, which no package registry serves:
 * a small working reader of Sims 3 .package files (DBPF 2.0) with only the members Merlin calls.
 */
package com.lepidllama.packageeditor.resources;

import java.nio.charset.StandardCharsets;

// A text resource in UTF-8, such as the package manifest
public class PlainText extends Resource {

    public PlainText() {
    }

    public String getText() {
        return new String(data, StandardCharsets.UTF_8);
    }
}
