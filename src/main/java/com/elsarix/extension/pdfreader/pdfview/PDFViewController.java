/*
 * Drives one PDF view through its life: it turns the configured path into a local File, builds the
 * view, attaches it to the activity's content area, and reports each step as an event tagged with
 * its identifier. A network path is downloaded into a per-app cache, or reused from it under the
 * "always" policy. A local path is opened directly. _isLoading and the two _shouldXAfterLoad flags
 * carry a show request made during a download over to the download's completion. create must run
 * before load or show, since both read _options. USE_NATIVE chooses between PDFView and PDFViewAlt
 * for both the support check and the view that is built.
 */
package com.elsarix.extension.pdfreader.pdfview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.pdfreader.events.PDFViewEvent;
import com.elsarix.extension.pdfreader.pdfview.activities.OpenPDFActivity;
import com.elsarix.extension.pdfreader.pdfview.tasks.DownloadTask;
import com.elsarix.extension.pdfreader.utils.Errors;
import com.elsarix.extension.pdfreader.utils.Logger;
import com.elsarix.pdfview.IPDFView;
import com.elsarix.pdfview.PDFView;
import com.elsarix.pdfview.PDFViewAlt;
import com.elsarix.pdfview.PDFViewListener;
import com.elsarix.pdfview.PDFViewSettings;

import java.io.File;
import java.util.List;

public class PDFViewController implements PDFViewListener
{
    public static final String TAG      = PDFViewController.class.getSimpleName();

	/**
	 * Static, so switching it affects every controller, and it should not change after views
	 * exist, or isSupported and createView disagree.
	 */
	public static boolean USE_NATIVE    = false;

    /**
     * Stays -1 until the manager assigns an identifier; every event payload carries it so
     * listeners can tell views apart.
     */
    public int identifier = -1;

	private PDFViewOptions _options             = null;
	private Rect _viewport                      = null;
	private IPDFView _view                      = null;
	/**
	 * Once set, load does nothing more, so the file is resolved at most once per controller unless
	 * loading fails.
	 */
	private File _pdfFile                       = null;
    private boolean _isLoading                  = false;
    private boolean _shouldShowAfterLoad        = false;
    private boolean _shouldResetAfterLoad       = false;
	
	
	private IExtensionContext _extContext;
	
	
	public PDFViewController( IExtensionContext extensionContext )
	{
		_extContext = extensionContext;
	}

	public static boolean isSupported()
	{
		if (USE_NATIVE)
		{
			return PDFView.isSupported();
		}
		return PDFViewAlt.isSupported();
	}

	/**
	 * Resets only the load flags; any existing _pdfFile and _view are kept. Always returns true.
	 */
	public boolean create( PDFViewOptions options )
	{
		Logger.d( TAG, "create()" );

		_isLoading             = false;
		_shouldShowAfterLoad   = false;
		_options               = options;

		return true;
	}

	/**
	 * Returns true only when a download was started. A local or cached file that opens at once
	 * returns false, and so does a call made after the file is already resolved.
	 */
	public boolean load( )
	{
	    Logger.d( TAG, "load()" );
	    
		boolean started = false;
        try
        {
            if (_pdfFile == null)
            {
            	if (URLUtil.isNetworkUrl( _options.filepath ))
            	{
            		// Under "always" an existing cache file is opened with no network access; any
            		// other policy downloads every time.
            		if (_options.cachePolicy.equals( "always" ))
            		{
            			File cacheFile = new File( getCacheFile( _options.filepath ) );
            			if (cacheFile.exists())
            			{
            				_pdfFile = new File( getCacheFile( _options.filepath ) );
            				createView();
            			}
            			else
            			{
            				started = downloadFile();
            			}
            		}
            		else
            		{
            			started = downloadFile();
            		}
            	}
            	else
            	{
            		// Non-network paths are opened as local files. A missing file sends
            		// pdfview:load:error and is not kept, so a later load looks again.
            		_pdfFile = new File( _options.filepath );
            		if (_pdfFile.exists())
            		{
            			createView();
            		}
            		else
            		{
            			_pdfFile = null;
            			_extContext.dispatchEvent( "pdfview:load:error", PDFViewEvent.formatForErrorEvent( identifier, -1, "File not found" ) );
            		}
            	}
            }
        }
        catch (Exception e) 
        {
            // Any exception, including one from a missing create call, is handed off here and load
            // returns false.
            Errors.handleException( e );
        }
		return started;
	}


