/*
 * Always answers true, so the message extension reports itself available on every Android device.
 * Only a failure to wrap the value gives null and an error event.
 */
package com.elsarix.extension.message.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.util.FREUtils;

public class IsSupportedFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects)
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( true );
		}
		catch (Exception e)
		{
			FREUtils.handleException( freContext, e );
		}
		return result;
	}

}
