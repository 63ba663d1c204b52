/*
 * Keeps an index of installed packages as one binary DBPF entry. The entry is a 4-byte item count
 * followed by that many DCCacheItem records, each giving a package id, its dependency ids, the
 * resource keys it uses, a name, a thumbnail key and raw internal blobs. UnSerialize fills items
 * by letting each item read its own record from one shared stream, and Serialize writes them back
 * in the same order and layout. AddPackage builds a new item from a package description's XML and
 * copies each resource it lists into the package that holds this entry, so getPackage() must
 * return a DBPF before it is called.
 */
package selletec.Sims3.Sims3Files;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import selletec.Sims3.DBPF;
import selletec.Sims3.DBPFEntry;
import selletec.Sims3.DBPFType;
import selletec.Sims3.JHelper;

public class DCCache extends DBPFEntry{
	/**
	 * One dependency as a 128-bit package id split into four 32-bit parts. packId1 holds the first
	 * eight hex digits of the id string and packId4 the last, though records store them in the
	 * order 3, 4, 1, 2.
	 */
	public class DCCacheDep{
		public int packId1;
		public int packId2;
		public int packId3;
		public int packId4;
	}
	
	/**
	 * One resource key stored twice: AddFile fills the plain and the ...2 copies with the same
	 * values, and each copy is written as type, group, secondInstanceId, instanceId.
	 */
	public class DCCacheFile{
		public int typeId;
		public int groupId;
		public int instanceId;
		public int secondInstanceId;
		
		public int typeId2;
		public int groupId2;
		public int instanceId2;
		public int secondInstanceId2;
	}
	
	/**
	 * Opaque blob kept per item; it is read and written back with a 4-byte length prefix but never
	 * interpreted.
	 */
	public class DCCacheInternalFile
	{	
		public byte[] data;
	}
	
	/**
	 * One record of the cache. Its fields are read and written strictly in the order UnSerialize
	 * and Serialize follow, so a new field must be added to both at the same position.
	 */
	public class DCCacheItem{
		private ArrayList<DCCacheInternalFile> internalFiles;
		private ArrayList<DCCacheFile> files;
		private ArrayList<DCCacheDep> deps;
		
		private int typeId;
		private byte unkByte;
		
		private int packId1;
		private int packId2;
		private int packId3;
		private int packId4;
		
		/**
		 * Ten bytes kept between the dependency list and the file list; the constructor presets
		 * them and UnSerialize overwrites them.
		 */
		private byte[] unknownByte10 = new byte[10];
		private int unknownInt;
		
		private String packageName;
		
		private int thumb_typeId;
		private int thumb_instanceId;
		private int thumb_groupId;
		private int thumb_secondInstanceId;
		
		/**
		 * Starts a record for a new package with preset header values and empty lists. Ids and
		 * thumbnail stay zero until SetPackageId, AddFile, AddDep and SetThumb fill them.
		 */
		public DCCacheItem(String name)
		{
			typeId = 8;
			
			packageName = name;
			internalFiles = new ArrayList<DCCacheInternalFile>();
			deps = new ArrayList<DCCacheDep>();
			files = new ArrayList<DCCacheFile>();
			
			unkByte = 1;

			unknownByte10[0] = 3;
			unknownByte10[1] = 65;
			unknownByte10[2] = -84;
			unknownByte10[3] = -55;
			unknownByte10[4] = 0;
			unknownByte10[5] = 0;
			unknownByte10[6] = 0;
			unknownByte10[7] = 0;
			unknownByte10[8] = 0;
			unknownByte10[9] = 0;
		}
		
		public ArrayList<DCCacheFile> getFiles()
		{
			return files;
		}
		
		public String getName()
		{
			return packageName;
		}
		
		/**
		 * Builds "key:" plus type and group as 8-digit lowercase hex, each followed by a colon,
		 * then instance and second instance run together as 16 digits. For example, type 1, group
		 * 2, instance 3 and second 4 give key:00000001:00000002:0000000300000004.
		 */
		public String getThumbnail()
		{
			return ("key:"+String.format("%08x", thumb_typeId)+":"+String.format("%08x", thumb_groupId)+":"+String.format("%08x", thumb_instanceId)+
					String.format("%08x", thumb_secondInstanceId));
		}
		
