package selletec;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/*
 * Builds the Sims 3 files the tests open: DBPF 2.0 packages and Sims3Packs
 */
class Fixtures {

    static final long OBJD = 0x319E4F1DL, STBL = 0x220557DAL, PNG = 0x2E75C764L, CASP = 0x034AEECBL,
            PATTERN = 0xD4D9FBE5L, LOT = 0x01942E2CL, SIM = 0x025ED6F4L, MANIFEST = 0x73E93EEBL, DDS = 0x00B2D882L;

    // A resource: type, instance high, data, stored compressed or not
    static Object[] res(long type, long instanceHigh, byte[] data, boolean compressed) {
        return new Object[]{type, instanceHigh, data, compressed};
    }

    // A package; index flags 2 keep the group once in the index
    static byte[] dbpf(int flags, Object[]... resources) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ByteBuffer index = le(4 + 4 + resources.length * 32).putInt(flags);
        if ((flags & 2) != 0) {
            index.putInt(0);
        }
        for (Object[] r : resources) {
            byte[] data = (Boolean) r[3] ? refpack((byte[]) r[2]) : (byte[]) r[2];
            index.putInt((int) (long) (Long) r[0]);
            if ((flags & 2) == 0) {
                index.putInt(0);
            }
            index.putInt((int) (long) (Long) r[1]).putInt(body.size() + 7).putInt(96 + body.size())
                    .putInt(data.length | 0x80000000).putInt(((byte[]) r[2]).length)
                    .putShort((short) ((Boolean) r[3] ? 0xFFFF : 0)).putShort((short) 1);
            body.writeBytes(data);
        }
        ByteBuffer header = le(96).put("DBPF".getBytes(StandardCharsets.US_ASCII)).putInt(2).putInt(0);
        header.putInt(36, resources.length).putInt(44, index.position()).putInt(60, 3).putInt(64, 96 + body.size());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(header.array());
        out.writeBytes(body.toByteArray());
        out.write(index.array(), 0, index.position());
        return out.toByteArray();
    }

    static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    // RefPack with plain runs and 2-byte copy codes
    static byte[] refpack(byte[] d) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes(new byte[]{0x10, (byte) 0xFB, (byte) (d.length >> 16), (byte) (d.length >> 8), (byte) d.length});
        int plain = 0;
        int i = 0;
        while (i < d.length) {
            int best = 0;
            int offset = 0;
            for (int j = Math.max(0, i - 1024); j < i; j++) {
                int n = 0;
                while (n < 10 && i + n < d.length && d[j + n] == d[i + n]) {
                    n++;
                }
                if (n > best) {
                    best = n;
                    offset = i - j;
                }
            }
            if (best < 3) {
                i++;
                continue;
            }
            plain = flush(o, d, plain, i);
            o.write((((offset - 1) >> 3) & 0x60) | ((best - 3) << 2) | (i - plain));
            o.write((offset - 1) & 0xFF);
            o.write(d, plain, i - plain);
            i += best;
            plain = i;
        }
        plain = flush(o, d, plain, d.length);
        o.write(0xFC + d.length - plain);
        o.write(d, plain, d.length - plain);
        return o.toByteArray();
    }

    // Writes the plain bytes from..to in runs of 4 to 112, leaving fewer than 4
    private static int flush(ByteArrayOutputStream o, byte[] d, int from, int to) {
        while (to - from > 3) {
            int n = Math.min((to - from) & ~3, 112);
            o.write(0xE0 + (n >> 2) - 1);
            o.write(d, from, n);
            from += n;
        }
        return from;
    }

    static byte[] stbl(String... strings) {
        ByteArrayOutputStream chars = new ByteArrayOutputStream();
        for (int i = 0; i < strings.length; i++) {
            chars.writeBytes(le(12).putLong(0x1000L + i).putInt(strings[i].length()).array());
            chars.writeBytes(strings[i].getBytes(StandardCharsets.UTF_16LE));
        }
        ByteBuffer head = le(17).put("STBL".getBytes(StandardCharsets.US_ASCII)).put((byte) 2).putShort((short) 0).putInt(strings.length);
        return concat(head.array(), chars.toByteArray());
    }

    static byte[] manifest(String title, String englishName) {
        String localized = englishName == null ? "" : "<localizedname language=\"en-US\"><![CDATA[" + englishName + "]]></localizedname>";
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><manifest version=\"3\"><packagetitle>" + title
                + "</packagetitle><packagedesc>About " + title + "</packagedesc>" + localized + "</manifest>").getBytes(StandardCharsets.UTF_8);
    }

    static byte[] png(int rgb) throws IOException {
        return png(rgb, 40, 30);
    }

    static byte[] png(int rgb, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // An object with an English string table (compressed), a French one and two images
    static byte[] object() throws IOException {
        return dbpf(2, res(OBJD, 0, new byte[20], false),
                res(STBL, 0x12A1B2C3L, stbl("Une chaise de jardin en bois", "Chaise"), false),
                res(STBL, 0x00A1B2C3L, stbl("A wooden chair for the garden, a wooden chair", "Garden Chair"), true),
                res(PNG, 0, png(0xFF0000), false), res(PNG, 0, png(0x00FF00), true));
    }

    static byte[] typed(long type, String title, String englishName) throws IOException {
        return dbpf(0, res(type, 0, new byte[8], false), res(MANIFEST, 0, manifest(title, englishName), false), res(PNG, 0, png(0x0000FF), false));
    }

    // Writes one package of each type into folder (the pattern, lot, sim and unknown in folder/more)
    static void downloads(File folder) throws IOException {
        write(new File(folder, "object.package"), object());
        write(new File(folder, "dress.package"), typed(CASP, "cas_dress", "Red Dress"));
        write(new File(folder, "more/pattern.package"), typed(PATTERN, "Stripes", null));
        write(new File(folder, "more/lot.package"), typed(LOT, "Beach House", null));
        write(new File(folder, "more/sim.package"), typed(SIM, "Bella", null));
        write(new File(folder, "more/unknown.package"), dbpf(0, res(DDS, 0, new byte[8], false)));
    }

    static void write(File f, byte[] data) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    // A Sims3Pack of an object, a sim, a household, a preset and a thumbnail
    static byte[] sims3pack() throws IOException {
        return sims3pack(new Object[][]{{"0x0A1B.package", "object", object()}, {"Bella.package", "sim", typed(SIM, "Bella", null)},
            {"Family.package", "household", new byte[]{1, 2, 3}}, {"Colours.preset", "preset", new byte[]{4, 5}},
            {"Thumb.png", "unknown", png(0xFFFF00)}});
    }

    // A Sims3Pack of the files given as name, content type, data
    static byte[] sims3pack(Object[][] files) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Sims3Package Type=\"object\" SubType=\"0x00000000\">"
                + "<ArchiveVersion>1.4</ArchiveVersion><DisplayName>Garden Set</DisplayName><Description>Chairs for the garden</Description>"
                + "<MinReqVersion>1.0.0.0</MinReqVersion>");
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (Object[] f : files) {
            byte[] bytes = (byte[]) f[2];
            xml.append("<PackagedFile><Name>").append(f[0]).append("</Name><Length>").append(bytes.length).append("</Length><Offset>")
                    .append(data.size()).append("</Offset><Crc>0</Crc><ContentType>").append(f[1]).append("</ContentType></PackagedFile>");
            data.writeBytes(bytes);
        }
        byte[] manifest = xml.append("</Sims3Package>").toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer head = le(17).putInt(7).put("TS3Pack".getBytes(StandardCharsets.US_ASCII)).putShort((short) 0x0101).putInt(manifest.length);
        return concat(head.array(), manifest, data.toByteArray());
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.writeBytes(p);
        }
        return out.toByteArray();
    }
}
