/*
 * Checks the developer key in the first argument against this app's package name, and stores the
 * outcome in MessageContext.v as well as returning it.
 */
package com.elsarix.extension.message.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.DeveloperKey;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.util.FREUtils;

public class VDKFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects)
	{
		FREObject result = null;
		try
		{
			// Sets v, which the send functions check, from the developer key for this application.
			MessageContext context = (MessageContext) freContext;
			// A failed check sets v back to false, so a wrong key given after a correct one turns
			// sending off again.
			context.v = DeveloperKey.verify( context.getActivity().getPackageName(), freObjects[0].getAsString() );
			result = FREObject.newObject( context.v );
		}
		catch (Exception e)
		{
			FREUtils.handleException( freContext, e );
		}
		return result;
	}

}