		/**
		 * Rejoins the four parts as "0x" plus 32 lowercase hex digits, part 1 first;
		 * alreadyInstalled compares against this form.
		 */
		public String getPackageID()
		{
			return ("0x"+String.format("%08x%08x%08x%08x", packId1, packId2, packId3, packId4));

		}
		
		/**
		 * Drops the first two characters, then splits the next 32 hex digits into four 8-digit
		 * groups. For example, 0x00000001000000020000000300000004 sets packId1=1, packId2=2,
		 * packId3=3 and packId4=4, and getPackageID turns that back into the same string.
		 */
		public void SetPackageId(String packageId)
		{
			packageId = packageId.substring(2);
			String p1,p2,p3,p4;
			p1 = packageId.substring(0,8);
			p2 = packageId.substring(8,16);
			p3 = packageId.substring(16,24);
			p4 = packageId.substring(24,32);
			packId3 = Integer.parseInt(p3,16);
            packId4 = Integer.parseInt(p4,16);
            packId1 = Integer.parseInt(p1,16);
            packId2 = Integer.parseInt(p2,16);
		}

		/**
		 * Parses a dependency id the same way SetPackageId does and appends it. Duplicates are not
		 * checked, so an id added twice is written twice.
		 */
		public void AddDep(String packageId)
		{
			DCCacheDep dep = new DCCacheDep();
			packageId = packageId.substring(2);
			String p1,p2,p3,p4;
			p1 = packageId.substring(0,8);
			p2 = packageId.substring(8,16);
			p3 = packageId.substring(16,24);
            p4 = packageId.substring(24,32);
            dep.packId3 = Integer.parseInt(p3,16);
            dep.packId4 = Integer.parseInt(p4,16);
            dep.packId1 = Integer.parseInt(p1,16);
            dep.packId2 = Integer.parseInt(p2,16);
            deps.add(dep);
		}

		/**
		 * Records one resource key, copying it into both halves of DCCacheFile.
		 */
		public void AddFile(int typeId, int groupId, int instanceId, int secondInstanceId)
		{
			DCCacheFile file = new DCCacheFile();
			file.typeId2 = typeId;
			file.typeId = typeId;
			file.groupId2 = groupId;
			file.groupId = groupId;
			file.instanceId2 = instanceId;
			file.instanceId = instanceId;
			file.secondInstanceId2 = secondInstanceId;
			file.secondInstanceId = secondInstanceId;
			files.add(file);
		}

		public void SetThumb(int typeId, int groupId, int instanceId, int secondInstanceId)
		{
			thumb_typeId = typeId;
			thumb_groupId = groupId;
			thumb_instanceId = instanceId;
			thumb_secondInstanceId = secondInstanceId;
		}

