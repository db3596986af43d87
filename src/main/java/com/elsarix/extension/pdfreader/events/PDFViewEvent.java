/*
 * Builds the JSON text by hand. Only the message needs escaping, and JSONObject.quote does that.
 */
package com.elsarix.extension.pdfreader.events;

import org.json.JSONObject;

/**
 * The JSON text that "pdfview:*" events carry.
 */
public class PDFViewEvent
{
	public static String formatForEvent( int identifier )
	{
		return "{\"identifier\":" + identifier + "}";
	}

	public static String formatForErrorEvent( int identifier, int code, String message )
	{
		// For identifier 3, code 1 and message Not found, this gives
		// {"identifier":3,"code":1,"message":"Not found"}.
		return "{\"identifier\":" + identifier + ",\"code\":" + code + ",\"message\":" + JSONObject.quote( message ) + "}";
	}
}
