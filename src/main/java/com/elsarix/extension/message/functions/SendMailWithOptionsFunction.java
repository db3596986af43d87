/*
 * Handles sendMailWithOptions: reads seven ActionScript arguments in fixed order (subject, body,
 * recipients, CC, BCC, attachment array, HTML flag) and passes them to the context's mail
 * controller, returning its boolean. Nothing is sent and false is returned while the context flag
 * v is false.
 */
package com.elsarix.extension.message.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.mail.MessageAttachment;
import com.elsarix.extension.message.util.FREUtils;

import java.util.ArrayList;

/**
 * Send mail with full options including setting CC/BCC recipients and adding attachments.
 */
public class SendMailWithOptionsFunction 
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
				// An empty recipient string splits into one empty entry, not an empty array.
				String recipients [] = freObjects[2].getAsString().split(",");
				// An empty CC or BCC string gives an empty list, so the length checks that later
				// build the intent add no blank recipient.
				String ccRecipients [] = freObjects[3].getAsString().isEmpty() ? new String[0] : freObjects[3].getAsString().split(",");
				String bccRecipients [] = freObjects[4].getAsString().isEmpty() ? new String[0] : freObjects[4].getAsString().split(",");
				ArrayList<MessageAttachment> attachments = new ArrayList<MessageAttachment>();
				// Argument 5 must be an array, and each element must carry nativePath, mimeType,
				// filename and location properties.
				FREArray attachments_freobjects = (FREArray) freObjects[5];
				for (int i = 0 ; i < attachments_freobjects.getLength() ; ++i)
				{
					// A failure reading one element is logged and only that attachment is dropped,
					// so the rest still go through.
					try
					{
						FREObject item = attachments_freobjects.getObjectAt(i);
						MessageAttachment attachment = new MessageAttachment();
						attachment.nativePath = item.getProperty("nativePath").getAsString();
						attachment.mimeType = item.getProperty("mimeType").getAsString();
						attachment.filename = item.getProperty("filename").getAsString();
						attachment.location = item.getProperty("location").getAsString();
						attachments.add(attachment);
					}
					catch (Exception e)
					{
						FREUtils.handleException( e );
					}
				}
				
				boolean isHtml		= freObjects[6].getAsBool();
				
				success = context.controller().sendMailWithOptions
				( 
					subject, 
					body,
					recipients,
					ccRecipients,
					bccRecipients,
					attachments,
					isHtml
				);
			}
			result = FREObject.newObject(success);
		} 
		catch (Exception e) 
		{
			// Any other failure, such as a bad cast or a missing argument, is handled with the
			// context and returns null rather than false.
			FREUtils.handleException( freContext, e );
		}
		return result;
	}
	
}
