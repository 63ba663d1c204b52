/*
 * Stand-in for the com.lepidllama.packageeditor library, which no package registry serves:
 * a small working reader of Sims 3 .package files (DBPF 2.0) with only the members Merlin calls.
 */
package com.lepidllama.packageeditor.fileio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDataWriter {

    private final FileOutputStream out;

    public FileDataWriter(File f) throws IOException {
        out = new FileOutputStream(f);
    }

    public void write(byte[] b) throws IOException {
        out.write(b);
    }

    public void close() throws IOException {
        out.close();
    }
}
