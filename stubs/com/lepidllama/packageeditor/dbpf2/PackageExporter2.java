/*
 * Stand-in for the com.lepidllama.packageeditor library, which no package registry serves:
 * a small working reader of Sims 3 .package files (DBPF 2.0) with only the members Merlin calls.
 */
package com.lepidllama.packageeditor.dbpf2;

import com.lepidllama.packageeditor.dbpf.Header;
import com.lepidllama.packageeditor.fileio.FileDataWriter;

import java.io.IOException;

// Writes a package with the given header and the entries added to it (none can be added here)
public class PackageExporter2 {

    private final FileDataWriter writer;
    private final Header2 header;

    public PackageExporter2(FileDataWriter writer, Header header) {
        this.writer = writer;
        this.header = (Header2) header;
    }

    public void finish() throws IOException {
        writer.write(header.withIndex(0, 4, Header2.SIZE));
        writer.write(new byte[4]); // index flags
    }
}
