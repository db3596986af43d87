/*
 * Reads a view's settings from the ActionScript options object and has the manager create the
 * view. It returns the view's identifier, which the other pdfview functions take as their first
 * argument.
 */
package com.elsarix.extension.pdfreader.functions.pdfview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.pdfreader.PDFReaderContext;
import com.elsarix.extension.pdfreader.pdfview.PDFViewOptions;
import com.elsarix.extension.pdfreader.utils.Errors;

public class CreateViewFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext freContext, FREObject[] freObjects )
	{
		FREObject result = null;
		try
		{
			PDFReaderContext context = (PDFReaderContext) freContext;
			int identifier = -1;
			// While v is false, no view is created and -1 is returned.
			if (context.v)
			{
				// Every property is read before the view is made. If any has the wrong type, its
				// conversion throws, no view is created, and null rather than -1 is returned.
				FREObject object = freObjects[0];
				PDFViewOptions options = new PDFViewOptions();
				options.filepath        = object.getProperty( "filepath" ).getAsString();
				options.cachePolicy     = object.getProperty( "cachePolicy" ).getAsString();
				options.showDoneButton  = object.getProperty( "showDoneButton" ).getAsBool();
				options.showTitle       = object.getProperty( "showTitle" ).getAsBool();
				options.scrollDirection = object.getProperty( "scrollDirection" ).getAsString();
				options.fitMode         = object.getProperty( "fitMode" ).getAsString();
				// The manager creates the view and assigns its identifier; -1 here can only mean v
				// was false.
				identifier = context.manager().createView( options );
			}
			result = FREObject.newObject( identifier );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}
}
