/*
 * Stand-in for the com.lepidllama.packageeditor library, which no package registry serves:
 * a small working reader of Sims 3 .package files (DBPF 2.0) with only the members Merlin calls.
 */
package com.lepidllama.packageeditor.resources;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Png extends Resource {

    public Image getImage() throws IOException {
        Image image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) {
            throw new IOException("Not an image");
        }
        return image;
    }
}
