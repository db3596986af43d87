/*
 * A Serializable record of one mail attachment, so that MailOptions can parcel a list of them.
 */
package com.elsarix.extension.message.mail;

import java.io.Serializable;

public class MessageAttachment implements Serializable
{
	public String nativePath;
	public String mimeType;
	public String filename;
	public String location;
}
