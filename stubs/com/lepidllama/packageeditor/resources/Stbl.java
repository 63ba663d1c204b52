/*
 * Stand-in for the com.lepidllama.packageeditor library, which no package registry serves:
 * a small working reader of Sims 3 .package files (DBPF 2.0) with only the members Merlin calls.
 */
package com.lepidllama.packageeditor.resources;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

// A string table: "STBL", version byte, uint16, uint32 count, 6 bytes,
// then per string a uint64 key, a uint32 char count and UTF-16LE chars
public class Stbl extends Resource {

    // The strings by key, in file order
    public LinkedHashMap<Long, String> getStrings() {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        b.position(7);
        int count = b.getInt();
        b.position(17);
        LinkedHashMap<Long, String> strings = new LinkedHashMap<Long, String>();
        for (int i = 0; i < count; i++) {
            long key = b.getLong();
            byte[] chars = new byte[b.getInt() * 2];
            b.get(chars);
            strings.put(key, new String(chars, StandardCharsets.UTF_16LE));
        }
        return strings;
    }
}
