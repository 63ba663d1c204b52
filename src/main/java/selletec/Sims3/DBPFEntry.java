/*
 * Holds one resource of a package: its four-part key, the index fields that DBPF copies from or
 * writes to an index record, and the resource bytes in data. DBPF creates entries through
 * DBPFFactory, sets their index fields, then calls ReadData with exactly the stored span of bytes.
 * Subclasses supply Serialize, whose output DBPF compresses when saving, and UnSerialize.
 * GenerateResKey yields the text form that DBPF.LocateFile parses back into a key.
 */
package selletec.Sims3;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class DBPFEntry
{
   protected PackagedFile _packagedFile;
   protected int typeId;
   protected int groupId;
   protected int instanceId;
   protected int secondInstanceId;
   public int location;
   public byte unknown;
   public int compressedSize;
   public int uncompressedSize;
   public int unknownInt;
   public byte[] data;
   public boolean compressed;
   public String fileExtension = ".txt";
   
   public DBPFEntry(){}
   
   // create an entry with only its typeID
   public DBPFEntry(int typeId)
   {
      this.typeId = typeId;
   }
   /**
    * Each part is printed as 8 hex digits in two's complement, so -1 gives ffffffff. With type 1,
    * group 2, instance 3 and second instance 4, the key is key:00000001:00000002:0000000300000004,
    * with no colon between the two instance IDs.
    */
   public String GenerateResKey()
   {
      String key = "key:" + String.format("%08x", typeId) 
                    + ":" + String.format("%08x", groupId) + ":" 
                    + String.format("%08x", instanceId)
                    + String.format("%08x", secondInstanceId);
      return key.toLowerCase();
   }
   public void Dispose()
   {
       data = null;
   }
   /**
    * Returns an empty array, not null, when no data has been loaded.
    */
   public byte[] GetData()
   {
       if(data == null)
          return new byte[0];
      return data;
   }
   // Returns a compressed copy of the data
   public byte[] GetCompressedData() {
      return PackageUtil.Compress(data);
   }
   public void SaveToFile(String fileName)
   {
       try (FileOutputStream out = new FileOutputStream(fileName))
       {
           out.write(data);
       }
       catch(Exception ex) {JHelper.handleException(ex);}
   }
   //This will properly deserialize file data
   public abstract void UnSerialize();
   //This must at the absolute minumum properly serialize raw file data
   public abstract byte[] Serialize();

   /**
    * Reads the first two bytes. A recognized signature sends the rest of the stream, already two
    * bytes in, to PackageUtil.Uncompress with both sizes and sets compressed. Otherwise reset()
    * returns the ByteArrayInputStream to its start, since its mark defaults to 0, and
    * uncompressedSize raw bytes are copied once they are checked to be available. Every failure is
    * raised as an IOException that keeps the cause.
    */
   public void ReadData(ByteArrayInputStream reader) throws IOException
   {
      try
      {
        System.out.println("Reading resource data!");
         byte[] sigBytes = new byte[2];
         reader.read(sigBytes);
         String sig = JHelper.bytesToHexString(sigBytes, false);

         if(sig.equals("10FB") || sig.equals("50FB") || sig.equals("90FB"))
         {
             //compressed
             System.out.println("Compression sig detected!");
             compressed = true;
             System.out.println("Uncompressed Size: " + uncompressedSize);
             System.out.println("Compressed Size: " + compressedSize);

             data = PackageUtil.Uncompress(reader, uncompressedSize, compressedSize);
         }
         else
         {
            reader.reset();
            if(uncompressedSize < 0 || uncompressedSize > reader.available())
               throw new IOException("Resource size exceeds available data");
            data = new byte[uncompressedSize];
            reader.read(data);
         }

      }
      catch(Exception ex)
      {
         throw new IOException("Resource data cannot be read", ex);
      }
   }
   public void Write(FileOutputStream writer)
   {
      try
      {
        writer.write(Serialize());
      }
      catch(IOException ex) {JHelper.handleException(ex);}
   }
   /**
    * The type is also shown as four characters, one per byte, high byte first: 0x41424344 prints
    * ABCD. unknown is masked so that byte 0x80 prints as 80, not ffffff80.
    */
   public String ToString()
   {
      return "0x" + Integer.toHexString(typeId) + " | " + (char)((typeId >> 24) & 0xff) + (char)((typeId >> 16) & 0xff) + (char)((typeId >> 8) & 0xff) + (char)(typeId & 0xff) + " | " + Integer.toHexString(groupId) + " | " + Integer.toHexString(instanceId) + " | " + Integer.toHexString(secondInstanceId) 
             + " | " + Integer.toHexString(location) + " | " + Integer.toHexString(unknown & 0xFF) + " | " + Integer.toHexString(compressedSize) 
             + " | " + Integer.toHexString(uncompressedSize) + " | " + Integer.toHexString(unknownInt);
   }
   public boolean getIsCompressed()
   {
      return compressed;
   }
   public void setPackage(PackagedFile value)
   {
      _packagedFile = value;
   }
   
   public PackagedFile getPackage()
   {
     return _packagedFile;
   }
   public int getTypeID()
   {
      return typeId;
   }
   public void setTypeID(int value)
   {
      typeId = value;
   }
   public int getGroupID()
   {
      return groupId;
   }
   public void setGroupID(int value)
   {
      groupId = value;
   }
   public int getInstanceID()
   {
      return instanceId;
   }
   public void setInstanceID(int value)
   {
      instanceId = value;
   }
   public int getSecondInstanceID()
   {
      return secondInstanceId;
   }
   public void setSecondInstanceID(int value)
   {
      secondInstanceId = value;
   }
}
