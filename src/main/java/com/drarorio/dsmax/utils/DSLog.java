/*
 * Boolean switches, one per category of debug logging; being static final, their values are
 * inlined where read, and all of them are false.
 */
package com.drarorio.dsmax.utils;

public class DSLog
{
	  public static final boolean LOG_LOCATION_SERVICES = false;
	  public static final boolean LOG_COMPASS_EVENTS = false;
	  public static final boolean LOG_TOUCH_EVENTS = false;
	  public static final boolean LOG_ENTER_EXIT = false;
	  public static final boolean LOG_TIMER_REPORTS= false;
	  public static final boolean LOG_DRAW_FRAME  = false;

}
