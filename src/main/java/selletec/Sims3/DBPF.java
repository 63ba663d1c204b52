/*
 * Loads and rebuilds a package container made of a 96-byte header, a block of resource payloads
 * and an index of records that each give a resource's key, offset and sizes. Loading runs in two
 * passes: readHeader parses the header and index from one stream and creates an entry object per
 * record through DBPFFactory, then readEntries reopens the file by name, seeks to each record's
 * offset and hands those bytes to the entry. Saving goes the other way: writeHeader serializes and
 * compresses every entry, lays the payloads right after the header, appends the index and writes
 * header fields that describe the new layout. Header values read on load stay in fields, so a save
 * writes back the ones it does not recompute.
 */
package selletec.Sims3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Besides the header fields, keeps the entry list shared by loading, lookup and saving; the list
 * order is the order in which payloads and index records are written.
 */
public class DBPF extends PackagedFile
{
   ArrayList<DBPFEntry> entries;
   String name;
   /**
    * Serialized package image, null until Serialize or SaveToFile runs, so GetData and GetLength
    * need one of those called first.
    */
   byte[] data;
   /**
    * Only the no-argument constructor creates this table, so a package loaded from a file returns
    * null from GetMetaTags.
    */
   Hashtable MetaTags;
   private byte[] magic = new byte[4];
   private int majorVersion;
   private int minorVersion;
   private int unknown1;
   private int unknown2;
   private int unknown3;
   private int dateCreated;
   private int dateModified;
   private int indexMajorVersion;
   private int indexEntryCount;
   private int indexOffset;
   private int indexSize;
   private int holeEntryCount;
   private int holeOffset;
   private int holeSize;
   private int indexMinorVersion;
   private int indexOffsetV2;
   private int unknown4;
   private byte[] reserved = new byte[24];

   /**
    * Selects the index record layout. It is read from the word at the start of the index for
    * version 2.0 files, treated as 0 for other versions, and chosen again when saving. Layout 0,
    * or any value other than 2, 4, 6 and 7, stores group, instance and, unless indexMinorVersion
    * is 0, second instance; layouts 2, 4, 6 and 7 store fewer key fields.
    */
   private int indexType;

