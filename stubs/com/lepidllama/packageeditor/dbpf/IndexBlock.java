/*
 * Stand-in for the com.lepidllama.packageeditor library, which no package registry serves:
 * a small working reader of Sims 3 .package files (DBPF 2.0) with only the members Merlin calls.
 */
package com.lepidllama.packageeditor.dbpf;

import java.util.HashMap;

// One entry of a package's index
public class IndexBlock {

    // Short and long names of the resource types Merlin looks for
    private static final HashMap<Long, String[]> NAMES = new HashMap<Long, String[]>();
    static {
        NAMES.put(0x319E4F1DL, new String[]{"OBJD", "Object Definition"});
        NAMES.put(0x220557DAL, new String[]{"STBL", "String Table"});
        NAMES.put(0x034AEECBL, new String[]{"CASP", "CAS Part Data XML"});
        NAMES.put(0xD4D9FBE5L, new String[]{"PTRN", "Pattern List"});
        NAMES.put(0x01942E2CL, new String[]{"LDES", "Lot Descriptor"});
        NAMES.put(0x025ED6F4L, new String[]{"SIMO", "Sim Export (Townie Data?)"});
        NAMES.put(0x73E93EEBL, new String[]{"MANI", "Package Manifest"});
        long[] images = {0xD8437FC7L, 0xFCEAB65BL, 0x0580A2B4L, 0x0580A2B5L, 0x0580A2B6L, 0x0580A2CDL, 0x0580A2CEL,
            0x0580A2CFL, 0x0589DC44L, 0x0589DC45L, 0x0589DC46L, 0x05B17698L, 0x05B17699L, 0x05B1769AL, 0x05B1B524L,
            0x05B1B525L, 0x05B1B526L, 0x2653E3C8L, 0x2653E3C9L, 0x2653E3CAL, 0x2D4284F0L, 0x2D4284F1L, 0x2D4284F2L,
            0x2E75C764L, 0x2E75C765L, 0x2E75C766L, 0x2F7D0004L, 0x5DE9DBA0L, 0x5DE9DBA1L, 0x5DE9DBA2L, 0x626F60CDL,
            0x6B6D837DL, 0x6B6D837EL, 0x6B6D837FL};
        for (long type : images) {
            NAMES.put(type, new String[]{"PNG", "PNG Image"});
        }
    }

    private final long type, group, instanceHigh, instanceLow, offset;
    private final int size, uncompressedSize;
    private final boolean compressed;

    public IndexBlock(long type, long group, long instanceHigh, long instanceLow, long offset, int size, int uncompressedSize, boolean compressed) {
        this.type = type;
        this.group = group;
        this.instanceHigh = instanceHigh;
        this.instanceLow = instanceLow;
        this.offset = offset;
        this.size = size;
        this.uncompressedSize = uncompressedSize;
        this.compressed = compressed;
    }

    public long getType() {
        return type;
    }

    public long getInstanceHigh() {
        return instanceHigh;
    }

    public String getTypeShortName() {
        String[] names = NAMES.get(type);
        return names == null ? String.format("%08X", type) : names[0];
    }

    public String getTypeLongName() {
        String[] names = NAMES.get(type);
        return names == null ? "Unknown" : names[1];
    }

    public boolean isCompressed() {
        return compressed;
    }

    long getOffset() {
        return offset;
    }

    int getSize() {
        return size;
    }

    int getUncompressedSize() {
        return uncompressedSize;
    }

    @Override
    public String toString() {
        return String.format("%s 0x%08X-0x%08X-0x%08X%08X at %d, %d bytes%s", getTypeShortName(), type, group,
                instanceHigh, instanceLow, offset, size, compressed ? " (compressed)" : "");
    }
}
