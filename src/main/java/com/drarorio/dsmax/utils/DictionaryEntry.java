package com.drarorio.dsmax.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/*
 * This is a Key-Value pair. Each DictionaryEntry contains the Key for some Value in a NSDictionary.
 * Very similar to XML data in as much as it is parsed into Key-Value pairs, and the type of data
 * represented by Value is stored as well.
 */

public class DictionaryEntry {

	public static final int DICT_ENTRY_TYPE_UNKNOWN			= 0;
	public static final int DICT_ENTRY_TYPE_STRING			= 1;
	public static final int DICT_ENTRY_TYPE_INTEGER			= 2;
	public static final int DICT_ENTRY_TYPE_REAL			= 3;
	public static final int DICT_ENTRY_TYPE_BOOLEAN			= 4;
	public static final int DICT_ENTRY_TYPE_DATA 			= 5;
	public static final int DICT_ENTRY_TYPE_DATE			= 6;
	
	private String m_Key = null;
	private String m_String = null;
	private Integer m_Integer = null;
	private Float m_Float = null;
	private Double m_Double = null;
	private Boolean m_Boolean = null;
	private Byte[] m_Data = null;
	private Date m_Date = null;
	
	private int m_Type = 0;
	
	/**
	 * Both key and value must be non-null, or the copies throw. The type is stored as given and is
	 * not checked against the value.
	 */
	public DictionaryEntry(String key, String value, int type) {
		
        m_Key = new String(key);
        m_String = new String(value);
		m_Type = type;
	}
	
	public int getType() {
		return m_Type;
	}
	
	public String getKey() {
		return m_Key;
	}
	
	public String getValueAsString() {
		return m_String;
	}
	
	
	/**
	 * The value is parsed on the first call and cached. A string that is not a number throws
	 * NumberFormatException each time, since nothing is cached.
	 */
	public Integer getValueAsInteger() {
		if (m_Integer == null) 
		    m_Integer = new Integer(m_String);
		
		return m_Integer;
	}
	
	public Float getValueAsFloat() {
		if (m_Float == null)
		    m_Float = new Float(m_String);
		
		return m_Float;
	}

	public Double getValueAsDouble() {
		if (m_Double == null)
		    m_Double = new Double(m_String);
		
		return m_Double;
	}

	/**
	 * True for "1", as the parser stores a plist true, and for "true" in any case.
	 */
	public Boolean getValueAsBoolean() {
		if (m_Boolean == null)
		    m_Boolean = new Boolean(m_String.equals("1") || Boolean.parseBoolean(m_String));
		
		return m_Boolean;
	}
		
	/**
	 * Nothing sets this field, so it is always null.
	 */
	public Byte[] getValueAsData() {
		return m_Data;
	}

	public Date getValueAsDate() {
		// Plist dates are ISO 8601 in UTC, e.g. 2010-06-21T11:28:00Z. A failed parse leaves the
		// cache null, so every later call tries again.
		if (m_Date == null) {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				m_Date = dateFormat.parse(m_String);
			} catch (ParseException pe) {
				// We return a nulled Date on a parse failure!!!
			}
		}
		return m_Date;
	}
}
