package com.drarorio.dsmax.utils;

public class DSDSOData
	{
	/**
	 * Catalog ids start at 1, so 0 can mean no catalog.
	 */
	public static final int DSO_MESSIER_CATALOG = 1;
	public static final int DSO_NGC_CATALOG = 2;
	public static final int DSO_CALDWELL_CATALOG = 3;
	public static final int DSO_MISC_CATALOG = 4;
	
	// Java structures require dictKeys
	public static final String DS_DSO_CLASS_KEY = "class";		// astronomical class, like GALAXY, GLOBULAR, etc
	public static final String DS_DSO_LONGTYPE_KEY = "longtype";		// longer dso classification string
	public static final String DS_DSO_NUMSTARS_KEY = "numstars";		// # stars remaining after Brightstar matches
	public static final String DS_DSO_SIZE_KEY = "size";
	public static final String DS_DSO_BSTAR_KEY = "brightstar";	// name of bright star in dso area
	public static final String DS_DSO_NGC_KEY = "NGC";		// NGC catalog #	
	public static final String DS_DSO_CATNUM_KEY = "catnum";		// # in catalog
	}  // public class DSDSOData
