/*
 * Runs the mail composer as a short-lived activity so the outcome can come back to the extension.
 * onCreate reads MailOptions from the launching intent, turns them into a send intent with
 * fromOptions, and opens a chooser for it. onActivityResult then tells ActionScript that the
 * compose step ended and closes the activity. The static extensionContext must be set before
 * launch for events to reach ActionScript.
 */
package com.elsarix.extension.message.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.message.events.MessageEvent;
import com.elsarix.extension.message.mail.MailOptions;
import com.elsarix.extension.message.mail.MessageAttachment;
import com.elsarix.extension.message.util.Assets;
import com.elsarix.extension.message.util.FREUtils;

import java.io.File;
import java.util.ArrayList;

/**
* This Activity is launched in order to return the result
* via the {@link #onActivityResult(int, int, Intent)} method.
*/
public class SendMailActivity extends Activity 
{
	public static String TAG = SendMailActivity.class.getSimpleName();

	public static final int SEND_MAIL_REQUEST_CODE = 550044;
	
	public static final String EXTRA_OPTIONS			= "extra_options";
	public static final String EMAIL_INTENT_TYPE		= "message/rfc822";
	
	
	/**
	 * Static and set from outside. When it is null the compose-complete event is skipped;
	 * fromOptions also uses it to report missing attachments.
	 */
	public static IExtensionContext extensionContext;
	



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        boolean success = false;
        try
        {
            FREUtils.log( TAG, "onCreate()" );
            
            // Without options under EXTRA_OPTIONS nothing is launched, and the activity finishes
            // below without sending any event.
            MailOptions options = getIntent().getParcelableExtra( EXTRA_OPTIONS );
            if (options != null)
            {
            	Intent intent = fromOptions( this, options );
            	// The chooser title comes from the options; the request code is what
            	// onActivityResult matches on.
            	startActivityForResult( Intent.createChooser(intent, options.getTitle()), SEND_MAIL_REQUEST_CODE );
            	success = true;
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        
        if (success == false)
        {
            FREUtils.log( TAG, "ERROR" );
            finish();
        }
    }
    

    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        FREUtils.log( TAG, String.format("onActivityResult(%d,%d,...)", requestCode, resultCode) );
        
        super.onActivityResult(requestCode, resultCode, data);
        
        // The complete event is sent for any result code, so cancelling the composer reports the
        // same thing as sending.
        if (requestCode == SEND_MAIL_REQUEST_CODE && extensionContext != null)
        {
        	extensionContext.dispatchEvent( MessageEvent.MESSAGE_MAIL_COMPOSE, MessageEvent.MESSAGE_MAIL_COMPOSE_COMPLETE );
        }
        
        finish();
    }    
    
    
    
    
    		
	public static Intent fromOptions( Activity activity, MailOptions options )
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.setType( EMAIL_INTENT_TYPE );
        
        intent.putExtra( Intent.EXTRA_EMAIL, options.getRecipients() );
        intent.putExtra( Intent.EXTRA_SUBJECT, options.getSubject() );	
        // HTML bodies are converted to a styled Spanned; plain bodies go in as the given string.
        if (options.isHtml())
        {
        	Spanned text = Html.fromHtml(options.getBody());
        	intent.putExtra( Intent.EXTRA_TEXT, text);
        }
        else
        	intent.putExtra( Intent.EXTRA_TEXT, options.getBody() );     
		

	    // CC
	    if (options.getCcRecipients().length >= 1)
	    	intent.putExtra(Intent.EXTRA_CC, options.getCcRecipients());
	    
	    // BCC
	    if (options.getBccRecipients().length >= 1)
	    	intent.putExtra(Intent.EXTRA_BCC, options.getBccRecipients());
	    
	    // ATTACHMENTS
	    if (options.getAttachments() != null && options.getAttachments().size() > 0)
	    {
	        ArrayList<Uri> uris = new ArrayList<Uri>();
	        // Any attachment list switches the action to ACTION_SEND_MULTIPLE, which reads a list
	        // of URIs from EXTRA_STREAM.
	        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
	        
	        for (int i = 0; i < options.getAttachments().size(); ++i)
	        {
	        	MessageAttachment attachment = options.getAttachments().get(i);
	            FREUtils.log( TAG, "attachment: %s", attachment.nativePath );
	            try
	            {
	                // Each file is copied into a public cache and shared by file URI. A missing
	                // copy is reported to ActionScript with its path, and an exception is logged.
	                // Either way that attachment is left out while the loop continues, so with two
	                // attachments where one is missing, EXTRA_STREAM gets one URI.
	                File file = Assets.copyFileToPublicCache( activity.getApplicationContext(), attachment.nativePath );
	                if (file.exists())
	                {
	                	uris.add( Uri.fromFile(file) );
	                }
	                else
	                {
	                    FREUtils.log( TAG, "ATTACHMENT_ERROR::File doesn't exist?" );
	                	extensionContext.dispatchEvent( MessageEvent.MESSAGE_MAIL_ATTACHMENT_ERROR, attachment.nativePath );
	                }
	            }
	            catch (Exception e)
	            {
	            	FREUtils.handleException( e );
	            }
	        }
	        intent.putParcelableArrayListExtra( Intent.EXTRA_STREAM, uris );
	    }

        return intent;
	}
	
	
}
