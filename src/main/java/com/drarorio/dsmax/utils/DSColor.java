package com.drarorio.dsmax.utils;

/**
 * A colour handed back by the native DSPrefs.getColor; the Java code reads none of its members.
 */
public class DSColor
{
}
