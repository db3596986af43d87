/*
 * The AIR runtime calls createContext to get the PDFReaderContext, which is also kept in a static
 * field and replaced on each call. dispose() disposes that context and then clears the field.
 */
package com.elsarix.extension.pdfreader;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension's entry point: the AIR runtime creates the PDFReaderContext through it and
 * disposes it.
 */
public class PDFReaderExtension implements FREExtension
{
	public static String ID = "com.elsarix.PDFReader";

	public static PDFReaderContext context = null;


	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext( String extId )
	{
		context = new PDFReaderContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context.dispose();
		context = null;
	}
}
