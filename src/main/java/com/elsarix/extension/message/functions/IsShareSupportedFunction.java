/*
 * Reports whether text can be shared by asking the PackageManager for activities that take a
 * plain-text send intent, which is the same intent type that ShareController.share() later starts.
 */
package com.elsarix.extension.message.functions;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.util.FREUtils;

public class IsShareSupportedFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects)
	{
		FREObject result = null;
		try
		{
			// Sharing is supported when at least one activity takes ACTION_SEND with text/plain.
			Intent intent = new Intent( Intent.ACTION_SEND ).setType( "text/plain" );
			// MATCH_DEFAULT_ONLY keeps only activities in CATEGORY_DEFAULT, which are the ones
			// startActivity can reach with an implicit intent.
			boolean supported = freContext.getActivity().getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY ).size() != 0;
			result = FREObject.newObject( supported );
		}
		catch (Exception e)
		{
			FREUtils.handleException( freContext, e );
		}
		return result;
	}

}
