/*
 * Keeps the list of PDF view controllers and routes each identifier-based call to the matching
 * one. A call with an unknown identifier returns false.
 */
package com.elsarix.extension.pdfreader.pdfview;

import android.graphics.Rect;

import com.elsarix.core.utils.IExtensionContext;

import java.util.ArrayList;

public class PDFViewManager
{
    public static final String TAG   = PDFViewManager.class.getSimpleName();


    private IExtensionContext _extContext;
	private ArrayList<PDFViewController> _views;
	

	public PDFViewManager( IExtensionContext extensionContext )
	{
		_extContext   = extensionContext;
        _views        = new ArrayList<PDFViewController>();
	}

	
	//
	///  PDF View
	
	
	public boolean isPDFViewSupported()
	{
		return PDFViewController.isSupported();
	}

	
	/**
	 * The identifier is assigned before create and stays taken while the controller is in the
	 * list; dispose leaves the controller in the list.
	 */
	public int createView( PDFViewOptions options )
	{
	    PDFViewController viewController = new PDFViewController( _extContext );
        viewController.identifier = getNewIdentifier();
        viewController.create( options );
        _views.add( viewController );
		return viewController.identifier;
	}

	
	public boolean load( int identifier )
	{
	    PDFViewController view = getViewByIdentifier( identifier );
		return (view != null) ? view.load() : false;
	}

	
	public boolean show( int identifier, boolean resetState )
	{
	    PDFViewController view = getViewByIdentifier( identifier );
		return (view != null) ? view.show( resetState ) : false;
	}


	public boolean hide( int identifier )
	{
	    PDFViewController view = getViewByIdentifier( identifier );
		return (view != null) ? view.hide() : false;
	}


	public boolean setViewport( int identifier, Rect viewport )
	{
	    PDFViewController view = getViewByIdentifier( identifier );
		return (view != null) ? view.setViewport( viewport ) : false;
	}


	public boolean dispose( int identifier )
	{
	    PDFViewController view = getViewByIdentifier( identifier );
		return (view != null) ? view.dispose() : false;
	}
	
	
	/**
	 * Linear scan that returns the first match, or null when no controller has this identifier.
	 */
	public PDFViewController getViewByIdentifier( int identifier )
	{
	    PDFViewController result = null;
	    for (PDFViewController viewController : _views)
	    {
	        if (viewController.identifier == identifier)
	        {
	            result = viewController;
	            break;
	        }
	    }
	    return result;
	}

	
	/**
	 * Returns the lowest non-negative identifier not in use, rescanning the whole list for each
	 * candidate. With identifiers 0, 1 and 3 in use, 0 and 1 are rejected and 2 is returned.
	 */
	private int getNewIdentifier()
	{
	    int result = 0;
	    boolean check = true;
	    
	    do
	    {
	        check = true;
    	    for (PDFViewController viewController : _views)
    	    {
    	        if (viewController.identifier == result)
    	        {
    	            check = false;
    	        }
    	    }
    	    if (!check)
    	    {
    	        result++;
    	    }
	    }
	    while (!check);
	    return result;
	}
	
}
