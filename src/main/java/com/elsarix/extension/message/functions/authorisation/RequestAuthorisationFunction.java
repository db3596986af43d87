/*
 * Starts the system prompt for SEND_SMS and returns true as soon as the prompt is requested, not
 * when the user answers, so the result says nothing about the answer.
 */
package com.elsarix.extension.message.functions.authorisation;

import android.Manifest;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.util.FREUtils;

public class RequestAuthorisationFunction implements FREFunction
{
	/**
	 * Identifies this request in the Activity's onRequestPermissionsResult callback.
	 */
	public static final int REQUEST_CODE = 550045;


	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects)
	{
		FREObject result = null;
		try
		{
			// Android asks the user; the answer is read later through authorisationStatus().
			freContext.getActivity().requestPermissions( new String[] { Manifest.permission.SEND_SMS }, REQUEST_CODE );
			result = FREObject.newObject( true );
		}
		catch (Exception e)
		{
			FREUtils.handleException( freContext, e );
		}
		return result;
	}

}
