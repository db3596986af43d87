package com.elsarix.extension.message;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.elsarix.extension.message.util.FREUtils;

/**
 * This holds the library-specific data for the event system which is used to
 * dispatch events back into the ActionScript side of the AIR application.
 * 
 * It also handles the creation of the MessageContext instance, which is used
 * to specify the functions that are available and do much of the work of the
 * extension.
 *
 */
public class MessageExtension implements FREExtension 
{
    /**
     * The event ID that is used to dispatch events from Java to ActionScript
     */
    public static String ID = "com.elsarix.Message";
    /**
     * The context-specific data. The toolkit instantiates this for the entire
     * native portion of the extension. All other classes use this variable
     * after it is allocated.
     */
    public static MessageContext context = null;

    /**
     * Called when the extension is first loaded, before any contexts are
     * created. One time initialization for the entire extension can be done
     * here if necessary.
     */
    @Override
    public void initialize() 
    {
    	;
    }

    /**
     * Instantiates a new MessageContext instance, which enables access 
     * to all the functions the extension specifies. This will get called
     * once on the native side for every new AS3 instance of the extension.
     */
    @Override
    public FREContext createContext(String in_extId) 
    {
    	// Each call replaces the shared static context. Events sent through the static helpers
    	// reach only the most recently created context.
    	context = new MessageContext();
        // FREUtils keeps its own ID and context. Both are set here so that it also refers to the
        // new context.
        FREUtils.ID = MessageExtension.ID;
    	FREUtils.context = MessageExtension.context;
    	
        return context;
    }

    /**
     * Disposes/Destroys all of the resources for the entire extension,
     * after all contexts have also been disposed. You can use this both
     * to dispose of allocated memory and unload any resources.
     */
    @Override
    public void dispose() 
    {
    	// context must be non-null here, so createContext() has to have run first. Once it is
    	// cleared, dispatchEvent() only logs an error.
    	context.dispose();
    	context = null;
    }
    
	//
	// HELPER functions
	//

	/**
	 * Dispatch an event into the ActionScript portion of the library.
	 *
	 * @param eve
	 *        The name of the event to dispatch. By convention, these names should
	 *        be fully-qualified to avoid clashes. In this example, we add the
	 *        library's ID as a prefix (e.g. "com.example.ExampleLibrary.ErrorEventName").
	 * @param info
	 *        The message to send to any listeners of the event. A best practice is
	 *        to use JSON format to encode multiple pieces of information,
	 *        especially when working with AIR version 2, which does not have direct
	 *        support for complex objects.
	 */
	public static void dispatchEvent(String eve, String info)
	{
		// With no context the event is dropped after logging. It is never queued for later
		// delivery.
		if ( context != null )
		{
			context.dispatchEvent( eve, info );
		}
		else
		{
			Log.e( ID, "ERROR::dispatchEvent failed as there is no context!" );
		}
	}


}