		/**
		 * Reads one record from the current position of r and leaves r just past it, so the next
		 * record can follow. The lists are appended to, not cleared, so this is meant for a fresh
		 * item. Every 4-byte value goes through JHelper.bytesToInt with the same flag Serialize
		 * passes to intToBytes. Any exception goes to JHelper.handleException, and the item keeps
		 * whatever was read before it.
		 */
		public void UnSerialize(ByteArrayInputStream r)
		{
            try
            {
                byte[] b = new byte[4];
                r.read(b); typeId = JHelper.bytesToInt(b,true);
                unkByte = (byte)r.read();
                // Both counts are read here, but their lists come later: the deps follow the
                // item's own id, and the files follow the ten-byte block.
                r.read(b); int numDeps = JHelper.bytesToInt(b,true);
                r.read(b); int numFiles = JHelper.bytesToInt(b,true);
                
                // Id parts are stored on disk in the order 3, 4, 1, 2, while getPackageID still
                // prints them 1 to 4.
                r.read(b); packId3 = JHelper.bytesToInt(b,true);
                r.read(b); packId4 = JHelper.bytesToInt(b,true);
                r.read(b); packId1 = JHelper.bytesToInt(b,true);
                r.read(b); packId2 = JHelper.bytesToInt(b,true);
                
                while (numDeps-- > 0)
                {
                    DCCacheDep dep = new DCCacheDep();
                    r.read(b); dep.packId3 = JHelper.bytesToInt(b,true);
                    r.read(b); dep.packId4 = JHelper.bytesToInt(b,true);
                    r.read(b); dep.packId1 = JHelper.bytesToInt(b,true);
                    r.read(b); dep.packId2 = JHelper.bytesToInt(b,true);
                    deps.add(dep);
                }

                r.read(unknownByte10);

                
                while (numFiles-- > 0)
                {
                    DCCacheFile file = new DCCacheFile();
                    r.read(b); file.typeId = JHelper.bytesToInt(b,true);
                    r.read(b); file.groupId = JHelper.bytesToInt(b,true);
                    // Instance parts are swapped on disk: secondInstanceId comes before instanceId
                    // in both halves.
                    r.read(b); file.secondInstanceId = JHelper.bytesToInt(b,true);;
                    r.read(b); file.instanceId = JHelper.bytesToInt(b,true);;

                    r.read(b); file.typeId2 = JHelper.bytesToInt(b,true);
                    r.read(b); file.groupId2 = JHelper.bytesToInt(b,true);;
                    r.read(b); file.secondInstanceId2 = JHelper.bytesToInt(b,true);;
                    r.read(b); file.instanceId2 = JHelper.bytesToInt(b,true);;

                    files.add(file);
                }

                // The name is prefixed with its length in bytes, not characters, matching the
                // UTF-8 byte count Serialize writes.
                r.read(b); int strLen = JHelper.bytesToInt(b,true);
                byte[] nameStr = new byte[strLen];
                r.read(nameStr);

                packageName = JHelper.bytesToUTFString(nameStr);

                r.read(b); unknownInt = JHelper.bytesToInt(b,true);;

                r.read(b); thumb_typeId = JHelper.bytesToInt(b,true);;
                r.read(b); thumb_groupId = JHelper.bytesToInt(b,true);;
                r.read(b); thumb_secondInstanceId = JHelper.bytesToInt(b,true);;
                r.read(b); thumb_instanceId = JHelper.bytesToInt(b,true);;

                // The internal blob count takes a single byte, unlike the 4-byte counts above.
                byte numIntFiles = (byte)r.read();

                while (numIntFiles-- > 0)
                {
                    DCCacheInternalFile file = new DCCacheInternalFile();
                    r.read(b); int dl = JHelper.bytesToInt(b,true);
                    byte[] fileData = new byte[dl];
                    r.read(fileData);
                    file.data = fileData;
                    internalFiles.add(file);
                }
            }catch(Exception e){JHelper.handleException(e);}
		}

        /**
         * Writes the record in exactly the field order UnSerialize reads. The dependency and file
         * counts come from the current list sizes, so entries added through AddDep and AddFile are
         * counted.
         */
        public void Serialize(ByteArrayOutputStream w){
        	try{
	            w.write(JHelper.intToBytes(typeId,4,true));
	            // write(int) emits only the low 8 bits, so unkByte goes out as one byte.
	            w.write(unkByte);
	            w.write(JHelper.intToBytes(deps.size(),4,true));
	            w.write(JHelper.intToBytes(files.size(),4,true));
	            
	            w.write(JHelper.intToBytes(packId3,4,true));
	            w.write(JHelper.intToBytes(packId4,4,true));
	            w.write(JHelper.intToBytes(packId1,4,true));
	            w.write(JHelper.intToBytes(packId2,4,true));
	
	            for (int i = 0; i < deps.size(); i++)
	            {
	                DCCacheDep dep = deps.get(i);
	                w.write(JHelper.intToBytes(dep.packId3,4,true));
	                w.write(JHelper.intToBytes(dep.packId4,4,true));
	                w.write(JHelper.intToBytes(dep.packId1,4,true));
	                w.write(JHelper.intToBytes(dep.packId2,4,true));
	            }
	            
	            w.write(unknownByte10);
	
	            for (int i = 0; i < files.size(); i++)
	            {
	                DCCacheFile file = files.get(i);
	                w.write(JHelper.intToBytes(file.typeId,4,true));
	                w.write(JHelper.intToBytes(file.groupId,4,true));
	                w.write(JHelper.intToBytes(file.secondInstanceId,4,true));
	                w.write(JHelper.intToBytes(file.instanceId,4,true));
	                w.write(JHelper.intToBytes(file.typeId2,4,true));
	                w.write(JHelper.intToBytes(file.groupId2,4,true));
	                w.write(JHelper.intToBytes(file.secondInstanceId2,4,true));
	                w.write(JHelper.intToBytes(file.instanceId2,4,true));
	            }
	            
	            // The prefix is the UTF-8 byte length, so a name like Café is written with length
	            // 5, not 4.
	            w.write(JHelper.intToBytes(JHelper.stringToUTF8Byte(packageName).length,4,true));
	            w.write(JHelper.stringToUTF8Byte(packageName));

	            w.write(JHelper.intToBytes(unknownInt,4,true));

	            w.write(JHelper.intToBytes(thumb_typeId,4,true));
	            w.write(JHelper.intToBytes(thumb_groupId,4,true));
	            w.write(JHelper.intToBytes(thumb_secondInstanceId,4,true));
	            w.write(JHelper.intToBytes(thumb_instanceId,4,true));

	            // Only the low byte of the blob count is written, as the single byte UnSerialize
	            // reads back.
	            w.write((byte)internalFiles.size());

                for (int i = 0; i < internalFiles.size(); i++) {
                    DCCacheInternalFile file = internalFiles.get(i);
                    w.write(JHelper.intToBytes(file.data.length,4,true));
                    w.write(file.data);
                }
        	}catch(Exception e){JHelper.handleException(e);}
        }
	}
	
