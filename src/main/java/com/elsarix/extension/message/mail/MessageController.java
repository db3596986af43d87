/*
 * Builds a MailOptions from the caller's fields and starts SendMailActivity with it. The activity
 * finds the extension context through a static field, which is set just before the start. sendMail
 * is the short form: plain text, with no cc, no bcc and no attachments.
 */
package com.elsarix.extension.message.mail;

import android.content.Intent;

import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.activities.SendMailActivity;

import java.util.ArrayList;

/**
 * Composes mail by starting SendMailActivity with the mail's options.
 */
public class MessageController
{
	public static final String MAIL_CHOOSER_TITLE = "Send mail";

	private MessageContext _context;


	public MessageController( MessageContext context )
	{
		_context = context;
	}


	public boolean sendMail( String subject, String body, String[] recipients )
	{
		return sendMailWithOptions( subject, body, recipients, null, null, null, false );
	}


	public boolean sendMailWithOptions( String subject, String body, String[] recipients, String[] ccRecipients, String[] bccRecipients, ArrayList<MessageAttachment> attachments, boolean isHtml )
	{
		MailOptions options = new MailOptions( MAIL_CHOOSER_TITLE, subject, body, isHtml, recipients, ccRecipients, bccRecipients, attachments );

		// The activity reports its result through this context.
		SendMailActivity.extensionContext = _context;

		Intent intent = new Intent( _context.getActivity(), SendMailActivity.class );
		intent.putExtra( SendMailActivity.EXTRA_OPTIONS, options );
		_context.getActivity().startActivity( intent );
		// True only means startActivity returned. A failure to start throws instead of returning
		// false.
		return true;
	}


	public void dispose()
	{
		// Clears the static only while it still points to this context, so disposing an old
		// controller does not unhook a newer one.
		if (SendMailActivity.extensionContext == _context)
			SendMailActivity.extensionContext = null;
	}
}
