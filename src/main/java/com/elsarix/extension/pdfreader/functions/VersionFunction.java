/*
 * Returns PDFReaderContext.VERSION. A failure goes to Errors.handleException without the context,
 * so no event is sent, and null is returned.
 */
package com.elsarix.extension.pdfreader.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.pdfreader.PDFReaderContext;
import com.elsarix.extension.pdfreader.utils.Errors;

public class VersionFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext freContext, FREObject[] freObjects )
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( PDFReaderContext.VERSION );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}
}
