/*
 * Exercises the message extension through AirHost. Each test loads the extension fresh, then runs
 * commands and checks the printed lines for return values, outgoing intents, radio traffic and
 * status events. expect asserts that a command's output contains a fragment and returns the whole
 * output for further checks.
 */
package com.elsarix.extension.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elsarix.extension.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message functions through the example host; all but the key's test start behind the key. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest
{
	private AirHost host;

	@Before
	public void load() throws Exception
	{
		// A new host per test, so activities, output and registered receivers do not carry over
		// between tests.
		host = new AirHost();
		host.run( "extension com.elsarix.extension.message.MessageExtension" );
		((MessageContext) host.context).v = true;
	}

	private String expect( String line, String printed ) throws Exception
	{
		String out = host.run( line );
		// The whole output is the failure message, so a failing check shows everything that was
		// printed.
		assertTrue( out, out.contains( printed ) );
		return out;
	}

	@Test
	public void info() throws Exception
	{
		expect( "isSupported", "-> true" );
		expect( "version", "-> 2.0" );
		expect( "implementation", "-> Android" );
	}

	@Test
	public void wrongOrEmptyKeyIsRefusedAndNothingIsSent() throws Exception
	{
		expect( "vV2 [\"made-up\"]", "-> false" );
		expect( "vV2 [\"\"]", "-> false" );
		// Exact equality allows nothing after the false result, so no intent, radio line or event
		// may follow any of these calls.
		for (String send : new String[] { "sendMail [\"s\", \"b\", \"a@x.org\"]", "sendSMS [\"5\", \"t\"]", "sendSMSWithUI [\"5\", \"t\"]",
				"share [\"t\"]", "sendMailWithOptions [\"s\", \"b\", \"a@x.org\", \"\", \"\", [], false]" })
			assertEquals( "> " + send + "\n" + send.split( " " )[0] + " -> false\n", host.run( send ) );
	}

	@Test
	public void mailGoesToEachRecipientAndReportsCompletion() throws Exception
	{
		expect( "isMailSupported", "-> true" );
		// A comma-separated recipient string must become an EMAIL array of two addresses on a SEND
		// intent of type message/rfc822.
		String out = expect( "sendMail [\"Hi\", \"Body\", \"a@x.org,b@x.org\"]",
				"SEND type=message/rfc822 android.intent.extra.SUBJECT=Hi android.intent.extra.TEXT=Body android.intent.extra.EMAIL=[a@x.org, b@x.org]" );
		// The completion event must be the very last line printed, after settle has handled the
		// intent.
		assertTrue( out.endsWith( "event message:mail:compose message:mail:compose:complete\n" ) );
	}

	@Test
	public void mailWithOptionsSkipsEmptyBccAndMissingAttachment() throws Exception
	{
		// Two attachments are given, one existing file and one path that does not exist; the
		// missing one must raise an attachment error that names it.
		String out = expect( "sendMailWithOptions [\"S\", \"<b>Bold</b>\", \"a@x.org\", \"c@x.org\", \"\", [{\"nativePath\": \"examples/note.txt\", "
				+ "\"mimeType\": \"m\", \"filename\": \"n\", \"location\": \"l\"}, {\"nativePath\": \"gone\", \"mimeType\": \"m\", \"filename\": \"g\", "
				+ "\"location\": \"l\"}], true]", "event message:mail:attachment:error gone" );
		// With attachments the mail goes out as SEND_MULTIPLE, and the empty BCC argument must
		// leave no BCC extra at all.
		assertTrue( out.contains( "SEND_MULTIPLE type=message/rfc822 android.intent.extra.CC=[c@x.org]" ) );
		assertFalse( out.contains( "BCC" ) );
		// The body must arrive as text reading Bold without its tags, and STREAM must list a
		// single file URI ending in note.txt, leaving out the missing file.
		assertTrue( out.matches( "(?s).*TEXT=Bold .*STREAM=\\[file:[^,]*/note.txt\\].*" ) );
	}

	@Test
	public void smsAuthorisationFollowsThePermission() throws Exception
	{
		// Status stays denied until the host grants the permission; the request shows up as an
		// intent naming SEND_SMS.
		expect( "authorisationStatus", "-> denied" );
		expect( "requestAuthorisation", "REQUEST_PERMISSIONS_NAMES=[android.permission.SEND_SMS]" );
		host.run( "grant android.permission.SEND_SMS" );
		expect( "authorisationStatus", "-> authorised" );
		expect( "hasAuthorisation", "-> true" );
	}

	@Test
	public void smsIsSentAndItsResultsComeBackAsEvents() throws Exception
	{
		expect( "isSMSSupported", "-> true" );
		// These lines must appear in this order: the radio send, then the sent and delivered
		// events driven by settle's RESULT_OK callbacks.
		expect( "sendSMS [\"+15550100\", \"Hi\"]", "radio sends to +15550100: Hi\nevent message:sms:sent success\nevent message:sms:delivered success" );
	}

	@Test
	public void smsWithUIOpensTheSmsApp() throws Exception
	{
		// With UI nothing goes through the radio; a SENDTO intent to smsto: carries the text as
		// sms_body.
		expect( "sendSMSWithUI [\"+15550100\", \"Hi\"]", "intent android.intent.action.SENDTO data=smsto:+15550100 sms_body=Hi" );
	}

	@Test
	public void shareGoesThroughAChooser() throws Exception
	{
		expect( "isShareSupported", "-> true" );
		// The chooser wraps the SEND intent, which describe prints in brackets.
		expect( "share [\"Hi\"]", "CHOOSER android.intent.extra.INTENT=[android.intent.action.SEND type=text/plain android.intent.extra.TEXT=Hi]" );
	}

	@Test
	public void disposeUnregistersTheSmsReceiver() throws Exception
	{
		// Sends an SMS first so that there is a receiver for dispose to remove.
		host.run( "sendSMS [\"5\", \"t\"]" );
		host.run( "dispose" );
		assertTrue( shadowOf( host.activity.getApplication() ).getRegisteredReceivers().isEmpty() );
	}
}
