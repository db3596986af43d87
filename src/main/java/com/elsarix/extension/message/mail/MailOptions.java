/*
 * Carries the mail fields from MessageController to SendMailActivity inside an Intent extra.
 * writeToParcel and CREATOR must write and read the same fields in the same order, because a
 * Parcel is read by position. Because unparcelling also goes through the constructor, null
 * recipient arrays still become empty arrays.
 */
package com.elsarix.extension.message.mail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The mail that SendMailActivity composes. It travels to the activity in the Intent, so it is
 * Parcelable; the recipient arrays are never null.
 */
public class MailOptions implements Parcelable
{
	private String _title;
	private String _subject;
	private String _body;
	private boolean _isHtml;
	private String[] _recipients;
	private String[] _ccRecipients;
	private String[] _bccRecipients;
	/**
	 * May be null: sendMail passes null here, and the value is parcelled as a serializable list.
	 */
	private ArrayList<MessageAttachment> _attachments;


	public MailOptions( String title, String subject, String body, boolean isHtml, String[] recipients, String[] ccRecipients, String[] bccRecipients, ArrayList<MessageAttachment> attachments )
	{
		_title			= title;
		_subject		= subject;
		_body			= body;
		_isHtml			= isHtml;
		_recipients		= recipients == null ? new String[0] : recipients;
		_ccRecipients	= ccRecipients == null ? new String[0] : ccRecipients;
		_bccRecipients	= bccRecipients == null ? new String[0] : bccRecipients;
		_attachments	= attachments;
	}

	public String getTitle() { return _title; }
	public String getSubject() { return _subject; }
	public String getBody() { return _body; }
	public boolean isHtml() { return _isHtml; }
	public String[] getRecipients() { return _recipients; }
	public String[] getCcRecipients() { return _ccRecipients; }
	public String[] getBccRecipients() { return _bccRecipients; }
	public ArrayList<MessageAttachment> getAttachments() { return _attachments; }


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( _title );
		dest.writeString( _subject );
		dest.writeString( _body );
		// A boolean goes as the int 1 or 0. createFromParcel treats only 1 as true.
		dest.writeInt( _isHtml ? 1 : 0 );
		dest.writeStringArray( _recipients );
		dest.writeStringArray( _ccRecipients );
		dest.writeStringArray( _bccRecipients );
		// Both the list and its MessageAttachment items must be Serializable for this to succeed.
		dest.writeSerializable( _attachments );
	}

	/**
	 * Casting the Object returned by readSerializable to the list type is unchecked, which is why
	 * the warning is suppressed.
	 */
	@SuppressWarnings("unchecked")
	public static final Creator<MailOptions> CREATOR = new Creator<MailOptions>()
	{
		@Override
		public MailOptions createFromParcel( Parcel in )
		{
			// The arguments must follow writeToParcel's order: title, subject, body, isHtml,
			// recipients, cc, bcc, attachments.
			return new MailOptions( in.readString(), in.readString(), in.readString(), in.readInt() == 1,
					in.createStringArray(), in.createStringArray(), in.createStringArray(),
					(ArrayList<MessageAttachment>) in.readSerializable() );
		}

		@Override
		public MailOptions[] newArray( int size )
		{
			return new MailOptions[size];
		}
	};
}
