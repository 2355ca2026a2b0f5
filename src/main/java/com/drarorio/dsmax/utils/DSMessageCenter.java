/*
 * Passes string messages to registered Java observers through java.util.Observable and, in
 * postMessage, also hands them to a native handler. One lazily created instance is shared through
 * getObject, and releaseObject has the native side release it before the field is cleared.
 */
package com.drarorio.dsmax.utils;

import java.util.Observable;
import java.util.Observer;

public class DSMessageCenter extends Observable
{
   private static final String LOG_TAG = "DSMessageCenter.java";

   private static DSMessageCenter   s_Singleton = null;
   
   private DSMessageCenter()
   {
   }


   public static synchronized DSMessageCenter getObject()
   {
      if (s_Singleton == null)
      {
         s_Singleton = new DSMessageCenter();
      }

      return s_Singleton;
   }


   public static void releaseObject()
   {
      if (s_Singleton != null)
      {
         s_Singleton.DSMessageCenter_ReleaseObject();
         s_Singleton = null;
      }  
   }


	@Override
	public void addObserver (Observer observer) 
	{
		super.addObserver(observer);
	}
   

	public synchronized void postMessage(String message)
	{
		// Observable only notifies after setChanged, so skipping this step would make
		// notifyObservers do nothing.
		setChanged();
		notifyObservers(message);
		
		DSMessageCenter_PostMessage(message);
	}
   
	/**
	 * Same Java notification as postMessage, but the native handler is never called.
	 */
	public synchronized void postMessageJavaOnly(String message)
	{
		setChanged();
		notifyObservers(message);
	}
	
   
   private native void DSMessageCenter_PostMessage(String message);
   private native void DSMessageCenter_ReleaseObject();
}
