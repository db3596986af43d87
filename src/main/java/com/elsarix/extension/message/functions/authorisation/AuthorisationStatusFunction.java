/*
 * Reports the SEND_SMS permission as the string "authorised" or "denied". checkSelfPermission does
 * not tell a permission that was never asked for from a refused one, so both come back as
 * "denied".
 */
package com.elsarix.extension.message.functions.authorisation;

import android.Manifest;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.util.FREUtils;

public class AuthorisationStatusFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects)
	{
		FREObject result = null;
		try
		{
			boolean granted = freContext.getActivity().checkSelfPermission( Manifest.permission.SEND_SMS ) == PackageManager.PERMISSION_GRANTED;
			result = FREObject.newObject( granted ? "authorised" : "denied" );
		}
		catch (Exception e)
		{
			FREUtils.handleException( freContext, e );
		}
		return result;
	}

}