	/**
	 * Records in file order. The list is public and getItems also returns it, so callers can
	 * change what Serialize writes.
	 */
	public ArrayList<DCCacheItem> items;
	
	public DCCache()
	{
		items = new ArrayList<DCCacheItem>();
		this.typeId = DBPFType.DCCACHE_IDX;
	}

	/**
	 * Rebuilds items from data: clears the list, reads the 4-byte count, then hands the same
	 * stream to each new item in turn, so each record must end exactly where the next begins. Each
	 * item starts with an empty name that its UnSerialize replaces.
	 */
	@Override
	public void UnSerialize()
	{
		items.clear();
        try
        {
            ByteArrayInputStream r = new ByteArrayInputStream(data);
            
            byte[] b = new byte[4];
            r.read(b);
            int numItems = JHelper.bytesToInt(b, true);

            for (int i=0;i< numItems ; i++)
            {
                DCCacheItem item = new DCCacheItem("");
                item.UnSerialize(r);
                items.add(item);
            }
        }catch (Exception e){ JHelper.handleException(e); }
	}

	/**
	 * Compares packageId with every item's getPackageID ignoring case, so 0xABC... matches
	 * 0xabc.... The argument must have the same "0x" plus 32-digit form to match.
	 */
	private boolean alreadyInstalled(String packageId)
	{
        for(int i = 0; i < items.size(); i++)
        {
          DCCacheItem item = items.get(i);  
          if (item.getPackageID().toLowerCase().equals(packageId.toLowerCase()))
          	return true;
        }
        return false;
	}	
	
