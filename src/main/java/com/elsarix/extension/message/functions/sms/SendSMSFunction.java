/*
 * Sends the text in the second argument to the address in the first through SMSController.sendSMS.
 * That call sends without user interaction and reports the sent and delivered results later as
 * events.
 */
package com.elsarix.extension.message.functions.sms;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.util.FREUtils;

public class SendSMSFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects)
	{
		FREObject result = null;
		try
		{
			MessageContext context = (MessageContext) freContext;
			// While v is false, nothing is sent and false is returned.
			boolean success = context.v && context.smsController().sendSMS( freObjects[0].getAsString(), freObjects[1].getAsString() );
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException( freContext, e );
		}
		return result;
	}

}