   /**
    * Opens the file, builds the package from it and closes the stream after the constructor
    * returns; any exception goes to JHelper.handleException and null is returned.
    */
   public static DBPF Open(String filename)
   {
       FileInputStream fileStream = null;
       try
       {
          fileStream = new FileInputStream(filename);
          DBPF thePackage = new DBPF(filename, fileStream);
          fileStream.close();
          return thePackage;
       }
       catch(Exception ex)
       {
           JHelper.handleException(ex);
       }
       return null;
   }
   /**
    * Checks the first four bytes for the magic before parsing and returns null on a mismatch. The
    * name must be a path that can be reopened, because the constructor reads payloads from a fresh
    * stream opened by that name; the supplied stream is not closed here.
    */
   public static DBPF Open(String name, FileInputStream reader)
   {
       try
       {
           byte[] fileData = new byte[4];
           reader.read(fileData);
           if(PackageUtil.StringMatch("DBPF",fileData, 4) == false)
               return null;
           // Rewind so that readHeader reads the magic again from offset 0.
           reader.getChannel().position(0);
           return new DBPF(name, reader);
       }
       catch(IOException ex)
       {
          JHelper.handleException(ex);
       }
       return null;
   }
   public byte[] Save()
   {
       ByteArrayOutputStream memoryStream = new ByteArrayOutputStream();
       //Write the header
       writeHeader(memoryStream);
       return memoryStream.toByteArray();
   }
   /**
    * Parses the header and index from the given stream, then opens a second stream on the named
    * file to load each entry's payload. Closing the given stream is left to the caller.
    */
   public DBPF(String name, FileInputStream reader)
   {
       entries = new ArrayList<DBPFEntry>();
       this.name = name;
       readHeader(name, reader);
       try
       {
           reader = new FileInputStream(name);
           readEntries(name, reader);
           reader.close();
       }
       catch(Exception e) {JHelper.handleException(e);}
   }
   /**
    * Creates an empty package with header version 2.0 and index version 0.3, so a save writes the
    * index-type word and 32-byte records: four key words, location, 3-byte size plus one byte,
    * uncompressed size and a trailing word.
    */
   public DBPF()
   {
       entries = new ArrayList<DBPFEntry>();
       majorVersion = 2;
       minorVersion = 0;
       indexMajorVersion = 0;
       indexMinorVersion = 3;
       MetaTags = new Hashtable();
   }
   public void Dispose()
   {
       entries.clear();
   }
   /**
    * Reads the header, then seeks to the index and creates one entry per record, filling its key,
    * offset and size fields; payloads are not read here. Any exception is passed to
    * JHelper.handleException rather than thrown, and the entries added before the failure stay in
    * the list.
    */
   private  void readHeader(String fileName, FileInputStream reader)
   {

       try
       {
          //Read the header's magic, ensure it is correct before proceeding
          reader.read(magic);
          if(!JHelper.bytesToString(magic).equals("DBPF"))
             throw new Exception("Invalid DBPF file. Magic does not match.");

          //Read the rest of the header
          byte[] buffer = new byte[4];
          // The seventeen words after the magic are read in file order into their fields;
          // reordering any read shifts every later field.
          reader.read(buffer);
          majorVersion = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          minorVersion = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          unknown1 = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          unknown2 = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          unknown3 = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          dateCreated = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          dateModified = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          indexMajorVersion = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          indexEntryCount = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          indexOffset = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          indexSize = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          holeEntryCount = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          holeOffset = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          holeSize = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          indexMinorVersion = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          indexOffsetV2 = JHelper.bytesToInt(buffer, false);
          reader.read(buffer);
          unknown4 = JHelper.bytesToInt(buffer, false);
          reader.read(reserved);


          // Version 2 packages keep the index offset in the later slot, so it replaces the earlier
          // one and one field serves both versions.
          if(majorVersion == 2)
              indexOffset = indexOffsetV2;

          // Seeks by resetting the channel to 0 and skipping forward to the absolute index offset.
          reader.getChannel().position(0);
          reader.skip(indexOffset);

          if(majorVersion == 2 && minorVersion == 0)
          {
             reader.read(buffer);
             indexType = JHelper.bytesToInt(buffer, false);
          }
          else
          {
              indexType = 0;
          }
          // The header words after the index type are read and discarded: one word for layouts 2
          // and 4, two for 6 and three for 7. writeHeader emits the same number of zero-filled
          // words.
          if(indexType == 2 || indexType == 4)
          {
              reader.read(buffer);
          }
          if(indexType == 6)
          {
              reader.read(buffer);
              reader.read(buffer);
          }
          if(indexType == 7)
          {
              reader.read(buffer);
              reader.read(buffer);
              reader.read(buffer);
          }

          //Each index record takes at least 12 bytes, so the count must fit in the rest of the file
          long remaining = reader.getChannel().size() - reader.getChannel().position();
          // The 12-byte floor is layout 7 without index minor version 3: type, location and
          // uncompressed size. With 1,000 bytes left, at most 83 records are accepted.
          if(indexEntryCount < 0 || indexEntryCount > remaining / 12)
             throw new Exception("Invalid DBPF file. Index entry count exceeds file size.");

          //Create an entry for each index record
          for (int i = 0; i < indexEntryCount; i++)
          {
              int typeId = 0;
              int groupId = 0;
              int instanceId = 0;
              int secondInstanceId = 0;
              int unknownInt = 0;
              int location = 0;
              int compressedSize = 0;
              int uncompressedSize = 0;
              byte unknownByte = 0;

              //Read entry data here
              reader.read(buffer);
              typeId = JHelper.bytesToInt(buffer, false);
              // The key fields after the type depend on indexType; any field a layout omits stays
              // 0 on the entry.
              if(indexType == 2)
              {
                 reader.read(buffer);
                 instanceId = JHelper.bytesToInt(buffer, false);
                 reader.read(buffer);
                 secondInstanceId = JHelper.bytesToInt(buffer, false);
              }
              else if(indexType == 4)
              {
                 reader.read(buffer);
                 groupId = JHelper.bytesToInt(buffer, false);
                 reader.read(buffer);
                 secondInstanceId = JHelper.bytesToInt(buffer, false);
              }
              else if(indexType == 6)
              {
                  reader.read(buffer);
                  groupId = JHelper.bytesToInt(buffer, false);
              }
              else if(indexType != 7)
              {
                 // Layout 0 and unlisted layouts read group and instance, and read a second
                 // instance only when indexMinorVersion is not 0.
                 reader.read(buffer);
                 groupId = JHelper.bytesToInt(buffer, false);
                 reader.read(buffer);
                 instanceId = JHelper.bytesToInt(buffer, false);
                 if(indexMinorVersion == 0)
                        secondInstanceId = 0;
                 else
                 {
                    reader.read(buffer);
                    secondInstanceId = JHelper.bytesToInt(buffer, false);
                 }
              }
              reader.read(buffer);
              location = JHelper.bytesToInt(buffer, false);
              //Here, data is the compressed size
              if(indexMinorVersion == 3)
              {
                 // The compressed size is a 3-byte little-endian value: bytes 34 12 00 give
                 // 0x001234 = 4660. Each byte is masked with 0xFF so that bytes above 0x7F are not
                 // sign-extended, and the fourth byte of the word goes to the entry's unknown
                 // field.
                 byte[] size = new byte[3];
                 reader.read(size);
                 compressedSize = ((size[2] & 0xFF) << 16) + ((size[1] & 0xFF) << 8) + (size[0] & 0xFF);
                 unknownByte = (byte)reader.read();
              }

              reader.read(buffer);
              uncompressedSize = JHelper.bytesToInt(buffer, false);
              // Only minor version 3 records carry this trailing word, which is kept as
              // unknownInt.
              if(indexMinorVersion == 3)
              {
                  reader.read(buffer);
                  unknownInt = JHelper.bytesToInt(buffer, false);
              }

              //Build the entry object for this record
              DBPFEntry dbpfEntry = DBPFFactory.GetInstance(typeId);
              // The factory chose the subclass from the type ID; the other key and index fields
              // are set here, and readEntries later uses location and the sizes to fetch the
              // payload.
              dbpfEntry.setPackage(this);
              dbpfEntry.setGroupID(groupId);
              dbpfEntry.setInstanceID(instanceId);
              dbpfEntry.setSecondInstanceID(secondInstanceId);
              dbpfEntry.location = location;
              dbpfEntry.unknown = unknownByte;
              dbpfEntry.compressedSize = compressedSize;
              dbpfEntry.uncompressedSize = uncompressedSize;
              dbpfEntry.unknownInt = unknownInt;
              entries.add(dbpfEntry);
          }

       }
       catch(Exception ex)
       {
         JHelper.handleException(ex);
       }
   }