	public boolean show( final boolean resetState )
	{
	    Logger.d( TAG, "show()" );
	    
		boolean displayed = false;
		
		// load runs only when no download is pending. A true result means the file arrives later,
		// so the request is stored and downloadFile's completion calls show again with the same
		// reset flag.
		if (_isLoading || load())
		{
		    //	wait until the file is loaded
		    _shouldShowAfterLoad  = true;
		    _shouldResetAfterLoad = resetState;
		}
		else if (_pdfFile != null)
		{
			if (isSupported())
			{
				// The view can still be missing, for example after dispose, since dispose clears
				// _view but keeps _pdfFile.
				if (_view == null)
				{
					createView();
				}

				FrameLayout.LayoutParams lp;
				// With no viewport the view fills the content area. For a viewport Rect(10, 20,
				// 310, 420), the margins become 10 and 20 and the size becomes 300 by 400.
				if (_viewport == null)
				{
					lp = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT  );
				}
				else
				{
					lp = new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT  );
					lp.leftMargin = _viewport.left;
					lp.topMargin  = _viewport.top;
					lp.width      = _viewport.width();
					lp.height     = _viewport.height();
				}
				try
				{
					ViewGroup rootLayout = _extContext.getActivity().findViewById( android.R.id.content );
					// If the view is already attached, addView throws; the exception is caught and
					// printed, and displayed stays false.
					rootLayout.addView( (ViewGroup) _view, lp );
					// Set before _view.show, so an exception from show still returns true but
					// skips the shown event.
					displayed=true;
					_view.show( resetState );
					_extContext.dispatchEvent( "pdfview:shown", PDFViewEvent.formatForEvent( identifier ) );
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				//  Start the OpenPDFActivity directly from the PDFViewController
				Intent intent = new Intent( _extContext.getActivity(), OpenPDFActivity.class );
	            intent.putExtra( "filepath", _pdfFile.getAbsolutePath() );
	            intent.putExtra( "identifier", identifier );
	            
				List<ResolveInfo> list = _extContext.getActivity().getPackageManager().queryIntentActivities(
	   					intent,
	   					PackageManager.GET_SIGNATURES | PackageManager.MATCH_DEFAULT_ONLY );

				if( list.size() > 0 )
				{
					_extContext.getActivity().startActivity(intent);
					displayed = true;
				}
			}
		}
		return displayed;
	}
	
	
	public boolean hide()
	{
	    Logger.d( TAG, "hide()" );
		boolean hidden = false;
		// Cleared first so that a download finishing after hide does not show the view again.
		_shouldShowAfterLoad = false;
		// Only an attached view is detached and reported; otherwise hide returns false with no
		// event.
		if (isSupported() && _view != null && _view.getParent() != null)
		{
			try
			{
				((ViewGroup)_view.getParent()).removeView( (ViewGroup)_view );
				_view.hide();
				hidden = true;
				_extContext.dispatchEvent( "pdfview:hidden", PDFViewEvent.formatForEvent( identifier ));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return hidden;
	}
	
	
	public boolean setViewport( Rect viewport )
	{
	    Logger.d( TAG, "setViewport()" );
		boolean moved = false;
		// Stored even when no view exists yet, so the next show places the view at this rectangle.
		_viewport = viewport;
		if (isSupported() && _view != null)
		{
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
			lp.leftMargin = _viewport.left;
			lp.topMargin  = _viewport.top;
			lp.width      = _viewport.width();
			lp.height     = _viewport.height();
			
			_view.setLayoutParams( lp );
			moved = true;
		}
		return moved;
	}
	
	
	public boolean dispose()
	{
	    Logger.d( TAG, "dispose()" );
		boolean disposed = false;
		// Hides first so the view leaves the layout, then drops it. A later show rebuilds it from
		// the kept _pdfFile.
		if (isSupported() && _view != null)
		{
			hide();
			_view.dispose();
			_view     = null;
			disposed  = true;
		}
		return disposed;
	}
	
    
    public int currentPage()
    {
        // -1 signals that no view is available; totalPages uses the same rule.
        return isSupported() && _view != null ? _view.currentPage() : -1;
    }


    public int totalPages()
    {
        return isSupported() && _view != null ? _view.totalPages() : -1;
    }


    public boolean setPage( int page )
    {
        return isSupported() && _view != null ? _view.setPage( page ) : false;
    }
    
	
	
	private void createView()
	{  
	    Logger.d( TAG, "createView()" );

	    try
	    {
	    	// The _view == null check keeps an existing view. load:complete is sent only when a
	    	// new view is actually built.
	    	if (_options != null && _pdfFile.exists() && _view == null)
	    	{
	    		Logger.d( TAG, "createView(): creating new view" );

	    		_extContext.dispatchEvent( "pdfview:load:complete", PDFViewEvent.formatForEvent( identifier ) );

	    		PDFViewSettings settings = new PDFViewSettings();
	            settings.showDoneButton  = _options.showDoneButton;
	            settings.showTitle       = _options.showTitle;
	            settings.scrollDirection = _options.scrollDirection;
	            settings.fitMode         = _options.fitMode;

				// The view is built with a light dialog theme applied over the host activity.
				ContextThemeWrapper themedContext = new ContextThemeWrapper( _extContext.getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog);
	            if (USE_NATIVE)
	            {
					_view = new PDFView(themedContext, null );
					_view.fromFile( _pdfFile, settings );
					_view.setListener( this );
	            }
	            else
	            {
					_view = new PDFViewAlt(themedContext, null);
					_view.fromFile( _pdfFile, settings );
					_view.setListener( this );
	            }
	        }
	    } catch (Exception e)
	    {
	        Errors.handleException( e );
	    }
	}


	private boolean downloadFile()
	{
	    Logger.d( TAG, "downloadFile()" );
		boolean started = false;
		// A second call during a download starts nothing and returns false.
		if (!_isLoading)
		{
			String url = _options.filepath;
			final String localFile = getCacheFile( _options.filepath );
			new DownloadTask()
			{
                @Override
                protected void onPreExecute()
                {
                    // Clearing _pdfFile keeps show from using an older file while the new one
                    // downloads.
                    _isLoading = true;
		    	    _pdfFile = null;
                    _extContext.dispatchEvent( "pdfview:loading", PDFViewEvent.formatForEvent( identifier ) );
                }

			    @Override
			    protected void onPostExecute( String error )
			    {
                    // Cleared before the replayed show below, so show takes the display branch
                    // instead of waiting again.
                    _isLoading = false;
			    	if (error == null)
			    	{
						try
						{
							// Once downloaded, filepath points at the cache file, so later loads
							// open it as a local path; a failed download keeps the URL to retry.
							_options.filepath = localFile;
							_pdfFile = new File( localFile );
							createView();
							if (_shouldShowAfterLoad)
							{
								show( _shouldResetAfterLoad );
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							// Code -1 marks a failure after a finished download or a missing local
							// file; code 0 carries the download's own error text.
							_extContext.dispatchEvent( "pdfview:load:error", PDFViewEvent.formatForErrorEvent( identifier, -1, "Could not process result" ) );
						}
			    	}
			    	else
                    {
                        _extContext.dispatchEvent( "pdfview:load:error", PDFViewEvent.formatForErrorEvent( identifier, 0, error ) );
			    	}
			    }
			}.execute( new String[] { url, localFile, _options.cachePolicy } );
			started = true;
		}
		return started;
	}
	
	
	/**
	 * Cache path taken from the URL's guessed file name under the app files dir. A URL ending in
	 * /report.pdf maps to .elsarix_files/report.pdf. Two URLs with the same guessed name share
	 * one file.
	 */
	private String getCacheFile( String url )
	{
		File cacheDir = new File( _extContext.getActivity().getFilesDir(), ".elsarix_files" );
		cacheDir.mkdirs();
		File file = new File( cacheDir, URLUtil.guessFileName( url, null, null ) );
		Logger.d( TAG, "getCacheFile(): %s", file.getAbsolutePath() );
		return file.getAbsolutePath();
	}
	
	
	
	
	///
	///  LISTENER CALLBACKS
    ///

	@Override
	public void onDoneButtonClicked()
	{
	    Logger.d( TAG, "onDoneButtonClicked()" );
		// The done button only hides; the view and file stay for a later show.
		hide();
	}
	
}
