/*
 * Drives an extension the way the AIR runtime and a device would, all inside Robolectric. run
 * parses one command and either calls an extension function or plays a user or system action, then
 * settle pumps the main looper and answers whatever the app started. Every printed line goes to
 * standard output and to a buffer, and run returns only what its own command added, so tests can
 * assert on it. The activity, extension and context are shared by all commands, so an extension
 * command must come before any function call.
 */
package com.elsarix.extension;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The example host: the AIR runtime's part, and the device's, on Robolectric. It runs each line of
 * the file -Dcalls names (extension CLASS, FUNCTION [JSON arguments], grant PERMISSION, screenshot
 * FILE, tap TEXT, sdk N, dispose) and prints what a user would see.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirHost
{
	/**
	 * The one host activity: every context gets it, and screenshot and tap look into its window.
	 */
	public final Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
	public FREExtension extension;
	public FREContext context;
	/**
	 * Every activity started inside the app is added here, so that results go to the newest one
	 * that is not finishing.
	 */
	private final List<Activity> activities = new ArrayList<>( List.of( activity ) );
	private final StringBuilder output = new StringBuilder();

	public AirHost() throws Exception
	{
		// A background task runs at once; its result comes back through the main looper.
		ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
		// Reports a telephony feature so that SMS support checks see a phone.
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_TELEPHONY, true );
		for (String type : new String[] { "message/rfc822", "text/plain" })
		{
			ComponentName app = new ComponentName( "com.example", "com.example.App" + type.length() );
			IntentFilter filter = new IntentFilter( Intent.ACTION_SEND, type );
			filter.addCategory( Intent.CATEGORY_DEFAULT );
			shadowOf( activity.getPackageManager() ).addActivityIfNotPresent( app );
			shadowOf( activity.getPackageManager() ).addIntentFilterForActivity( app, filter );
		}
	}

	@Test
	public void calls() throws Exception
	{
		// Blank lines and lines that start with # are skipped.
		for (String line : Files.readAllLines( Paths.get( System.getProperty( "calls" ) ) ))
			if (!line.isBlank() && !line.startsWith( "#" ))
				run( line );
	}

	/** Runs one line, lets the device settle, and returns what it printed. */
	public String run( String line ) throws Exception
	{
		int start = output.length();
		print( "> " + line );
		// The appended space makes sure a second element exists, so a bare word gets an empty
		// argument. Example: "pdfview_load [0]" splits into pdfview_load and [0].
		String[] words = (line + " ").split( " ", 2 );
		String argument = words[1].trim();
		switch (words[0])
		{
			case "extension":
				// Builds the named extension class through its no-argument constructor.
				extension = (FREExtension) Class.forName( argument ).getDeclaredConstructor().newInstance();
				extension.initialize();
				context = extension.createContext( "" );
				context.setActivity( activity );
				// Prints each status event as its code and level; tests match on these lines.
				context.statusListener = ( code, level ) -> print( "event " + code + " " + level );
				break;
			case "grant":
				shadowOf( activity.getApplication() ).grantPermissions( argument );
				break;
			case "sdk":
				// Overwrites Build.VERSION.SDK_INT until a later sdk command changes it, so every
				// isSupported check follows it.
				ReflectionHelpers.setStaticField( Build.VERSION.class, "SDK_INT", Integer.parseInt( argument ) );
				break;
			case "tap":
				print( "tapped " + tap( activity.getWindow().getDecorView(), argument ) );
				break;
			case "dispose":
				extension.dispose();
				break;
			case "screenshot":
				View window = activity.getWindow().getDecorView();
				// Draws the decor view into a bitmap of its own size and saves it as a PNG at the
				// given path.
				Bitmap bitmap = Bitmap.createBitmap( window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888 );
				window.draw( new Canvas( bitmap ) );
				try (FileOutputStream out = new FileOutputStream( argument ))
				{
					bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
				}
				break;
			default:
				// Any other word is a function name followed by an optional JSON array; with no
				// argument the function gets an empty argument array.
				JSONArray json = new JSONArray( argument.isEmpty() ? "[]" : argument );
				FREObject[] args = new FREObject[json.length()];
				for (int i = 0; i < args.length; i++)
					args[i] = toFREObject( json.get( i ) );
				// A name that the context does not list makes get return null, and this line
				// throws.
				print( words[0] + " -> " + context.getFunctions().get( words[0] ).call( context, args ) );
		}
		// Settling after every command means asynchronous results, such as events, are printed
		// under the command that caused them.
		settle();
		return output.substring( start );
	}

	private static FREObject toFREObject( Object value ) throws Exception
	{
		// Arrays and objects are converted recursively; any other JSON value is wrapped as it is.
		if (value instanceof JSONArray)
		{
			List<FREObject> items = new ArrayList<>();
			for (int i = 0; i < ((JSONArray) value).length(); i++)
				items.add( toFREObject( ((JSONArray) value).get( i ) ) );
			return new FREArray( items );
		}
		if (value instanceof JSONObject)
		{
			Map<String, FREObject> properties = new HashMap<>();
			// keys() returns an Iterator, which is adapted to Iterable through a method reference
			// for the for-each loop.
			for (String key : (Iterable<String>) ((JSONObject) value)::keys)
				properties.put( key, toFREObject( ((JSONObject) value).get( key ) ) );
			return new FREObject( properties );
		}
		return new FREObject( value );
	}

	/** Plays the device: the main looper, the radio, activities the app starts, intents leaving it. */
	private void settle() throws Exception
	{
		ShadowSmsManager radio = shadowOf( SmsManager.getDefault() );
		// Up to 100 rounds of 100 ms each; a round handles one SMS or one started activity, and
		// the loop returns once no started activity is left.
		for (int round = 0; round < 100; round++)
		{
			// Runs all tasks due within 100 ms of fake time, so posted and delayed work has run
			// before the checks.
			shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
			ShadowSmsManager.TextSmsParams sms = radio.getLastSentTextMessageParams();
			if (sms != null)
			{
				radio.clearLastSentTextMessageParams();
				print( "radio sends to " + sms.getDestinationAddress() + ": " + sms.getText() );
				// Fires the sent and then the delivered callback with RESULT_OK, in that order.
				sms.getSentIntent().send( Activity.RESULT_OK );
				sms.getDeliveryIntent().send( Activity.RESULT_OK );
				continue;
			}
			ShadowActivity.IntentForResult started = shadowOf( activity ).getNextStartedActivityForResult();
			if (started == null)
				return;
			ComponentName component = started.intent.getComponent();
			// An activity in the app's own package is created and set up for real instead of only
			// being printed.
			if (component != null && component.getPackageName().equals( activity.getPackageName() ))
			{
				// Android hands an activity its Intent through a Parcel, as between processes.
				Parcel parcel = Parcel.obtain();
				started.intent.writeToParcel( parcel, 0 );
				parcel.setDataPosition( 0 );
				Intent intent = Intent.CREATOR.createFromParcel( parcel );
				print( "activity " + component.getShortClassName() );
				// Setting it up runs its onCreate, which may start further intents that the next
				// round picks up.
				activities.add( Robolectric.buildActivity( Class.forName( component.getClassName() ).asSubclass( Activity.class ), intent ).setup().get() );
				continue;
			}
			// Any other intent leaves the app, so only its description is printed.
			print( "intent " + describe( started.intent ) );
			// A plain startActivity records request code -1 and gets no result; otherwise the
			// newest activity that is not finishing receives RESULT_OK with no data for that
			// request.
			for (int i = activities.size() - 1; started.requestCode >= 0 && i >= 0; i--)
				if (!activities.get( i ).isFinishing())
				{
					shadowOf( activities.get( i ) ).receiveResult( started.intent, Activity.RESULT_OK, null );
					break;
				}
		}
	}

	private static boolean tap( View view, String text )
	{
		// Searches depth first for the first view whose text matches exactly, Buttons included
		// since they are TextViews; performClick returns true when a click listener ran.
		if (view instanceof TextView && text.equals( ((TextView) view).getText().toString() ))
			return view.performClick();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (tap( ((ViewGroup) view).getChildAt( i ), text ))
				return true;
		return false;
	}

	private static String describe( Intent intent )
	{
		// Describes the action, type, data and each extra; a nested intent, as in a chooser, is
		// described recursively in brackets, and arrays are listed element by element.
		String text = intent.getAction() + (intent.getType() != null ? " type=" + intent.getType() : "")
				+ (intent.getData() != null ? " data=" + intent.getData() : "");
		Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		for (String key : extras.keySet())
		{
			Object value = extras.get( key );
			text += " " + key + "=" + (value instanceof Intent ? "[" + describe( (Intent) value ) + "]"
					: value instanceof Object[] ? Arrays.toString( (Object[]) value ) : value);
		}
		return text;
	}

	private void print( String line )
	{
		output.append( line ).append( '\n' );
		System.out.println( line );
	}
}
