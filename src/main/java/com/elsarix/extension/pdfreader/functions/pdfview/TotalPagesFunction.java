/*
 * Answers an ActionScript call with the page count of the view whose identifier is the first
 * argument, found through the context's manager; an identifier with no view gives -1.
 */
package com.elsarix.extension.pdfreader.functions.pdfview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.pdfreader.PDFReaderContext;
import com.elsarix.extension.pdfreader.pdfview.PDFViewController;
import com.elsarix.extension.pdfreader.utils.Errors;

public class TotalPagesFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext freContext, FREObject[] freObjects )
	{
		// Stays null when the cast, the missing first argument or the int conversion throws, so
		// the caller then gets null rather than a number.
		FREObject result = null;
		try
		{
			PDFReaderContext context = (PDFReaderContext) freContext;
			PDFViewController view = context.manager().getViewByIdentifier( freObjects[0].getAsInt() );
			result = FREObject.newObject( view != null ? view.totalPages() : -1 );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}
}