   /**
    * Writes the whole package image, not only the header: the header, then each entry's compressed
    * payload, then the index. Every entry's location and both index offset fields are reassigned,
    * so after a save the object describes the saved layout. Exceptions go to
    * JHelper.handleException.
    */
   private void writeHeader(ByteArrayOutputStream writer)
   {
       //Initialize memory stream
       ByteArrayOutputStream headerWriter = null;

       try
       {
           // This buffer is never copied into writer. It is filled only so that its length, 4 + 17
           // × 4 + 24 = 96 bytes, gives the offset where the first payload starts.
           headerWriter = new ByteArrayOutputStream();
           headerWriter.write(magic);
           headerWriter.write(JHelper.intToBytes(majorVersion,4,false));
           headerWriter.write(JHelper.intToBytes(minorVersion,4,false));
           headerWriter.write(JHelper.intToBytes(unknown1,4,false));
           headerWriter.write(JHelper.intToBytes(unknown2,4,false));
           headerWriter.write(JHelper.intToBytes(unknown3,4,false));
           headerWriter.write(JHelper.intToBytes(dateCreated,4,false));
           headerWriter.write(JHelper.intToBytes(dateModified,4,false));
           headerWriter.write(JHelper.intToBytes(indexMajorVersion,4,false));
           headerWriter.write(JHelper.intToBytes(entries.size(),4,false));
           headerWriter.write(JHelper.intToBytes(indexOffset,4,false));
           headerWriter.write(JHelper.intToBytes(indexSize,4,false));
           headerWriter.write(JHelper.intToBytes(holeEntryCount,4,false));
           headerWriter.write(JHelper.intToBytes(holeOffset,4,false));
           headerWriter.write(JHelper.intToBytes(holeSize,4,false));
           headerWriter.write(JHelper.intToBytes(indexMinorVersion,4,false));
           headerWriter.write(JHelper.intToBytes(indexOffsetV2,4,false));
           headerWriter.write(JHelper.intToBytes(unknown4,4,false));
           headerWriter.write(reserved);

           //Build index first, store positions, then make header with these vals
           ByteArrayOutputStream indexWriter = new ByteArrayOutputStream();
           // For version 2.0 the index starts with the type word. Any entry with a nonzero group
           // forces layout 0, which stores every key field; if every group is 0, the type read at
           // load time (0 for a new package) is kept.
           if(majorVersion == 2 && minorVersion == 0)
           {
               //Calculate
               for(int i = 0; i < entries.size(); i++)
               {
                   DBPFEntry entry = entries.get(i);
                   if(entry.getGroupID() != 0x00000000)
                   {
                       indexType = 0;
                       break;
                   }
               }
              indexWriter.write(JHelper.intToBytes(indexType,4,false));
           }
           if(indexType == 2 || indexType == 4)
           {
               indexWriter.write(new byte[4]);
           }
           if(indexType == 6)
           {
               indexWriter.write(new byte[4]);
               indexWriter.write(new byte[4]);
           }
           if(indexType == 7)
           {
               indexWriter.write(new byte[4]);
               indexWriter.write(new byte[4]);
               indexWriter.write(new byte[4]);
           }

           //Now, write data
           ByteArrayOutputStream dataWriter = new ByteArrayOutputStream();
           // Payloads follow the header directly: two entries that compress to 10 and 20 bytes get
           // locations 96 and 106, and the index then starts at 126.
           int offsetToFirstFile = headerWriter.size();
           byte[] entryData;
           for(int i = 0; i < entries.size(); i++)
           {
              DBPFEntry entry = entries.get(i);
              // Set before the payload is appended, so it equals that payload's offset in the
              // final image.
              entry.location = offsetToFirstFile + dataWriter.size();
              int uncompressedSize = 0;
              try
              {
                  // uncompressedSize is the serialized length before compression; a null result
                  // from Compress is stored as an empty payload.
                  entryData = entry.Serialize();
                  uncompressedSize = entryData.length;
                  entryData = PackageUtil.Compress(entryData);
              }
              catch(Exception e) { throw e; }
              if(entryData == null)
                  entryData = new byte[0];
              dataWriter.write(entryData);

              // Index records mirror the layout readHeader parses for the same indexType and
              // indexMinorVersion, so a change to one needs the same change to the other.
              indexWriter.write(JHelper.intToBytes(entry.getTypeID(),4,false));
              if(indexType == 2)
              {
                 indexWriter.write(JHelper.intToBytes(entry.getInstanceID(),4,false));
                 indexWriter.write(JHelper.intToBytes(entry.getSecondInstanceID(),4,false));
              }
              else if(indexType == 4)
              {
                 indexWriter.write(JHelper.intToBytes(entry.getGroupID(),4,false));
                 indexWriter.write(JHelper.intToBytes(entry.getSecondInstanceID(),4,false));
              }
              else if(indexType == 6)
              {
                  indexWriter.write(JHelper.intToBytes(entry.getGroupID(),4,false));
              }
              else if(indexType != 7)
              {
                indexWriter.write(JHelper.intToBytes(entry.getGroupID(),4,false));
                indexWriter.write(JHelper.intToBytes(entry.getInstanceID(),4,false));
                if(indexMinorVersion != 0)
                   indexWriter.write(JHelper.intToBytes(entry.getSecondInstanceID(),4,false));
              }
              indexWriter.write(JHelper.intToBytes(entry.location,4,false));
              // The 3-byte field holds the compressed length in little-endian order, up to
              // 0xFFFFFF. write(int) keeps only the low eight bits, so -128 writes the byte 0x80
              // into the slot read back as unknown.
              if(indexMinorVersion == 3)
              {
                  byte[] size = new byte[3];
                  size[2] = (byte)((entryData.length >> 16)&0xFF);
                  size[1] = (byte)((entryData.length >> 8)&0xFF);
                  size[0] = (byte)(entryData.length&0xFF);
                  indexWriter.write(size);
                  indexWriter.write(-128);
              }
              indexWriter.write(JHelper.intToBytes(uncompressedSize,4,false));
              if(indexMinorVersion == 3)
              {
                  // Minor version 3 records end with the fixed word 131071 (0x1FFFF) in the
                  // unknownInt slot; the entry's own unknownInt is not written.
                  indexWriter.write(JHelper.intToBytes(131071,4,false));
              }
              entryData = null;
           }
           // Known only once every payload size is known; the header written next uses this
           // offset, entries.size() and the index buffer's length instead of the values read at
           // load.
           indexOffset = indexOffsetV2 = headerWriter.size() + dataWriter.size();
           writer.write(magic);
           writer.write(JHelper.intToBytes(majorVersion,4,false));
           writer.write(JHelper.intToBytes(minorVersion,4,false));
           writer.write(JHelper.intToBytes(unknown1,4,false));
           writer.write(JHelper.intToBytes(unknown2,4,false));
           writer.write(JHelper.intToBytes(unknown3,4,false));
           writer.write(JHelper.intToBytes(dateCreated,4,false));
           writer.write(JHelper.intToBytes(dateModified,4,false));
           writer.write(JHelper.intToBytes(indexMajorVersion,4,false));
           writer.write(JHelper.intToBytes(entries.size(),4,false));
           writer.write(JHelper.intToBytes(indexOffset,4,false));
           //size of index
           writer.write(JHelper.intToBytes(indexWriter.size(),4,false));
           writer.write(JHelper.intToBytes(holeEntryCount,4,false));
           writer.write(JHelper.intToBytes(holeOffset,4,false));
           writer.write(JHelper.intToBytes(holeSize,4,false));
           writer.write(JHelper.intToBytes(indexMinorVersion,4,false));
           // Version 1 images get 0 in the second offset slot.
           if(majorVersion == 2)
              writer.write(JHelper.intToBytes(indexOffsetV2,4,false));
           else
              writer.write(JHelper.intToBytes(0,4,false)); //for V1
           writer.write(JHelper.intToBytes(unknown4,4,false));
           writer.write(reserved);
           writer.write(dataWriter.toByteArray());
           //Write index data
           writer.write(indexWriter.toByteArray());


       }
       catch(Exception ex) {JHelper.handleException(ex);}
   }