	/**
	 * Returns -2 when the root's packagetype attribute is not pattern, -1 when the package id is
	 * already in items, -3 when a listed resource is in neither package, and 0 after adding the
	 * item. On -3 the item is not added, but entries for earlier keys have already been added to
	 * this entry's package. The description must hold packageid, keylist, dependencylist and
	 * thumbnail elements.
	 */
	public int AddPackage(DBPFEntry packageDescription)
	{
		int result = -2;
        Document doc = null;
		
        doc = JHelper.parseXMLString(JHelper.bytesToUTFString(packageDescription.data), doc);
        Element root = doc.getDocumentElement();
        
        String type = root.getAttribute("packagetype");
        if (!type.equals("pattern"))
        	return result;
              
        String name = "noname";
        
        // Each localizednames element whose language is en-us, ignoring case, overwrites name with
        // its first child's value. The last match wins, and noname stays if none match.
        NodeList names = root.getElementsByTagName("localizednames");
        for (int i=0;i<names.getLength();i++)
        {
        	Node nameNode = names.item(i);
        	if ((nameNode.getAttributes().getNamedItem("language").getNodeValue()).toLowerCase().equals("en-us"))
        			name = nameNode.getFirstChild().getNodeValue();
        }
        
        DCCacheItem item = new DCCacheItem(name);
        
        String packageId = root.getElementsByTagName("packageid").item(0).getTextContent();

        if (alreadyInstalled(packageId))
            return -1; //already installed, don't add it twice
        
        item.SetPackageId(packageId);

        NodeList keylists = root.getElementsByTagName("keylist");
        
        NodeList reskeys = keylists.item(0).getChildNodes();
        
        for (int i=0;i< reskeys.getLength(); i++)
        {
            Node elm = reskeys.item(i);
            if(elm.getNodeName().equals("reskey"))
            {
                // Drops the first two characters of the element text and prefixes key:, the form
                // passed to LocateFile.
                String reskey = "key:" + elm.getTextContent().substring(2);
                //Here were searching for the package containing the required file 
                DBPF DBPFToSearch = (DBPF)packageDescription.getPackage();
                // Looks first in the package holding the description, then in this entry's own
                // package.
                DBPFEntry requiredFile = DBPFToSearch.LocateFile(reskey); 
                if (requiredFile == null)
                {
                        //well its not in that package
                        DBPFToSearch = (DBPF)this.getPackage();
                        requiredFile = DBPFToSearch.LocateFile(reskey);
                        
                        if (requiredFile == null)
                        {
                            result = -3;
                            return result;
                        }
                }
                
                DBPF thisFile = (DBPF)this.getPackage();
                // AddEntry is called even when the resource came from this same package.
                thisFile.AddEntry(requiredFile);

                //now we insert the key into the dccache                
                //first get the parts of the key:
                String val = reskey.substring(4).replace(":","");

                String typeId2, groupId2, instanceId2, secondInstanceId2;
                typeId2 = val.substring(0, 8);
                groupId2 = val.substring(8, 16);
                instanceId2 = val.substring(16, 24);
                secondInstanceId2 = val.substring(24, 32);
                
                item.AddFile(Integer.parseInt(typeId2, 16), Integer.parseInt(groupId2, 16),
                	Integer.parseInt(instanceId2, 16), Integer.parseInt(secondInstanceId2, 16));
                
            }
        }	

        //add dependencies
        NodeList deps = root.getElementsByTagName("dependencylist");
        
        // Only packageid children of the first dependencylist become dependencies; other child
        // nodes, such as whitespace text, are skipped.
        NodeList packages = deps.item(0).getChildNodes();
        
        for (int i=0; i<packages.getLength(); i++)
        {
              Node elm = packages.item(i);
              if (elm.getNodeName().equals("packageid"))
                    item.AddDep(elm.getTextContent());
        }
        
        String thumb_typeId;
        String thumb_groupId; 
        String thumb_secondInstanceId; 
        String thumb_instanceId; 
        
        // The thumbnail text, with colons removed, must hold 32 hex digits split the same way as
        // the resource keys.
        String thumbnail = root.getElementsByTagName("thumbnail").item(0).getTextContent().replace(":","");
        
        thumb_typeId = thumbnail.substring(0, 8);
        thumb_groupId = thumbnail.substring(8, 16);
        thumb_instanceId = thumbnail.substring(16, 24);
        thumb_secondInstanceId = thumbnail.substring(24, 32);
        
        item.SetThumb(Integer.parseInt(thumb_typeId, 16), Integer.parseInt(thumb_groupId, 16),
                Integer.parseInt(thumb_instanceId, 16), Integer.parseInt(thumb_secondInstanceId, 16));
        
        items.add(item);
        
        result = 0;
        return result;
	}
	
	/**
	 * Writes the item count, then each item's record, into one buffer. If writing the count fails,
	 * the items are still appended.
	 */
	@Override
	public byte[] Serialize()
	{
		ByteArrayOutputStream wr = new ByteArrayOutputStream();
        try{
        	wr.write(JHelper.intToBytes(items.size(), 4, true));
        }catch (Exception e) {JHelper.handleException(e);}

        for (int i = 0; i < items.size(); i++)
        {
            DCCacheItem item = items.get(i);
            item.Serialize(wr);
        }
        
        return wr.toByteArray();
	}
	
	public ArrayList<DCCacheItem> getItems()
	{
		return items;
	}
}
