/*
 * Turns property-list XML into a list of maps of DictionaryEntry objects. The InputStream overload
 * reads the whole stream as UTF-8 text, then the String overload builds a DOM with XMLfromString,
 * walks every dict element, pairs each key element with the next element, and records the value
 * text and a type code taken from the value's tag name. getValue joins an element's direct text
 * children. Parse failures are printed and give an empty list rather than an exception.
 */
package com.drarorio.dsmax.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DictionaryPlistParser {
	private static final String LOG_TAG = "DictionaryPlistParser.java";

    public DictionaryPlistParser() {}
    
	/**
	 * The stream is read fully and closed; if reading fails midway, the partial text is parsed and
	 * may yield an empty list.
	 */
	public ArrayList<Map<String, DictionaryEntry>> parsePlist(InputStream istr) {
		    
        String plistXML = readPlistFromInputStream(istr);
            
        return parsePlist(plistXML);
    }
    
    /**
     * Returns one map per <dict> element in document order, with nested dicts included as their
     * own maps. If the XML fails to parse, the list is empty.
     */
    public ArrayList<Map<String, DictionaryEntry>> parsePlist(String plistXML){     
        ArrayList<Map<String, DictionaryEntry>> dictionaryEntries = new ArrayList<Map<String, DictionaryEntry>>();
        
        Document doc = XMLfromString(plistXML);
        if (doc == null) return dictionaryEntries;
        
        // getElementsByTagName returns every dict at any depth in document order, so a nested dict
        // gets its own map as well as an entry in its parent.
        NodeList dmain = doc.getElementsByTagName("dict");
        for(int i=0; i < dmain.getLength(); i++) {
        	Node node = dmain.item(i);
        	if (node.getNodeType() == Node.ELEMENT_NODE) {
        		Element e = (Element)dmain.item(i);

        		Map<String, DictionaryEntry> entryValues = new HashMap<String, DictionaryEntry>();
        		entryValues.clear();
        		boolean isKey = true;
        		String key = null;
        		// an unrecognised value tag keeps the type of the previous entry
        		int type = DictionaryEntry.DICT_ENTRY_TYPE_UNKNOWN;

        		NodeList valueList = e.getChildNodes();

        		// children alternate: <key>, then its value element
        		for(int j=0; j < valueList.getLength(); j++) {
        			String value = null;

        			Node node2 = valueList.item(j);
        			// Non-element children, such as whitespace text and comments between tags, are
        			// skipped, so formatting does not break the key/value pairing.
        			if (node2.getNodeType() == Node.ELEMENT_NODE) {
        				Element ele = (Element)valueList.item(j);

        				String tagName = ele.getTagName();

        				if (isKey) {
        					key = new String(getValue(ele, tagName));
        					isKey = false;
        				} else {
        					value = new String(getValue(ele, tagName));

        					// A nested dict or array value keeps the previous type and has only
        					// whitespace as its value: after key a with integer 3, a key b holding
        					// a dict gets an entry typed INTEGER.
        					if (tagName.equals("string")) {
        						type = DictionaryEntry.DICT_ENTRY_TYPE_STRING;
        					} else if (tagName.equals("integer")) {
        						type = DictionaryEntry.DICT_ENTRY_TYPE_INTEGER;
        					} else if (tagName.equals("real")) {
        						type = DictionaryEntry.DICT_ENTRY_TYPE_REAL;
        					} else if (tagName.equals("true")) {
        						type = DictionaryEntry.DICT_ENTRY_TYPE_BOOLEAN;
        						// The true and false tags are empty, so getValue would give empty
        						// text; the value is set to 1 or 0 instead for DictionaryEntry to
        						// read.
        						value = new String("1");
        					} else if (tagName.equals("false")) {
        						type = DictionaryEntry.DICT_ENTRY_TYPE_BOOLEAN;
        						value = new String("0");
        					} else if (tagName.equals("data")) {
        						type = DictionaryEntry.DICT_ENTRY_TYPE_DATA;
        					} else if (tagName.equals("date")) {
        						type = DictionaryEntry.DICT_ENTRY_TYPE_DATE;
        					}

        					DictionaryEntry entry = new DictionaryEntry(key, value, type);

        					// A repeated key in one dict replaces the earlier entry, and a
        					// trailing key with no value element adds nothing.
        					entryValues.put(key, entry);
        					isKey = true;
        				}
        			}
        		}
        		// Every dict adds a map, so an empty dict gives an empty map rather than being
        		// skipped.
        		dictionaryEntries.add(entryValues);
        	}
        }

        return dictionaryEntries;
    }
    
    /**
     * Returns null when the factory, the parser or the read fails, after printing the reason to
     * standard output; parsePlist turns that null into an empty list.
     */
    private Document XMLfromString(String xml){
         
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // refuse external entities where the parser supports it
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            // The whole XML is held in memory; an empty string is not a well-formed document, so
            // it lands in the SAXException branch.
            doc = db.parse(is); 
 
        } catch (ParserConfigurationException e) {
            System.out.println("XML parse error: " + e.getMessage());
            
        } catch (SAXException e) {
            System.out.println("Wrong XML file structure: " + e.getMessage()); 
            
        } catch (IOException e) {
        	System.out.println("I/O exeption: " + e.getMessage());
        }     
        return doc;
         
    }
     
     
  /**
   * Joins only the element's direct text children, so <string>a<!--c-->b</string> gives ab; CDATA
   * sections are a separate node type and are left out, and an empty element gives an empty
   * string.
   */
  private String getValue(Element item, String str) {
     String value = "";
     
     if (item.hasChildNodes()) {
    	 NodeList valueList = item.getChildNodes();
    	 int len = valueList.getLength();
    	 
    	 for (int i=0; i<len; i++) {
    		 Node node = valueList.item(i);
    		 if (node.getNodeType() == Node.TEXT_NODE) {
    			 value = new String(value+((Text)node).getData());
    		 }
    	 }
     }
     return value;
  }
  
  
	private String readPlistFromInputStream(InputStream is) { 
	    // Reads 64K characters at a time until the end of the stream, then closes it. A read error
	    // stops the loop and keeps whatever text was already read.
	    final char[] buffer = new char[0x10000];
	    StringBuilder out = new StringBuilder();
	    
		try (Reader in = new InputStreamReader(is, "UTF-8")) {
		    
		    int read;
		    do {
		    	try {
		    		read = in.read(buffer, 0, buffer.length);
		    		if (read>0) {
		    			out.append(buffer, 0, read);
		    		}
		    	} catch(IOException ioe) {
		    		Log.e(LOG_TAG, "readPlistFromInputStream: " + ioe);
		    		break;
		    	}
		    } while (read>=0);
		    
		} catch(IOException ioe) {
			Log.e(LOG_TAG, "readPlistFromInputStream: " + ioe);
		}
	    return out.toString();
	}  
    
}