   public void AddEntry(DBPFEntry entry)
   {
      entries.add(entry);
   }
   /**
    * Ignores null and removes the first element that equals the argument.
    */
   public void RemoveEntry(DBPFEntry entry)
   {
       if(entry != null)
           entries.remove(entry);
   }

   /**
    * Loads each entry's payload by seeking to its location and passing exactly its stored length
    * to ReadData. A failure on one entry is printed and the loop moves on to the next.
    */
   private void readEntries(String fileName, FileInputStream reader)
   {
       for (int i = 0; i < entries.size(); i++)
       {
          DBPFEntry entry = entries.get(i);
          try
          {
             reader.getChannel().position(0);
             reader.skip(entry.location);
             byte[] entryData = new byte[entryLength(entry, reader)];
             reader.read(entryData);
             ByteArrayInputStream entryStream = new ByteArrayInputStream(entryData);
             entry.ReadData(entryStream);
          }
          catch(Exception e)
          {
             System.out.println("Error reading from position: " + entry.location + " (" + (entry.compressedSize > 0 ? entry.compressedSize : entry.uncompressedSize) + " bytes)\n\n" + e.getMessage());
          }
       }

   }
   /**
    * Performs one pass of the readEntries loop against a stream the caller supplies; errors are
    * printed, not thrown.
    */
   public void ReadEntry(DBPFEntry entry, FileInputStream reader)
   {
          try
          {
             reader.getChannel().position(0);
             reader.skip(entry.location);
             byte[] entryData = new byte[entryLength(entry, reader)];
             reader.read(entryData);
             ByteArrayInputStream entryStream = new ByteArrayInputStream(entryData);
             entry.ReadData(entryStream);
          }
          catch(Exception e)
          {
             System.out.println("Error reading from position: " + entry.location + " (" + (entry.compressedSize > 0 ? entry.compressedSize : entry.uncompressedSize) + " bytes)\n\n" + e.getMessage());
          }
   }
   /**
    * Uses the compressed size when it is positive, otherwise the uncompressed size. It rejects a
    * negative length or offset and any span past the end of the file: at location 100 in a
    * 150-byte file, a length of 60 throws because only 50 bytes remain.
    */
   private static int entryLength(DBPFEntry entry, FileInputStream reader) throws IOException
   {
       int length = entry.compressedSize > 0 ? entry.compressedSize : entry.uncompressedSize;
       long fileSize = reader.getChannel().size();
       if (length < 0 || entry.location < 0 || length > fileSize - entry.location)
          throw new IOException("Entry extends beyond end of file");
       return length;
   }
   public ArrayList<DBPFEntry> getEntries()
   {
        return entries;
   }

