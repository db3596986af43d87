/*
 * Logs an exception with its message and stack trace at error level under the extension's ID tag;
 * nothing is rethrown.
 */
package com.elsarix.extension.pdfreader.utils;

import android.util.Log;

import com.elsarix.extension.pdfreader.PDFReaderExtension;

public class Errors
{
	public static void handleException( Exception e )
	{
		Log.e( PDFReaderExtension.ID, "ERROR::" + e.getMessage(), e );
	}
}
