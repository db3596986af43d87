/*
 * Logs under the tag in ID. When given a context, it also reports the exception to ActionScript as
 * an "error" status event.
 */
package com.elsarix.extension.message.util;

import android.util.Log;

import com.adobe.fre.FREContext;

/**
 * Logging and error helpers. MessageExtension.createContext() sets ID and context.
 */
public class FREUtils
{
	public static String ID = "com.elsarix.Message";
	public static FREContext context = null;

	public static void log( String tag, String format, Object... args )
	{
		// String.format throws if the format does not match args.
		Log.d( ID, tag + "::" + String.format( format, args ) );
	}

	public static void handleException( Exception e )
	{
		Log.e( ID, "ERROR::" + e.getMessage(), e );
	}

	/**
	 * Logs the exception and reports it to the ActionScript side as an "error" event.
	 */
	public static void handleException( FREContext freContext, Exception e )
	{
		handleException( e );
		if (freContext != null)
			freContext.dispatchStatusEventAsync( "error", String.valueOf( e.getMessage() ) );
	}
}
