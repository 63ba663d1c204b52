/*
 * Maps a resource type ID to the entry class that will hold it, and classifies type IDs as image
 * or XML. DBPF's index reader calls GetInstance once per record before it fills in the entry's
 * other fields.
 */
package selletec.Sims3;

import selletec.Sims3.Sims3Files.DCCache;
import selletec.Sims3.Sims3Files.PNG;
import selletec.Sims3.Sims3Files.UnknownDBPFEntry;

public class DBPFFactory
{
        /**
         * Java rejects duplicate case labels, so the constants listed are distinct. GetInstance
         * lists the same set, so every ID accepted here becomes a PNG entry.
         */
        public static boolean IsImage(int typeId)
        {
            switch(typeId)
            {
                case DBPFType.PNG_32:
                case DBPFType.PNG_4:
                case DBPFType.PNG_18:
                case DBPFType.PNG_17:
                case DBPFType.PNG_16:
                case DBPFType.PNG_2:
                case DBPFType.PNG_28:
                case DBPFType.PNG_3:
                case DBPFType.PNG_7:
                case DBPFType.PNG_8:
                case DBPFType.PNG_9:
                case DBPFType.PNG_21:
                case DBPFType.PNG_20:
                case DBPFType.PNG_19:
                case DBPFType.PNG_12:
                case DBPFType.PNG_11:
                case DBPFType.PNG_10:
                case DBPFType.PNG_14:
                case DBPFType.PNG_15:
                case DBPFType.PNG_13:
                case DBPFType.PNG_27:
                case DBPFType.PNG_26:
                case DBPFType.PNG_25:
                case DBPFType.PNG_THUMB:
                case DBPFType.PNG_30:
                case DBPFType.PNG_31:
                case DBPFType.PNG_24:
                case DBPFType.PNG_23:
                case DBPFType.PNG_22:
                case DBPFType.PNG:
                case DBPFType.PNG_5:
                case DBPFType.PNG_6:
                case DBPFType.PNG_29:
                    return true;
            }
            return false;
        }
        /**
         * GetInstance has no case for these types, so XML resources are created as
         * UnknownDBPFEntry.
         */
        public static boolean IsXML(int typeId)
        {
            switch(typeId)
            {
                case DBPFType.XML_3:
                case DBPFType.XML_2:
                case DBPFType.XML_MB_2:
                case DBPFType.PRESET:
                case DBPFType.XML_MB_3:
                case DBPFType.XML_MB:
                    return true;
            }
            return false;
        }
        /**
         * Never returns null. Image types get a PNG that keeps the type ID, the cache index type
         * gets a DCCache from its no-argument constructor, and any other ID gets an
         * UnknownDBPFEntry carrying the ID, so unrecognized records still become entries. DBPF
         * does not set the type afterwards, so an entry's type ID is whatever its constructor
         * assigns.
         */
        public static DBPFEntry GetInstance(int typeId)
        {
           switch (typeId)
           {
              case DBPFType.PNG_32:
              case DBPFType.PNG_4:
              case DBPFType.PNG_18:
              case DBPFType.PNG_17:
              case DBPFType.PNG_16:
              case DBPFType.PNG_2:
              case DBPFType.PNG_28:
              case DBPFType.PNG_3:
              case DBPFType.PNG_7:
              case DBPFType.PNG_8:
              case DBPFType.PNG_9:
              case DBPFType.PNG_21:
              case DBPFType.PNG_20:
              case DBPFType.PNG_19:
              case DBPFType.PNG_12:
              case DBPFType.PNG_11:
              case DBPFType.PNG_10:
              case DBPFType.PNG_14:
              case DBPFType.PNG_15:
              case DBPFType.PNG_13:
              case DBPFType.PNG_27:
              case DBPFType.PNG_26:
              case DBPFType.PNG_25:
              case DBPFType.PNG_THUMB:
              case DBPFType.PNG_30:
              case DBPFType.PNG_31:
              case DBPFType.PNG_24:
              case DBPFType.PNG_23:
              case DBPFType.PNG_22:
              case DBPFType.PNG:
              case DBPFType.PNG_5:
              case DBPFType.PNG_6:
              case DBPFType.PNG_29:
                  return new PNG(typeId);
              case DBPFType.DCCACHE_IDX:
                    return new DCCache();
              default:
                    return new UnknownDBPFEntry(typeId);
           }
        }
}
