/*
 * Gives the runtime the native side of the PDF reader extension. getFunctions maps each name the
 * ActionScript side can call to a function object, and manager lazily creates the one
 * PDFViewManager that holds this context. Controllers report back through dispatchEvent, which
 * queues a status event to the runtime instead of calling it directly.
 */
package com.elsarix.extension.pdfreader;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.pdfreader.functions.ImplementationFunction;
import com.elsarix.extension.pdfreader.functions.IsSupportedFunction;
import com.elsarix.extension.pdfreader.functions.VDKFunction;
import com.elsarix.extension.pdfreader.functions.VersionFunction;
import com.elsarix.extension.pdfreader.functions.pdfview.CreateViewFunction;
import com.elsarix.extension.pdfreader.functions.pdfview.CurrentPageFunction;
import com.elsarix.extension.pdfreader.functions.pdfview.DisposeFunction;
import com.elsarix.extension.pdfreader.functions.pdfview.HideFunction;
import com.elsarix.extension.pdfreader.functions.pdfview.IsPDFViewSupportedFunction;
import com.elsarix.extension.pdfreader.functions.pdfview.LoadFunction;
import com.elsarix.extension.pdfreader.functions.pdfview.SetPageFunction;
import com.elsarix.extension.pdfreader.functions.pdfview.SetViewportFunction;
import com.elsarix.extension.pdfreader.functions.pdfview.ShowFunction;
import com.elsarix.extension.pdfreader.functions.pdfview.TotalPagesFunction;
import com.elsarix.extension.pdfreader.pdfview.PDFViewManager;

import java.util.HashMap;
import java.util.Map;

public class PDFReaderContext
    extends FREContext
    implements IExtensionContext
{

	/**
	 * Constructor
	 */
	public PDFReaderContext()
	{
	}

	
	/**
	 * Dispose the context.
	 */
	public void dispose()
	{
	}
	
	
	///
	///  Extension specific variables
	///
	
	public boolean v = false;
	
	/**
	 * Being static, these two values are shared by every context instance.
	 */
	public static String VERSION           = "1.0";
    public static String IMPLEMENTATION    = "Android";

    
	
	
	///
	///  FUNCTIONS     
	///
        
	public Map<String, FREFunction> getFunctions()
	{
		// A new map and new function objects are built on each call; the runtime resolves calls by
		// these exact keys, so renaming a key breaks the matching ActionScript call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        
        // Top-level entries concern the extension as a whole.
        functionMap.put( "isSupported"                , new IsSupportedFunction() );
		functionMap.put( "version"                  , new VersionFunction() );        
        functionMap.put( "implementation"           , new ImplementationFunction() );
        functionMap.put( "vV2"                 		, new VDKFunction() );
        
        //  PDFView specific functions
        functionMap.put( "pdfview_isSupported"      , new IsPDFViewSupportedFunction() );
        // The pdfview_ entries act on one view; create returns the integer identifier that the
        // other entries take to pick the view.
        functionMap.put( "pdfview_create"           , new CreateViewFunction() );
        functionMap.put( "pdfview_load"             , new LoadFunction() );
        functionMap.put( "pdfview_show"             , new ShowFunction() );
        functionMap.put( "pdfview_hide"      		, new HideFunction() );
        functionMap.put( "pdfview_setViewport"      , new SetViewportFunction() );
        functionMap.put( "pdfview_dispose"          , new DisposeFunction() );
        functionMap.put( "pdfview_currentPage"      , new CurrentPageFunction() );
        functionMap.put( "pdfview_totalPages"       , new TotalPagesFunction() );
        functionMap.put( "pdfview_setPage"          , new SetPageFunction() );
        
		return functionMap;        
	}

	///
	///  PDFView manager
	///
    
    private PDFViewManager  _manager;
    
    
    /**
     * Built on first use and reused after that, so every function reaches the same PDFViewManager
     * and the same list of views.
     */
    public PDFViewManager manager()
    {
        if (_manager == null)
        {
            // The manager is handed this context so its controllers can dispatch events and reach
            // the activity.
            _manager = new PDFViewManager( this );
        }
        return _manager;
    }
	
	
	///
    ///  DISPATCH EVENTS
    ///
	    
    @Override
	public void dispatchEvent( String type, String event )
	{
		// Async dispatch queues the event, so it is safe to call from download callbacks and view
		// listeners.
		dispatchStatusEventAsync( type, event );
	}
	
	
}
