/*
 * Reports SMS support from the device's FEATURE_TELEPHONY flag only. Devices without telephony
 * answer false, and a true answer says nothing about the permission or the network.
 */
package com.elsarix.extension.message.functions.sms;

import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.util.FREUtils;

public class IsSMSSupportedFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects)
	{
		FREObject result = null;
		try
		{
			boolean supported = freContext.getActivity().getPackageManager().hasSystemFeature( PackageManager.FEATURE_TELEPHONY );
			result = FREObject.newObject( supported );
		}
		catch (Exception e)
		{
			FREUtils.handleException( freContext, e );
		}
		return result;
	}

}
