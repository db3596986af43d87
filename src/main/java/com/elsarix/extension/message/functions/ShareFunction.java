/*
 * Shares the text in the first argument through ShareController, but only after VDKFunction has
 * accepted the developer key.
 */
package com.elsarix.extension.message.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.util.FREUtils;

public class ShareFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects)
	{
		FREObject result = null;
		try
		{
			// The cast expects the MessageContext. A missing or non-string argument throws, which
			// gives an error event and a null result instead of false.
			MessageContext context = (MessageContext) freContext;
			// While v is false, nothing is shared and false is returned.
			boolean success = context.v && context.shareController().share( freObjects[0].getAsString() );
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException( freContext, e );
		}
		return result;
	}

}
