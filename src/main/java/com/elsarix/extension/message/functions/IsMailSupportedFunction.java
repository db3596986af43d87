/*
 * Reports to ActionScript whether the device has any activity that can take a message/rfc822 send
 * intent, the same type SendMailActivity uses.
 */
package com.elsarix.extension.message.functions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.activities.SendMailActivity;
import com.elsarix.extension.message.util.FREUtils;

import java.util.List;

public class IsMailSupportedFunction implements FREFunction
{
	public static String TAG = IsMailSupportedFunction.class.getSimpleName();


	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects)
	{
		FREUtils.log( TAG, "call()" );
		
		FREObject object = null;
		
		try
		{
			PackageManager pm = freContext.getActivity().getPackageManager();
			Intent emailIntent = new Intent( Intent.ACTION_SEND );
			emailIntent.setType( SendMailActivity.EMAIL_INTENT_TYPE );
			// MATCH_DEFAULT_ONLY limits results to activities that accept the default category, as
			// a plain startActivity needs; an empty list means false.
			List<ResolveInfo> ris = pm.queryIntentActivities( emailIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER );
			boolean supported = (ris.size() != 0);
			object = FREObject.newObject(supported);
		}
		catch (Exception e)
		{
			// On failure the error is handled and null is returned instead of a boolean.
			FREUtils.handleException( freContext, e );
		}
		
		return object;
	}
	

}
