/*
 * Exposes the extension's native calls to ActionScript and owns the objects that carry them out.
 * getFunctions maps each ActionScript call name to a new function object. Those functions receive
 * this context and reach the mail, SMS and share controllers through the lazy accessors, which
 * create each controller on first use and keep it until dispose. Events flow back the other way
 * through dispatchEvent. The public flag v is shared state that the mail send functions check
 * before sending.
 */
package com.elsarix.extension.message;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.message.functions.ImplementationFunction;
import com.elsarix.extension.message.functions.IsMailSupportedFunction;
import com.elsarix.extension.message.functions.IsShareSupportedFunction;
import com.elsarix.extension.message.functions.IsSupportedFunction;
import com.elsarix.extension.message.functions.MessageVersionFunction;
import com.elsarix.extension.message.functions.SendMailFunction;
import com.elsarix.extension.message.functions.SendMailWithOptionsFunction;
import com.elsarix.extension.message.functions.ShareFunction;
import com.elsarix.extension.message.functions.VDKFunction;
import com.elsarix.extension.message.functions.authorisation.AuthorisationStatusFunction;
import com.elsarix.extension.message.functions.authorisation.HasAuthorisationFunction;
import com.elsarix.extension.message.functions.authorisation.RequestAuthorisationFunction;
import com.elsarix.extension.message.functions.sms.IsSMSSupportedFunction;
import com.elsarix.extension.message.functions.sms.SendSMSFunction;
import com.elsarix.extension.message.functions.sms.SendSMSWithUIFunction;
import com.elsarix.extension.message.mail.MessageController;
import com.elsarix.extension.message.share.ShareController;
import com.elsarix.extension.message.sms.SMSController;

import java.util.HashMap;
import java.util.Map;

/**
 * MessageContext defines the list of functions/actions that are available to the ActionScript 3
 * side of the extension. They are defined in the getFunctions() method.
 */
public class MessageContext extends FREContext implements IExtensionContext
{
    public static String VERSION        = "2.0";
    public static String IMPLEMENTATION = "Android";
 
	/**
	 * Starts false; while it stays false, the mail send functions skip sending and report false to
	 * ActionScript.
	 */
	public boolean v = false;
	
	
	/**
	 * Controllers are created on demand by the accessors below and cleared by dispose; null means
	 * none exists yet.
	 */
	private MessageController		_controller 		= null;
	private SMSController			_smsController		= null;
	private ShareController			_shareController	= null;
	
    
    /**
     * Called when the MessageContext instance is created.
     */
    public MessageContext()
    {

    }

    /**
     * Dispose the Message Extension and release the controllers
     */
    @Override
    public void dispose()
    {
    	// Each controller's field is cleared after release, so a later accessor call builds a new
    	// one bound to this context instead of returning the old instance.
    	if (_controller != null)
    	{
    		_controller.dispose();
    		_controller = null;
    	}
    	
    	if (_smsController != null)
    	{
    		_smsController.dispose();
    		_smsController = null;
    	}
    	
    	if (_shareController != null)
    	{
    		_shareController = null;
    	}
    }
    
    
    /**
     * The functions that will be available to call on the actionscript side of the 
     * extension instance.
     */
    @Override
    public Map<String, FREFunction> getFunctions() 
    {
        // A fresh map and fresh function objects are built on every call. The keys are the exact
        // names ActionScript passes when it calls into the extension, so renaming one breaks that
        // call.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        
        // General functions
        functionMap.put( "isSupported",						new IsSupportedFunction() );		
        functionMap.put( "version",							new MessageVersionFunction() );
        functionMap.put( "implementation",					new ImplementationFunction() );
        functionMap.put( "vV2",								new VDKFunction() );

        // Authorisation
        functionMap.put( "authorisationStatus",				new AuthorisationStatusFunction() );
        functionMap.put( "hasAuthorisation",				new HasAuthorisationFunction() );
        functionMap.put( "requestAuthorisation",			new RequestAuthorisationFunction() );
        
        // Private messaging support
        functionMap.put( "isMailSupported",					new IsMailSupportedFunction() );
        functionMap.put( "sendMail",						new SendMailFunction() );
        functionMap.put( "sendMailWithOptions",				new SendMailWithOptionsFunction() );
        
        functionMap.put( "isSMSSupported",					new IsSMSSupportedFunction() );
        functionMap.put( "sendSMS",							new SendSMSFunction() );
        functionMap.put( "sendSMSWithUI",					new SendSMSWithUIFunction() );

        functionMap.put( "isShareSupported",				new IsShareSupportedFunction() );
        functionMap.put( "share",							new ShareFunction() );
        
        return functionMap;
    }
    
    
    
    public MessageController controller()
    {
    	// The first call builds the controller with this context; later calls return the same one
    	// until dispose resets the field.
    	if (_controller == null)
    		_controller = new MessageController( this );
    	return _controller;
    }

    
    public SMSController smsController()
    {
    	if (_smsController == null)
    		_smsController = new SMSController( this );
    	return _smsController;
    }

    
    public ShareController shareController()
    {
    	if (_shareController == null)
    		_shareController = new ShareController( this );
    	return _shareController;
    }

    
    /**
     * Dispatch an event to actionscript
     * 
     * @param code		The code / id name of the event
     * @param message	The message content to pass back into the actionscript domain
     */
    @Override
    public void dispatchEvent(String code, String message)
    {
    	// The event is queued and delivered to ActionScript later as a status event, with code as
    	// its code and message as its level, so callers return before any listener runs.
    	dispatchStatusEventAsync( code, message );
    }


}
