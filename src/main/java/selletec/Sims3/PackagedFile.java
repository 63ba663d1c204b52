/*
 * Abstract base for packaged entries. Subclasses supply the entry's bytes and descriptive fields,
 * plus hooks to serialize it or save it under a directory.
 */
package selletec.Sims3;

import java.util.Hashtable;

public abstract class PackagedFile {
  
    abstract String GetName();
    
    abstract byte[] GetData();
    
    abstract long GetLength();
    
    abstract String GetCrc();
    
    abstract String GetGuid();
    
    abstract String GetContentType();
    
    abstract Hashtable GetMetaTags();
    
    abstract int GetFileType();
    
    abstract void Serialize();
    
    abstract void SaveToFile(String directory);
}
