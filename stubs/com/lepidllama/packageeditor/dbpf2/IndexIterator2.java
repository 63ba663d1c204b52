/*
 * Stand-in for the com.lepidllama.packageeditor library, which no package registry serves:
 * a small working reader of Sims 3 .package files (DBPF 2.0) with only the members Merlin calls.
 */
package com.lepidllama.packageeditor.dbpf2;

import com.lepidllama.packageeditor.dbpf.IndexBlock;
import com.lepidllama.packageeditor.dbpf.ResourceLookupPack;
import com.lepidllama.packageeditor.fileio.FileDataReader;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;

// Reads the index of a package; the file stays open for the entries' data until releaseFile()
public class IndexIterator2 implements Iterable<ResourceLookupPack> {

    private final FileDataReader reader;
    private final ArrayList<ResourceLookupPack> entries = new ArrayList<ResourceLookupPack>();

    public IndexIterator2(File file) throws IOException {
        reader = new FileDataReader(file);
        Header2 header = new Header2();
        header.read(reader);
        ByteBuffer index = ByteBuffer.wrap(reader.read(header.getIndexOffset(), header.getIndexSize())).order(ByteOrder.LITTLE_ENDIAN);
        int flags = index.getInt();
        long[] constant = new long[3]; // type, group, instance high when the flags hold them once
        for (int i = 0; i < 3; i++) {
            if ((flags & (1 << i)) != 0) {
                constant[i] = index.getInt() & 0xFFFFFFFFL;
            }
        }
        for (int n = 0; n < header.getIndexCount(); n++) {
            long[] field = new long[3];
            for (int i = 0; i < 3; i++) {
                field[i] = (flags & (1 << i)) != 0 ? constant[i] : index.getInt() & 0xFFFFFFFFL;
            }
            long instanceLow = index.getInt() & 0xFFFFFFFFL;
            long offset = index.getInt() & 0xFFFFFFFFL;
            int size = index.getInt() & 0x7FFFFFFF;
            int uncompressedSize = index.getInt();
            boolean compressed = (index.getShort() & 0xFFFF) == 0xFFFF;
            index.getShort(); // committed
            IndexBlock block = new IndexBlock(field[0], field[1], field[2], instanceLow, offset, size, uncompressedSize, compressed);
            entries.add(new ResourceLookupPack(block, reader));
        }
    }

    public Iterator<ResourceLookupPack> iterator() {
        return entries.iterator();
    }

    public int size() {
        return entries.size();
    }

    public void releaseFile() throws IOException {
        reader.close();
    }
}
