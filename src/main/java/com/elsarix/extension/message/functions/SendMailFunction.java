/*
 * Handles the plain sendMail call from ActionScript, turning its three arguments into a call on
 * the context's mail controller and returning the result as a boolean.
 */
package com.elsarix.extension.message.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.util.FREUtils;

/**
 * SendMail sends a mail message without attachments and without CC/BCC.
 */
public class SendMailFunction
implements FREFunction 
{

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) 
	{
		FREObject result = null;
		try
		{
			MessageContext context = (MessageContext) freContext;
			boolean success = false;
			if (context.v)
			{
				String subject		= freObjects[0].getAsString();
				String body			= freObjects[1].getAsString();
				
				String recipients [] = freObjects[2].getAsString().split(",");
				success = context.controller().sendMail( subject, body, recipients );
			}
			result = FREObject.newObject(success);
		} 
		catch (Exception e) 
		{
			FREUtils.handleException( e );
		}
		return result;
	}
	
}
