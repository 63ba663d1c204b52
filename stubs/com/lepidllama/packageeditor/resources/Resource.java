/*
 * Stand-in for the com.lepidllama.packageeditor library, which no package registry serves:
 * a small working reader of Sims 3 .package files (DBPF 2.0) with only the members Merlin calls.
 */
package com.lepidllama.packageeditor.resources;

// The data of one package entry
public class Resource {

    protected byte[] data = new byte[0];

    public void setData(byte[] data) {
        this.data = data;
    }
}
