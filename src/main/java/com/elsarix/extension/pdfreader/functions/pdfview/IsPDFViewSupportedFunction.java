/*
 * Returns the manager's isPDFViewSupported answer. It can differ from IsSupportedFunction, whose
 * answer is always true. A failure goes to Errors and gives null.
 */
package com.elsarix.extension.pdfreader.functions.pdfview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.pdfreader.PDFReaderContext;
import com.elsarix.extension.pdfreader.utils.Errors;

public class IsPDFViewSupportedFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext freContext, FREObject[] freObjects )
	{
		FREObject result = null;
		try
		{
			PDFReaderContext context = (PDFReaderContext) freContext;
			result = FREObject.newObject( context.manager().isPDFViewSupported() );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}
}
