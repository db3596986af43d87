/*
 * Turns the sent and delivered broadcasts from SmsManager into events. One receiver on the
 * application context serves every text for the controller's life, from the first sendSMS call
 * until dispose(). Without dispose() the receiver stays registered.
 */
package com.elsarix.extension.message.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;

import com.elsarix.extension.message.MessageContext;
import com.elsarix.extension.message.events.MessageEvent;

/**
 * Sends text messages with SmsManager and reports their sent and delivered results as events, or
 * opens the SMS app with the message.
 */
public class SMSController
{
	public static final String ACTION_SMS_SENT		= "com.elsarix.extension.message.SMS_SENT";
	public static final String ACTION_SMS_DELIVERED	= "com.elsarix.extension.message.SMS_DELIVERED";

	private MessageContext _context;
	/**
	 * Non-null exactly while _receiver is registered, and remembers which context to unregister it
	 * from.
	 */
	private Context _receiverContext = null;
	private BroadcastReceiver _receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			// Any action other than SENT counts as DELIVERED, which holds because the filter
			// admits only these two actions.
			String code = ACTION_SMS_SENT.equals( intent.getAction() ) ? MessageEvent.MESSAGE_SMS_SENT : MessageEvent.MESSAGE_SMS_DELIVERED;
			// getResultCode() gives the code SmsManager set when it fired the PendingIntent.
			// Anything but RESULT_OK, such as a radio or no-service error, is reported as failed.
			_context.dispatchEvent( code, getResultCode() == Activity.RESULT_OK ? MessageEvent.MESSAGE_SMS_SUCCESS : MessageEvent.MESSAGE_SMS_FAILED );
		}
	};


	public SMSController( MessageContext context )
	{
		_context = context;
	}


	public boolean sendSMS( String address, String message )
	{
		Context appContext = _context.getActivity().getApplicationContext();
		// The results come back as broadcasts, so the receiver is registered with the first text.
		if (_receiverContext == null)
		{
			IntentFilter filter = new IntentFilter( ACTION_SMS_SENT );
			filter.addAction( ACTION_SMS_DELIVERED );
			// From Android 13 an export flag can be given. NOT_EXPORTED still receives these
			// broadcasts because the PendingIntents belong to this app and are sent with its
			// identity.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				appContext.registerReceiver( _receiver, filter, Context.RECEIVER_NOT_EXPORTED );
			else
				appContext.registerReceiver( _receiver, filter );
			_receiverContext = appContext;
		}
		// The events carry only success or failed, with no address, so they do not say which text
		// they belong to.
		SmsManager.getDefault().sendTextMessage( address, null, message, result( appContext, ACTION_SMS_SENT ), result( appContext, ACTION_SMS_DELIVERED ) );
		return true;
	}


	public boolean sendSMSWithUI( String address, String message )
	{
		// The smsto: scheme opens a messaging app addressed to the number, and sms_body fills in
		// the text. No permission is needed because the user sends the message.
		Intent intent = new Intent( Intent.ACTION_SENDTO, Uri.parse( "smsto:" + address ) );
		intent.putExtra( "sms_body", message );
		_context.getActivity().startActivity( intent );
		return true;
	}


	public void dispose()
	{
		if (_receiverContext != null)
		{
			_receiverContext.unregisterReceiver( _receiver );
			_receiverContext = null;
		}
	}


	private PendingIntent result( Context context, String action )
	{
		// setPackage makes the broadcast explicit to this app. FLAG_IMMUTABLE stops the code that
		// fires the intent from changing it, and apps targeting Android 12 or later must give a
		// mutability flag.
		return PendingIntent.getBroadcast( context, 0, new Intent( action ).setPackage( context.getPackageName() ), PendingIntent.FLAG_IMMUTABLE );
	}
}
