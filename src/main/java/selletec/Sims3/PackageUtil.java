package selletec.Sims3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Helpers for reading header strings and for the compression used inside package resources.
 * Compress and Uncompress share one chunk format.
 */
class PackageUtil {

    static boolean checking = true;

    public static String ReadString(FileInputStream reader, int length) {
        String str = "";
        for (int i = 0; i < length; i++) {
            try {
                str += (char) reader.read();
            } catch (IOException ex) {
            }
        }
        return str;
    }

    /**
     * Compares the first length bytes as Latin-1 chars. It throws if data or compareWith is
     * shorter than length.
     */
    public static boolean StringMatch(String compareWith, byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            if ((char) (data[i] & 0xFF) != compareWith.charAt(i)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns the input array itself when it is under 10 bytes, when compression does not shrink
     * it, or on an exception. Callers can only tell by length or by the signature.
     */
    public static byte[] Compress(byte[] data)
    {
        if (data.length < 10) return data;
        ByteArrayOutputStream bw = new ByteArrayOutputStream();
        try
        {
            // The first signature byte has bit 0x80 set in either byte order, so Uncompress reads
            // a 4-byte size and starts control codes at offset 6.
            bw.write(JHelper.intToBytes(0x90fb,2,true)); //Header signature
            bw.write(JHelper.intToBytes(data.length,4,true)); //Uncompressed size
            int bytesreadforward;
            int left = 0;
            //write one or more chunks of data...
            for (int i = 0; i < data.length; i+=bytesreadforward)
            {
                // The loop advances i by the bytes each chunk covered, plain plus copied.
                left = data.length - i;
                bytesreadforward = Enchunk(data,i,bw);
            }
            //Only a chunk of fewer than 4 bytes stops the data: write an empty stop when the last one did not
            if (left >= 4) WriteChunk(bw, data, data.length, 0, -1, 0);
            //Finish writing
            bw.flush();
            // Output that is equal in size or larger is dropped in favour of the raw data.
            if (bw.size() >= data.length) return data; 
            else return bw.toByteArray();
        }
        catch (Exception e)
        {
            JHelper.handleException(e);
            return data;
        }
        
    }
    
    
    /**
     * Writes one chunk starting at pos and returns how many input bytes it covers.
     */
    public static int Enchunk(byte[] buffer,int pos, ByteArrayOutputStream bw)
    {
        int hit,copypos;
        //Fewer than 4 bytes left: write them as the final plain chunk
        if ((buffer.length - pos) < 4)
        {
            //Data should be 0-3 bytes at this point...
            return WriteChunk(bw, buffer, pos, buffer.length - pos, -1, 0);
        }
        //Fewer than 8 bytes left: write the remaining multiple of 4 as plain data
        else if ((buffer.length - pos) < 8)
        {
            // This rounds down to a multiple of 4. With 4 to 7 bytes left it writes 4 plain bytes,
            // and the next call writes the remaining 0 to 3 as the stop chunk.
            return WriteChunk(bw, buffer, pos, (buffer.length - pos) & ~3, -1, 0);
        }
        //Else, look for a match to copy
        else
        {
            int copysize = 3; //How big of a match we're looking for (at minimum)
            // At pos 0, Search would start at index -1. Taking the first 3 bytes as plain data
            // keeps the search start at 2 or more.
            int uncsize = pos < 3 ? 3 : 0; //Count of # of bytes looked at to the PLAIN chunk
            // Example: a length of 23 gives 20 - 1 = 19. Matches end before index 19, and the tail
            // is left to plain chunks.
            int buflen = (buffer.length & ~3) - 1; //Largest offset we can look at
            hit = Search(buffer, pos + uncsize, copysize, -1);
            // The plain run is capped at 112 because 112 bytes encodes as 0xFB. 116 would encode
            // as 0xFC, which the decoder reads as a stop code.
            while (hit == -1 && uncsize < 112  && (pos + uncsize + copysize) < buflen)//(stop 1... need to look farther in the buffer to try and find a match)
            {
                //Increment unc data
                uncsize++;
                hit = Search(buffer, pos + uncsize, copysize, -1);
            }
            //Now it has found a hit at least, check to see for longest match...
            copypos = hit;
            if (hit != -1)
            {
                                // 1028 is the longest copy the 4-byte form holds: 10 bits of
                                // copysize - 5 give 1023 + 5.
                                while (copysize <= 1027 &&  //Stop 1 (don't want to over do the copy size)
                                        (copysize < pos + uncsize) && //Stop 2 (don't look outside of the file)
                                        (pos + uncsize + copysize) < buflen) //Stop 3 (look within the bounds of our 'block' of data)
                {
                    // Searching from copypos continues backwards, so each longer match sits at or
                    // before the previous one.
                    hit = Search(buffer, pos + uncsize, copysize + 1, copypos);
                    if (hit == -1)
                    {
                        //None found, but found for copysize = copysize
                        break;
                    }
                    //Else update and increment, continue search...
                    copysize++;
                    copypos = hit;
                }
            }
            else
            {
                //Didn't hit within our loop condition, if uncsize is going to be too big...
                if (uncsize + copysize <= 112)
                {
                    //This will assure that there will be no chunks starting 'MatchChunk' (@ 252 or above)
                    uncsize += copysize;
                }
            }
            //Now, enchunk the plain data 4 bytes @ a time, the remainder goes with the copy chunk
            int precomp = uncsize & 3;
            uncsize = uncsize & (~3);
            if (uncsize > 0) uncsize = WriteChunk(bw, buffer, pos, uncsize, -1, 0);
            // With no match, the 0 to 3 leftover bytes are not written or counted, so the next
            // call starts at them.
            if (copypos != -1) uncsize += WriteChunk(bw, buffer, pos + uncsize, precomp, copypos, copypos == -1 ? 0 : copysize);
            return uncsize;
        }
    }
    
    /**
     * Scans backwards from start for the nearest earlier position whose keylen bytes equal those
     * at keypos, and returns -1 if there is none. Requires start < keypos and keypos + keylen <=
     * buffer.length.
     */
    static int Search(byte[] buffer,int keypos, int keylen,int start)
    {
        int i;
        if (start == -1)
        {
            start = keypos - 1; //Start searching @ keyposition (-1 byte)
        }
        //Limit is the maximum # of bytes before a match will be accepted
        int limit = keylen < 4 ? 1024 : keylen < 5 ? 16384 : 131072;
        boolean retry = true;
        while (retry)
        {
            while (buffer[start] != buffer[keypos])
            {
                if (start == 0 || keypos - start == limit)
                {
                    //We failed!!!
                    return -1;
                }
                start--;
            }           
            retry = false;
            for (i = 1; i < keylen; i++)
            {
                if (buffer[start + i] != buffer[keypos + i])
                {
                    if (start == 0 || keypos - start == limit)
                    {
                        //We failed!!!
                        return -1;
                    }
                    start--;
                    //One didn't match yet, search further back
                    retry = true;
                    break;
                }
            }
        }
        return start;
    }

    /**
     * Returns datalen + copysize, the input bytes this chunk covers. When copying, datalen must be
     * 0 to 3 because it is packed into two bits.
     */
    static int WriteChunk(ByteArrayOutputStream bw,byte[] data,int posn,int datalen, int copypos, int copysize)
    {
        byte packing = 0;
        byte[] parm = null;
        int retval;
        //Data len should be apart of next packing...
        retval = datalen + copysize;

        if (copypos == -1) //Write with simple (verbose) packing
        {
            // Plain chunks hold 4 to 112 bytes in multiples of 4. For example, 16 bytes gives 0xE0
            // | 3 = 0xE3.
            if (datalen > 3)
            {
                //To return zero-based packing and a good readable num
                packing = (byte)((datalen >> 2) - 1);
                packing |= (byte)0xe0; //Plane saying packing type is verbose...
            }
            else
            {
                packing = (byte)datalen;
                // The stop code 0xFC to 0xFF carries the final 0 to 3 bytes.
                packing |= (byte)0xfc;
            }
        }
        else //Write regular..
        {
            // This is the distance back from where the copy lands, minus one. Example: posn 100,
            // datalen 2, copypos 50 gives 51.
            int copyoffset = (posn + datalen) - copypos - 1; //zero-based
            if (copyoffset < 1024 && copysize <= 10)
            {
                parm = new byte[1];
                // Example: offset 0x2A5, copysize 5, datalen 2 packs to 0x40 | 0x08 | 2 = 0x4A,
                // followed by 0xA5.
                packing = (byte)((copyoffset & 0x300) >> 3);
                parm[0] = (byte)(copyoffset&0xff);
                copysize -= 3;
                packing |= (byte)((copysize&7) << 2);
                packing |= (byte)(datalen & 3);
            }
            else if (copyoffset < 16384 && copysize <= 67)
            {
                parm = new byte[2];
                parm[0] = (byte)((copyoffset & 0x3f00) >> 8);
                parm[1] = (byte)(copyoffset & 0xff);
                copysize -= 4;
                packing = (byte)(copysize & 0x3f);
                parm[0] |= (byte)((datalen & 3) << 6);
                packing |= (byte)0x80;
            }
            else
            {
                parm = new byte[3];
                // Bit 16 of the offset goes to packing bit 4. Bits 8 and 9 of copysize - 5 go to
                // bits 2 and 3.
                packing = (byte)((copyoffset & 0x10000) >> 12);
                parm[0] = (byte)((copyoffset & 0xff00) >> 8);
                parm[1] = (byte)(copyoffset & 0xff);
                copysize -= 5;
                packing |= (byte)((copysize & 0x300) >> 6);
                parm[2] = (byte)(copysize &0xff);
                packing |= (byte)(datalen & 3);
                packing |= (byte)0xc0;
            }
        }
        //Now, write chunk to ByteArray
        bw.write(packing);
        // write(byte[]) is inherited from OutputStream and declares IOException, hence the try.
        try
        {
            if (parm != null) bw.write(parm);
            if (datalen > 0) bw.write(data, posn, datalen);
        }
        catch (Exception e)
        {
            JHelper.handleException(e);
        }
        return retval;
        
    }

    /**
     * Builds a 9-byte header: total length, signature 0xfb10, then the 3-byte size. Every call
     * allocates a table of 16,777,216 list slots keyed by three bytes.
     */
    public static byte[] oldCompress(byte[] data) {
        ArrayList<Integer>[] cmpmap = null;
        byte[] cdata = null;
        byte[] retdata = null;
        ArrayList<Integer> indexlist = null;
        byte[] compressed;

        // Only the 127 most recent earlier positions with the same three bytes are tried as
        // matches.
        int compstrength = 128;
        int MAX_OFFSET = 0x20000;
        int MAX_COPY_COUNT = 1028;
        int COMPRESS_SIGNATURE = 0xfb10;
        cmpmap = new ArrayList[0x1000000]; //(2^24 = 16777216)
        cdata = new byte[data.length + data.length / 112 + 4];
        int writeindex = 0;
        int index;
        int mapindex;
        int lastreadindex = 0;
        int copyoffset = 0;
        int copycount = 0;
        int sz;
        boolean end;
        int offsetcopycount;
        int loopcount;
        int foundindex;
        int realcopycount;
        writeindex = 0;

        index = -1;
        lastreadindex = 0;
        end = false;
        try {

            //make the copy map
            while (true) {
                // Every position is indexed, including those inside the last copy, so later
                // matches can refer back to them. The loop stops at the first position not covered
                // by that copy.
                if (index < data.length - 3) {
                    while (true) {
                        index++;
                        // A three-byte key needs index + 2 inside the data.
                        if (index >= data.length - 2) {
                            end = true;
                            break;
                        }
                        //calculate map index, based on 16777216 size and first three bytes
                        mapindex = (data[index] & 0xff)
                                | ((data[index + 1] & 0xff) << 8)
                                | ((data[index + 2] & 0xff) << 16);
                        indexlist = cmpmap[mapindex];
                        if (indexlist == null) {
                            indexlist = new ArrayList<Integer>();
                            cmpmap[mapindex] = indexlist;
                        }
                        //add index to the ArrayList for this key
                        indexlist.add(index);
                        if (index >= lastreadindex) {
                            break;
                        }
                    }
                } else {
                    end = true;
                }
                if (end) {
                    break;
                }

                //find nearest copy
                offsetcopycount = 0;
                loopcount = 1;
                foundindex = 0;

                while ((loopcount < indexlist.size()) && (loopcount < compstrength)) {
                    foundindex = indexlist.get(indexlist.size() - 1 - loopcount);
                    if (index - foundindex >= MAX_OFFSET) {
                        break;
                    }
                    loopcount++;
                    // The first 3 bytes are already equal because they share the map key.
                    copycount = 3;

                    //Size of copy is limited by 1028 bytes
                    while (data.length > (index + copycount) && data[index + copycount] == data[foundindex + copycount] && copycount < MAX_COPY_COUNT) {
                        copycount++;
                    }
                    if (copycount > offsetcopycount) {
                        offsetcopycount = copycount;
                        copyoffset = index - foundindex;
                    }
                }

                //test minimum size for a copy
                if (offsetcopycount < 3) {
                    offsetcopycount = 0;
                } else if ((offsetcopycount < 4) && (copyoffset > 1024)) {
                    offsetcopycount = 0;
                } else if ((offsetcopycount < 5) && (copyoffset > 16384)) {
                    offsetcopycount = 0;
                }

                //copy and save the compressed data
                if (offsetcopycount > 0) {
                    //last few chars have to be written
                    while ((index - lastreadindex) > 3) {
                        //do normal copy
                        copycount = (index - lastreadindex);
                        //limit to 112 bytes
                        if (copycount > 112) {
                            copycount = 112;
                        }
                        //round down to next multiple of four
                        copycount &= 0xfc;
                        realcopycount = copycount >> 2;
                        cdata[writeindex++] = (byte) (0xdf + realcopycount);
                        for (int i1 = 0; i1 < copycount; i1++) {
                            cdata[writeindex++] = data[lastreadindex++];
                        }
                    }
                    //truncate to the remaining amount
                    copycount = index - lastreadindex;
                    copyoffset--;//fix to bring into zero-based

                    //pack it up
                    if (offsetcopycount <= 10 && copyoffset < 0x400) {
                        cdata[writeindex++] = (byte) ((((copyoffset >> 3) & 0x60)/*upper 2 bits*/ | ((offsetcopycount - 3) << 2) | copycount));
                        cdata[writeindex++] = (byte) (copyoffset & 0xff);
                    } else if (offsetcopycount <= 67 && copyoffset < 0x4000) {
                        //Verymedium, stores 2 or 3 bits into copy flag
                        cdata[writeindex++] = (byte) (0x80 | (offsetcopycount - 4));
                        cdata[writeindex++] = (byte) ((copycount << 6) | (copyoffset >> 8)); //upper two bits for copycount...
                        cdata[writeindex++] = (byte) (copyoffset & 0xff);
                    } else if (offsetcopycount <= MAX_COPY_COUNT && copyoffset < MAX_OFFSET) {
                        //Veryhigh, 4th bit into copy flag, 5th bit+ into byte flag..
                        cdata[writeindex++] = (byte) (
                                (0xc0 | ((copyoffset >> 12) & 0x10))
                                + ((((offsetcopycount - 5) >> 6) & 0xc))
                                | copycount);
                        cdata[writeindex++] = (byte) ((copyoffset >> 8) & 0xff);
                        cdata[writeindex++] = (byte) (copyoffset & 0xff);
                        cdata[writeindex++] = (byte) ((offsetcopycount - 5) & 0xff);
                    } else {
                        // When no form fits, the copy is dropped and lastreadindex stays put, so
                        // the bytes go out as plain data later.
                        copycount = 0;
                        offsetcopycount = 0;
                    }

                    //write just tail characters (copycount <= 3 bytes)
                    for (int i1 = 0; i1 < copycount; i1++) {
                        cdata[writeindex++] = data[lastreadindex++];
                    }

                    //move to the next
                    lastreadindex = lastreadindex + offsetcopycount;

                }
            }

            //fixup at the end of data
            //index is data.Length (so it can write remaining),
            //    fix lastreadindex so it always works
            index = data.length;
            lastreadindex = Math.min(index, lastreadindex);
            //at most 3 bytes
            while ((index - lastreadindex) > 3) {
                //do normal copy
                copycount = (index - lastreadindex);
                //limit to 112 bytes
                if (copycount > 112) {
                    copycount = 112;
                }
                //round down to next multiple of four
                copycount &= 0xfc;
                realcopycount = copycount >> 2;
                cdata[writeindex++] = (byte) (0xdf + realcopycount);
                for (int i1 = 0; i1 < copycount; i1++) {
                    cdata[writeindex++] = data[lastreadindex++];
                }
            }
            copycount = (index - lastreadindex);
            // The stop code 0xFC to 0xFF carries the 0 to 3 final bytes.
            cdata[writeindex++] = (byte) (0xfc + copycount);

            //write last few bytes
            for (int i1 = 0; i1 < copycount; i1++) {
                cdata[writeindex++] = data[lastreadindex++];
            }

            //the header size is 9 bytes
            retdata = new byte[writeindex + 9];
            sz = retdata.length;
            // The first 4 bytes hold the total length, header included.
            byte[] sza = JHelper.intToBytes(sz, 4, false);
            for (int i1 = 0; i1 < 4; i1++) {
                retdata[i1] = sza[i1];
            }
            sza = JHelper.intToBytes(COMPRESS_SIGNATURE, 2, false);
            for (int i1 = 0; i1 < 2; i1++) {
                retdata[4 + i1] = sza[i1];
            }
            //the reverse order
            sza = JHelper.intToBytes(data.length, 3, false);
            for (int i1 = 0; i1 < 3; i1++) {
                retdata[6 + i1] = sza[2 - i1];
            }

            //the data written
            for (int i1 = 0; i1 < writeindex; i1++) {
                retdata[(i1) + 9] = cdata[i1];
            }

            compressed = retdata;

        } finally {
            //clean up!
            for (int i1 = 0; i1 < cmpmap.length; i1++) {
                indexlist = cmpmap[i1];
                if (indexlist != null) {
                    indexlist.clear();
                }
            }
            cmpmap = null;
            cdata = null;
            retdata = null;
            if (indexlist != null) {
                indexlist.clear();
            }
            indexlist = null;
        }

        return compressed;
    }

    /**
     * Decompresses a data block.
     */
    public static byte[] Uncompress(ByteArrayInputStream reader, int uncompressedSize, int compressedSize) {
        System.out.println("Decompression routine called!");

        reader.reset();
        byte[] data = new byte[Math.max(0, Math.min(compressedSize, reader.available()))];
        try {
            reader.read(data);
        } catch (IOException ex) {
            System.out.println("Decompress failed!");
            JHelper.handleException(ex);
        }
        System.out.println(JHelper.bytesToHexString(data, false));

        byte[] uncdata = new byte[Math.max(0, uncompressedSize)];
        int index = data.length > 0 && (data[0] & 0x80) != 0 ? 6 : 5, uncindex = 0; //Control codes follow the signature and the 3-byte (4-byte on 0x80) size
        int plaincount = 0;
        int copycount = 0, copyoffset = 0;
        byte cc = 0, cc1 = 0, cc2 = 0, cc3 = 0;
        int source = -1;

        // Codes 0xFC and above are stop codes.
        while (((index < data.length) && ((data[index] & 0xff) < 0xfc))) {
            cc = data[index++];
            // The top bits choose the form: 0 for the 2-byte form, 10 for 3 bytes, 110 for 4
            // bytes, and 111 for plain only.
            if ((cc & 0x80) == 0) {
                if (index + 1 > data.length) {
                    break;
                }
                cc1 = data[index++];
                plaincount = (cc & 0x03);
                copycount = ((cc & 0x1c) >> 2) + 3;
                copyoffset = ((cc & 0x60) << 3) + (cc1 & 0xff) + 1;
            } else if ((cc & 0x40) == 0) {
                if (index + 2 > data.length) {
                    break;
                }
                cc1 = data[index++];
                cc2 = data[index++];
                plaincount = (cc1 & 0xc0) >> 6;
                copycount = ((cc & 0x3f)) + 4;
                copyoffset = ((cc1 & 0x3f) << 8) + (cc2 & 0xff) + 1;
            } else if ((cc & 0x20) == 0) {
                if (index + 3 > data.length) {
                    break;
                }
                cc1 = data[index++];
                cc2 = data[index++];
                cc3 = data[index++];
                plaincount = (cc & 0x03);//plain
                // The largest value is 3 * 256 + 255 + 5 = 1028.
                copycount = ((cc & 0x0c) << 6) + (cc3 & 0xff) + 5;
                copyoffset = ((cc & 0x10) << 12) + ((cc1 & 0xff) << 8) + (cc2 & 0xff) + 1;
            } else {
                // Example: 0xE0 gives 4 plain bytes and 0xFB gives 112.
                plaincount = (((cc & 0xff) - 0xdf) << 2);
                copycount = 0;
                copyoffset = 0;
            }

            if (index + plaincount > data.length || uncindex + plaincount > uncdata.length) {
                break;
            }
            for (int i = 0; i < plaincount; i++) {
                uncdata[uncindex++] = data[index++];
            }

            source = uncindex - copyoffset;
            // A negative source means the offset points before the start of the output.
            if (source < 0 || uncindex + copycount > uncdata.length) {
                break;
            }
            // The copy goes byte by byte so overlapping copies repeat a pattern. Offset 1 with
            // count 5 writes the last byte five times, which a block copy would not do.
            for (int i = 0; i < copycount; i++) {
                uncdata[uncindex++] = uncdata[source++];
            }

        }
        if (index < (data.length)) {
            //Again...
            plaincount = (data[index++] & 0x03);
            for (int i = 0; i <= plaincount; i++) {
                if (uncindex < uncdata.length && index < data.length) {
                    uncdata[uncindex++] = data[index++];
                }
            }
        }

        System.out.println(JHelper.bytesToHexString(uncdata, true));

        return uncdata;

    }

    
}