  //Format of resKey: key:typeID:groupID:instanceID:secondInstanceID
   public DBPFEntry LocateFile(String resKey)
   {
     // Drops the 4-character prefix and every colon, leaving 32 hex digits, so keys with or
     // without a colon between the two instance IDs parse alike:
     // key:00000001:00000002:0000000300000004 gives type 1, group 2, instance 3 and second
     // instance 4. parseUnsignedInt accepts digits up to ffffffff, which becomes -1, and fewer
     // than 32 digits make substring throw.
     String val = resKey.substring(4).replace(":", "");
     String typeId = val.substring(0, 8);
     String groupId = val.substring(8, 16);
     String instanceId = val.substring(16, 24);
     String secondInstanceId = val.substring(24, 32);
     return LocateFile(Integer.parseUnsignedInt(instanceId, 16), Integer.parseUnsignedInt(secondInstanceId, 16),
         Integer.parseUnsignedInt(groupId, 16), Integer.parseUnsignedInt(typeId, 16));
   }
   /**
    * Linear search that returns the first entry whose four key fields all match, or null. The
    * parameter order is instance, second instance, group, type.
    */
   public DBPFEntry LocateFile(int instanceId, int secondInstanceId, int groupId, int type)
   {
      for (int i = 0; i < entries.size(); i++)
      {
         DBPFEntry entry = entries.get(i);
         if (entry.getTypeID() == type && entry.getInstanceID() == instanceId &&
             entry.getSecondInstanceID() == secondInstanceId && entry.getGroupID() == groupId)
            return entry;
      }
      return null;
   }
   @Override
   public  String GetName()
   {
      return name;
   }
   @Override
   public byte[] GetData()
   {
      return data;
   }
   @Override
   public long GetLength()
   {
      return data.length;
   }
   @Override
   public String GetCrc()
   {
      return null;
   }
   @Override
   public String GetGuid()
   {
       return "";
   }
   @Override
   public String GetContentType()
   {
       return "";
   }
   @Override
   public Hashtable GetMetaTags()
   {
      return MetaTags;
   }
   @Override
   public int GetFileType()
   {
     return PackagedFileType.Dbpf;
   }
   @Override
   public void Serialize()
   {
       data = Save();
   }
   /**
    * Rebuilds data from the current entries before writing, so locations and offsets are
    * reassigned on every save; try-with-resources closes the file stream.
    */
   @Override
   public void SaveToFile(String fileName)
   {
       Serialize();
       try (FileOutputStream writer = new FileOutputStream(fileName))
       {
          writer.write(data);
       }
       catch(Exception ex) {JHelper.handleException(ex);}
   }
   public String ToString()
   {
       return GetName();
   }
}
