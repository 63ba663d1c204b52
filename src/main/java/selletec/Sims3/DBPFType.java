/*
 * Defines int constants that name entry types by number. It holds no state and no behavior, so
 * other code compares a value it has read against these fields. The fields are grouped by name
 * prefix, and a last group has the SIMS2_ prefix.
 */
package selletec.Sims3;

public class DBPFType {
	public static final int DCCACHE_IDX = 0x7672F0C5;
	public static final int CTPO = 0x319E4F1D;
	/**
	 * TXRC and SOME_FILE_2 hold the same value. A lookup by value cannot tell them apart, and a
	 * switch cannot list both as case labels.
	 */
	public static final int TXRC = 0x033A1435;
	public static final int VPRX = 0x736884F1;
	public static final int MLOD = 0x01D10F34;
	public static final int MODL = 0x01661233;
	public static final int CATA = 0x0418FE2A;
	public static final int PNG = 0x626F60CD; 
    public static final int PNG_2 = 0x0580A2CD; 
    public static final int PNG_3 = 0x0580A2CF;  
	/**
	 * Hex literals at or above 0x80000000, such as this one, are negative as an int. A code read
	 * as an unsigned long must be masked with 0xFFFFFFFFL before it can equal this widened value.
	 */
	public static final int PNG_4 = 0xFCEAB65B; 
	public static final int PNG_5 = 0x6B6D837D;    
    public static final int PNG_6 = 0x6B6D837E;  
	/**
	 * PNG_7 to PNG_9 are three consecutive values ending in 44, 45 and 46. Several later PNG
	 * groups are also runs of three neighbouring codes.
	 */
	public static final int PNG_7 = 0x0589DC44;  
	public static final int PNG_8 = 0x0589DC45; 
	public static final int PNG_9 = 0x0589DC46; 
	/**
	 * The 0X prefix is the same hex literal as 0x. PNG_10 to PNG_12 count down rather than up.
	 */
	public static final int PNG_10 = 0X05B1B526;
	public static final int PNG_11 = 0X05B1B525; 
	public static final int PNG_12 = 0X05B1B524; 
	public static final int PNG_13 = 0X2653E3CA; 
	public static final int PNG_14 = 0X2653E3C8; 
	public static final int PNG_15 = 0X2653E3C9; 
	public static final int PNG_16 = 0X0580A2B6; 
	public static final int PNG_17 = 0X0580A2B5; 
	public static final int PNG_18 = 0X0580A2B4; 
	public static final int PNG_19 = 0X05B1769A; 
	public static final int PNG_20 = 0X05B17699; 
	public static final int PNG_21 = 0X05B17698; 
	public static final int PNG_22 = 0X5DE9DBA2; 
	public static final int PNG_23 = 0X5DE9DBA1; 
	public static final int PNG_24 = 0X5DE9DBA0; 
	/** Default floor pattern. Uses resource id 0X2D4284F2 (Big-Endian)*/
	public static final int PNG_25 = 0X2D4284F2; 
	/** Default floor pattern. Uses resource id 0X2D4284F1 (Big-Endian)*/
	public static final int PNG_26 = 0X2D4284F1; 
	/** Default floor pattern. Uses resource id 0X2D4284F0 (Big-Endian)*/
	public static final int PNG_27 = 0X2D4284F0; 
	/**
	 * PNG_28 lies between PNG_2 and PNG_3 and completes that run.
	 */
	public static final int PNG_28 = 0X0580A2CE; 
	public static final int PNG_29 = 0X6B6D837F; 
    public static final int PNG_30 = 0X2F7D0004;
	public static final int PNG_31 = 0X3E75C766;
	public static final int PNG_32 = 0XD8437FC7;


	
	public static final int PNG_THUMB = 0x2e75c765; //Sims 3 thumbnails
        
	public static final int XML_MB = 0x044AE110;
	public static final int XML_MB_2 = 0x025ED6F4;
	public static final int XML_MB_3 = 0x034AEECB;
	
	/** Encoded double values. Preset is an uncompressed resource file containing a list of encoded double values. Uses resource id 0x0333406c (Big-Endian)*/
	public static final int PRESET = 0x0333406c;
	public static final int PACKDESC = 0x73E93EEB;
	
	
        
	public static final int XML_2 = 0x025C95B6;
	public static final int XML_3 = 0x025C90A6;
	
	public static final int TEXT = 0xF0FF5598;
	
    public static final int SOME_FILE = 0x0341ACC9;
	public static final int SOME_FILE_2 = 0x033A1435;
	public static final int SOME_FILE_3 = 0x04D82D90; 
	/** DirectX texture file. Uses resource id 0x00b2d882*/
	public static final int DDS = 0x00b2d882;
	
        
        /*
	 * Sims 2 file types
	 */
	
	public static final int SIMS2_GMND = 0x7BA3838C;
	
	/**
	 * None of the SIMS2_ codes repeats a value defined above.
	 */
	public static final int SIMS2_GMDC = 0xAC4F8687;
	public static final int SIMS2_CRES = 0xE519C933;
	public static final int SIMS2_SHPE = 0xFC6EB1F7;
	public static final int SIMS2_TXMT = 0x49596978;
	public static final int SIMS2_TXTR = 0x1C4A276C;
        
        
}
