/*
 * Stand-in for the com.lepidllama.packageeditor library, which no package registry serves:
 * a small working reader of Sims 3 .package files (DBPF 2.0) with only the members Merlin calls.
 */
package com.lepidllama.packageeditor.fileio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileDataReader {

    private final RandomAccessFile file;

    public FileDataReader(File f) throws IOException {
        file = new RandomAccessFile(f, "r");
    }

    // Reads length bytes at offset; fails past the end of the file
    public byte[] read(long offset, int length) throws IOException {
        byte[] b = new byte[length];
        file.seek(offset);
        file.readFully(b);
        return b;
    }

    public void close() throws IOException {
        file.close();
    }
}
