/*
 * Stand-in for the com.lepidllama.packageeditor library, which no package registry serves:
 * a small working reader of Sims 3 .package files (DBPF 2.0) with only the members Merlin calls.
 */
package com.lepidllama.packageeditor.dbpf2;

import com.lepidllama.packageeditor.dbpf.Header;
import com.lepidllama.packageeditor.fileio.FileDataReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// The 96-byte header of a DBPF 2.0 package
public class Header2 implements Header {

    public static final int SIZE = 96;
    private ByteBuffer bytes;

    public void read(FileDataReader reader) throws IOException {
        bytes = ByteBuffer.wrap(reader.read(0, SIZE)).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.getInt(0) != 0x46504244 || bytes.getInt(4) != 2) { // "DBPF", major version 2
            throw new IOException("Not a DBPF 2.0 package");
        }
    }

    int getIndexCount() {
        return bytes.getInt(36);
    }

    int getIndexSize() {
        return bytes.getInt(44);
    }

    long getIndexOffset() {
        return bytes.getInt(64) & 0xFFFFFFFFL;
    }

    // This header with another index count, size and offset
    byte[] withIndex(int count, int size, int offset) {
        ByteBuffer b = ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN).put(bytes.array());
        return b.putInt(36, count).putInt(44, size).putInt(64, offset).array();
    }
}
