/*
 * Wraps a plain-text ACTION_SEND intent in a chooser with no title and starts it from the host
 * Activity. The result is true once the chooser starts; the user's choice is not reported.
 */
package com.elsarix.extension.message.share;

import android.content.Intent;

import com.elsarix.extension.message.MessageContext;

/**
 * Shares text through the system chooser.
 */
public class ShareController
{
	private MessageContext _context;


	public ShareController( MessageContext context )
	{
		_context = context;
	}


	public boolean share( String text )
	{
		Intent intent = new Intent( Intent.ACTION_SEND );
		intent.setType( "text/plain" );
		intent.putExtra( Intent.EXTRA_TEXT, text );
		_context.getActivity().startActivity( Intent.createChooser( intent, null ) );
		return true;
	}
}
