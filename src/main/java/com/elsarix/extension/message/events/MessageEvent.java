/*
 * The first group names mail events. SMSController's receiver sends the two SMS codes, with
 * MESSAGE_SMS_SUCCESS or MESSAGE_SMS_FAILED as the message, chosen by whether the broadcast's
 * result code is RESULT_OK.
 */
package com.elsarix.extension.message.events;

/**
 * Event codes, and their messages, sent to the ActionScript side.
 */
public class MessageEvent
{
	public static final String MESSAGE_MAIL_COMPOSE				= "message:mail:compose";
	public static final String MESSAGE_MAIL_COMPOSE_COMPLETE	= "message:mail:compose:complete";
	public static final String MESSAGE_MAIL_ATTACHMENT_ERROR	= "message:mail:attachment:error";

	public static final String MESSAGE_SMS_SENT					= "message:sms:sent";
	public static final String MESSAGE_SMS_DELIVERED			= "message:sms:delivered";
	public static final String MESSAGE_SMS_SUCCESS				= "success";
	public static final String MESSAGE_SMS_FAILED				= "failed";
}
