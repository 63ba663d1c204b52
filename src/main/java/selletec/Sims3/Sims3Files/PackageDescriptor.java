/*
 * Represents a package descriptor as an XML entry with its own type id, keeping a title and a
 * description behind getters and setters.
 */
package selletec.Sims3.Sims3Files;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import selletec.Sims3.DBPFType;

public class PackageDescriptor extends XML{
	private String _title;
	private String _description;
	private String GameVersion="0.0.0.11195";
	private String Date;
	private String MinGameVersion;
	private int AssetVersion;
	
	private Hashtable Manifest;
	private Hashtable MetaTags;
	private ArrayList<String> DependencyList;
	private ArrayList<String> KeyList;
	
	/**
	 * Defaults Date to the current time in Date.toString form and the minimum game version to
	 * 1.0.0.0. The manifest, meta tag, dependency and key collections start empty.
	 */
	public PackageDescriptor()
	{
		Calendar cal = new GregorianCalendar();
		Date = String.valueOf(cal.getTime());
		MinGameVersion = "1.0.0.0";
	    AssetVersion = 0;
		typeId = DBPFType.PACKDESC;
		
		Manifest = new Hashtable();
		MetaTags = new Hashtable();
		DependencyList = new ArrayList<String>();
		KeyList = new ArrayList<String>();
	}
	
	@Override
	public String ToString()
	{
		return "PACKDESC | " + super.ToString();
	}

	@Override
	public byte[] Serialize(){
		return null;
	}
	
	public String getTitle() {
		return _title;
	}

	public void setTitle(String value) {
		_title = value;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String value) {
		_description = value;
	}
}
