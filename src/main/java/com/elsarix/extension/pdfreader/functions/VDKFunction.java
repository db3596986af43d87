/*
 * Verifies the developer key in the first argument against the app's package name, stores the
 * result in PDFReaderContext.v and returns it. A later key that fails clears v again, while an
 * exception before the check leaves v as it was.
 */
package com.elsarix.extension.pdfreader.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.DeveloperKey;
import com.elsarix.extension.pdfreader.PDFReaderContext;
import com.elsarix.extension.pdfreader.utils.Errors;

public class VDKFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext freContext, FREObject[] freObjects )
	{
		FREObject result = null;
		try
		{
			PDFReaderContext context = (PDFReaderContext) freContext;
			// Sets v, which pdfview_create checks, from the developer key for this application.
			context.v = DeveloperKey.verify( context.getActivity().getPackageName(), freObjects[0].getAsString() );
			result = FREObject.newObject( context.v );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}
}
