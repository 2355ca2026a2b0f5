/*
 * Declares a native lookup that returns a data string for a catalog object.
 */
package com.drarorio.dsmax.utils;

public class DSDataPaneManager
{
	public static native String getDataDictForObject (int category, int index, int catalog);
}
