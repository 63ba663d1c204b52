/*
 * Stand-in for the com.lepidllama.packageeditor library, which no package registry serves:
 * a small working reader of Sims 3 .package files (DBPF 2.0) with only the members Merlin calls.
 */
package com.lepidllama.packageeditor.dbpf;

import com.lepidllama.packageeditor.fileio.FileDataReader;

import java.io.IOException;

public interface Header {

    void read(FileDataReader reader) throws IOException;
}
