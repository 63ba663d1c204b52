/*
 * Stand-in for the com.lepidllama.packageeditor library, which no package registry serves:
 * a small working reader of Sims 3 .package files (DBPF 2.0) with only the members Merlin calls.
 */
package com.lepidllama.packageeditor.dbpf;

import com.lepidllama.packageeditor.fileio.FileDataReader;
import com.lepidllama.packageeditor.resources.PlainText;
import com.lepidllama.packageeditor.resources.Png;
import com.lepidllama.packageeditor.resources.Resource;
import com.lepidllama.packageeditor.resources.Stbl;

import java.io.IOException;

// An index entry and the package it reads its data from
public class ResourceLookupPack {

    private final IndexBlock block;
    private final FileDataReader reader;

    public ResourceLookupPack(IndexBlock block, FileDataReader reader) {
        this.block = block;
        this.reader = reader;
    }

    public IndexBlock getIndexBlock() {
        return block;
    }

    // This entry as a Png, Stbl or PlainText by its type, else as a plain Resource
    public Resource getResource() throws IOException {
        Resource r;
        if (block.getTypeShortName().equals("PNG")) {
            r = new Png();
        } else if (block.getTypeShortName().equals("STBL")) {
            r = new Stbl();
        } else if (block.getType() == 0x73E93EEBL) {
            r = new PlainText();
        } else {
            r = new Resource();
        }
        getResourceAsType(r);
        return r;
    }

    // Fills the given resource with this entry's data, uncompressed
    public void getResourceAsType(Resource r) throws IOException {
        byte[] data = reader.read(block.getOffset(), block.getSize());
        r.setData(block.isCompressed() ? uncompress(data, block.getUncompressedSize()) : data);
    }

    // RefPack: 0x10 0xFB, a 3-byte big-endian size, then control codes each giving
    // a run of plain bytes and a copy of earlier output
    static byte[] uncompress(byte[] in, int size) throws IOException {
        if ((in[0] & 0x3E) != 0x10 || (in[1] & 0xFF) != 0xFB) {
            throw new IOException("Not RefPack data");
        }
        int pos = (in[0] & 0x80) != 0 ? 6 : 5;
        byte[] out = new byte[size];
        int outPos = 0;
        while (pos < in.length) {
            int cc = in[pos++] & 0xFF;
            int plain, copy = 0, offset = 0;
            if (cc < 0x80) {
                int b1 = in[pos++] & 0xFF;
                plain = cc & 0x03;
                copy = ((cc & 0x1C) >> 2) + 3;
                offset = ((cc & 0x60) << 3) + b1 + 1;
            } else if (cc < 0xC0) {
                int b1 = in[pos++] & 0xFF, b2 = in[pos++] & 0xFF;
                plain = b1 >> 6;
                copy = (cc & 0x3F) + 4;
                offset = ((b1 & 0x3F) << 8) + b2 + 1;
            } else if (cc < 0xE0) {
                int b1 = in[pos++] & 0xFF, b2 = in[pos++] & 0xFF, b3 = in[pos++] & 0xFF;
                plain = cc & 0x03;
                copy = ((cc & 0x0C) << 6) + b3 + 5;
                offset = ((cc & 0x10) << 12) + (b1 << 8) + b2 + 1;
            } else if (cc < 0xFC) {
                plain = ((cc & 0x1F) << 2) + 4;
            } else {
                plain = cc & 0x03;
            }
            System.arraycopy(in, pos, out, outPos, plain);
            pos += plain;
            outPos += plain;
            for (int i = 0; i < copy; i++, outPos++) {
                out[outPos] = out[outPos - offset];
            }
            if (cc >= 0xFC) {
                break;
            }
        }
        return out;
    }
}
