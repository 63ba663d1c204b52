package selletec.Sims3.Sims3Files;

import selletec.Sims3.DBPFEntry;

/**
 * Keeps unrecognised entries as raw bytes.
 */
public class UnknownDBPFEntry extends DBPFEntry{
	public UnknownDBPFEntry(int typeId)
	{
		this.typeId = typeId;
	}
	
	@Override
	public void UnSerialize(){
		//nothing needed here, the raw data is kept as is
	}
	
	@Override
	public byte[] Serialize(){
		// Returns the same array, so unknown types are written back byte for byte.
		return this.data;
	}
}
