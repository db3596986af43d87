/*
 * Lays out an optional title bar above a scroller that holds one ImageView per page, and keeps
 * bitmaps only for pages near the visible part. fromFile opens the document through the four
 * overridable renderer methods and builds the views. A size change of the scroller posts
 * layoutPages, which sizes the pages and records their offsets. A layout of the page strip then
 * scrolls to any pending page, and every scroll of the window re-runs renderPages. _pendingPage
 * carries a requested page across the gap before offsets exist or while a layout is pending.
 */
package com.elsarix.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of a PDF file one after another in scrollDirection, scaled by fitMode, under a
 * bar with the file's name and a Done button where the settings ask for them. Only the pages near
 * the scroll position hold a bitmap. Pages are drawn with Android's PdfRenderer (API 21 and up);
 * PDFViewAlt replaces the four renderer methods and keeps the rest.
 */
public class PDFView extends LinearLayout implements IPDFView
{
	/**
	 * Pixels after each page along the scroll; layoutPages adds it both to the margin and to the
	 * next offset, which keeps the two in step.
	 */
	private static final int PAGE_GAP = 8;

	public static boolean isSupported()
	{
		// PdfRenderer exists from API 21 (LOLLIPOP), so this is false below it.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	private PdfRenderer _renderer;
	private PDFViewListener _listener;
	private PDFViewSettings _settings;
	private boolean _horizontal;
	private FrameLayout _scroller;
	private LinearLayout _pages;
	private float[][] _sizes;       // each page's width and height in points
	private int[] _offsets;         // where each page starts along the scroll, once laid out
	private int _pendingPage = 0;   // a page to scroll to at the next layout
	/**
	 * Kept in a field so the same listener instance can be removed on detach.
	 */
	private final ViewTreeObserver.OnScrollChangedListener _scrollListener = this::renderPages;


	public PDFView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		// Vertical, so the optional bar sits above the scroller.
		setOrientation( VERTICAL );
		setBackgroundColor( Color.DKGRAY );
	}


	//  The renderer

	protected int open( File file ) throws IOException
	{
		_renderer = new PdfRenderer( ParcelFileDescriptor.open( file, ParcelFileDescriptor.MODE_READ_ONLY ) );
		return _renderer.getPageCount();
	}

	/** The page's width and height in points. */
	protected float[] pageSize( int index ) throws IOException
	{
		PdfRenderer.Page page = _renderer.openPage( index );
		float[] size = { page.getWidth(), page.getHeight() };
		// PdfRenderer allows one open page at a time, so each page is closed before the method
		// returns.
		page.close();
		return size;
	}

	protected Bitmap renderPage( int index, int width, int height ) throws IOException
	{
		Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		// Filled white first so areas the page leaves blank are not transparent over the dark-grey
		// background.
		bitmap.eraseColor( Color.WHITE );
		PdfRenderer.Page page = _renderer.openPage( index );
		// With no clip and no transform the page is stretched over the whole bitmap, so width and
		// height alone set the scale.
		page.render( bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY );
		page.close();
		return bitmap;
	}

	protected void close() throws IOException
	{
		_renderer.close();
	}


	@Override
	public void fromFile( File file, PDFViewSettings settings ) throws IOException
	{
		Context context = getContext();
		_settings   = settings;
		// Anything but exactly "horizontal", null included, scrolls vertically.
		_horizontal = PDFViewSettings.SCROLL_HORIZONTAL.equals( settings.scrollDirection );
		// open runs before any child view is built, so an unreadable file throws before this view
		// gains children.
		_sizes      = new float[open( file )][];

		// The bar appears if either option is on; with only the button, the empty title still
		// takes the spare width and pushes the button to the right.
		if (settings.showTitle || settings.showDoneButton)
		{
			LinearLayout bar = new LinearLayout( context );
			bar.setGravity( Gravity.CENTER_VERTICAL );
			bar.setBackgroundColor( Color.WHITE );
			TextView title = new TextView( context );
			title.setText( settings.showTitle ? file.getName() : "" );
			title.setTextColor( Color.BLACK );
			title.setPadding( 16, 0, 16, 0 );
			bar.addView( title, new LayoutParams( 0, LayoutParams.WRAP_CONTENT, 1 ) );
			if (settings.showDoneButton)
			{
				Button done = new Button( context );
				done.setText( "Done" );
				// Clicks made before setListener has run are dropped.
				done.setOnClickListener( v -> { if (_listener != null) _listener.onDoneButtonClicked(); } );
				bar.addView( done );
			}
			addView( bar, new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
		}

		_pages = new LinearLayout( context );
		_pages.setOrientation( _horizontal ? HORIZONTAL : VERTICAL );
		_pages.setGravity( Gravity.CENTER );
		// Every page's size is read up front, opening each page once, and each page gets an empty
		// ImageView that layoutPages sizes later.
		for (int i = 0; i < _sizes.length; i++)
		{
			_sizes[i] = pageSize( i );
			_pages.addView( new ImageView( context ) );
		}
		// Any layout of the page strip, including the one that follows layoutPages setting new
		// sizes, applies a pending page and schedules rendering.
		_pages.addOnLayoutChangeListener( (v, l, t, r, b, ol, ot, or, ob) -> scrollToPendingPage() );

		_scroller = _horizontal ? new HorizontalScrollView( context ) : new ScrollView( context );
		_scroller.addView( _pages, new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
		// Only a real size change lays out the pages again; posting runs layoutPages after the
		// current layout pass has finished.
		_scroller.addOnLayoutChangeListener( (v, l, t, r, b, ol, ot, or, ob) -> {
			if (r - l != or - ol || b - t != ob - ot)
				v.post( this::layoutPages );
		} );
		// A height of 0 with weight 1 gives the scroller all the height left under the bar.
		addView( _scroller, new LayoutParams( LayoutParams.MATCH_PARENT, 0, 1 ) );
	}

	@Override
	public void setListener( PDFViewListener listener )
	{
		_listener = listener;
	}

	@Override
	public void show( boolean resetState )
	{
		// With resetState the view goes back to page 1; otherwise the scroll position stays where
		// it was.
		if (resetState)
			setPage( 1 );
		renderPages();
	}

	@Override
	public void hide()
	{
		// Drops the bitmaps only; the document stays open so a later show can draw them again.
		releasePages();
	}

	@Override
	public void dispose()
	{
		releasePages();
		try
		{
			// A failure to close is logged rather than thrown, so dispose always returns.
			close();
		}
		catch (IOException e)
		{
			Log.e( "PDFView", "dispose()", e );
		}
	}

	@Override
	public int currentPage()
	{
		// Before the first layout, or while a requested page waits, that page is reported, and 1
		// when none is pending.
		if (_pendingPage > 0 || _offsets == null)
			return Math.max( _pendingPage, 1 );
		int position = _horizontal ? _scroller.getScrollX() : _scroller.getScrollY();
		// At the end of the scroll the last page is current, even when it starts further on.
		boolean atEnd = position > 0 && !(_horizontal ? _scroller.canScrollHorizontally( 1 ) : _scroller.canScrollVertically( 1 ));
		int page = 1;
		// Counts the pages that start at or before the position, or all pages at the end of the
		// scroll. Example: offsets 0, 1008 and 2016 with position 1500 give page 2. Because atEnd
		// needs position > 0, a document that fits without scrolling reports page 1.
		while (page < _offsets.length && (atEnd || _offsets[page] <= position))
			page++;
		return page;
	}

	@Override
	public int totalPages()
	{
		// Requires fromFile to have run first.
		return _sizes.length;
	}

	@Override
	public boolean setPage( int page )
	{
		// Pages run from 1 to totalPages(); 0, negatives and anything past the end are refused and
		// leave the scroll alone.
		if (page < 1 || page > totalPages())
			return false;
		_pendingPage = page;
		// Scrolls now only when offsets exist and no layout is pending; otherwise the strip's
		// layout listener applies _pendingPage once the new sizes are in place.
		if (_offsets != null && !_pages.isLayoutRequested())
			scrollToPendingPage();
		return true;
	}


	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener( _scrollListener );
	}

	@Override
	protected void onDetachedFromWindow()
	{
		getViewTreeObserver().removeOnScrollChangedListener( _scrollListener );
		super.onDetachedFromWindow();
	}

	/** Sizes every page for the scroller's size and fitMode, keeping the current page. */
	private void layoutPages()
	{
		// Sizes come from the scroller, so the bar's height is already left out.
		int width  = _scroller.getWidth();
		int height = _scroller.getHeight();
		// Before the first measure the scroller is 0 by 0; the pass is skipped, and the next size
		// change runs it again.
		if (width == 0 || height == 0)
			return;
		// Remembers the page in view before the sizes change so that the same page stays in view
		// afterwards, unless another page is already pending.
		if (_pendingPage == 0)
			_pendingPage = currentPage();
		// Old bitmaps no longer match the new sizes and are dropped; renderPages draws fresh ones
		// after the next layout.
		releasePages();
		_offsets = new int[_sizes.length];
		int offset = 0;
		for (int i = 0; i < _sizes.length; i++)
		{
			// Width fit example: a 612 by 792 point page in a 1080 by 1920 scroller scales by
			// about 1.765 to 1080 by 1397. Page fit takes the smaller of that and 1920/792 (about
			// 2.42), so here the scale stays 1.765.
			float scale = width / _sizes[i][0];
			if (PDFViewSettings.FIT_PAGE.equals( _settings.fitMode ))
				scale = Math.min( scale, height / _sizes[i][1] );
			// The cast truncates, so a page can come out a pixel short of the scroller's width.
			LayoutParams lp = new LayoutParams( (int) (_sizes[i][0] * scale), (int) (_sizes[i][1] * scale) );
			if (_horizontal)
				lp.rightMargin = PAGE_GAP;
			else
				lp.bottomMargin = PAGE_GAP;
			_pages.getChildAt( i ).setLayoutParams( lp );
			// Each offset is the sum of the earlier page lengths plus one gap each, matching the
			// margins just set, so it is valid before Android lays the views out.
			_offsets[i] = offset;
			offset += (_horizontal ? lp.width : lp.height) + PAGE_GAP;
		}
	}

	private void scrollToPendingPage()
	{
		if (_pendingPage > 0 && _offsets != null)
		{
			// _pendingPage counts from 1; _offsets is indexed from 0.
			int offset = _offsets[_pendingPage - 1];
			// ScrollView and HorizontalScrollView clamp scrollTo to their range, so a page near
			// the end can stop short of its offset.
			_scroller.scrollTo( _horizontal ? offset : 0, _horizontal ? 0 : offset );
			_pendingPage = 0;
		}
		// Posted rather than run directly, so rendering sees the scroll position and sizes from
		// after this layout.
		post( this::renderPages );
	}

	/** Draws the pages within a screen of the visible part and releases the others. */
	private void renderPages()
	{
		// Nothing is drawn until layoutPages has sized the pages.
		if (_offsets == null)
			return;
		int position = _horizontal ? _scroller.getScrollX() : _scroller.getScrollY();
		int extent   = _horizontal ? _scroller.getWidth() : _scroller.getHeight();
		for (int i = 0; i < _offsets.length; i++)
		{
			ImageView page = (ImageView) _pages.getChildAt( i );
			LayoutParams lp = (LayoutParams) page.getLayoutParams();
			int end = _offsets[i] + (_horizontal ? lp.width : lp.height);
			try
			{
				// Pages that overlap the range from one screen before the position to two screens
				// after it keep or get a bitmap; a page that already has one is not drawn again.
				// Example: extent 1920 at position 3000 keeps the pages touching 1080 to 6840.
				if (end < position - extent || _offsets[i] > position + 2 * extent)
					page.setImageDrawable( null );
				else if (page.getDrawable() == null)
					page.setImageBitmap( renderPage( i, lp.width, lp.height ) );
			}
			catch (Exception e)
			{
				// A page that fails is logged and left blank while the other pages are still
				// drawn.
				Log.e( "PDFView", "renderPages()", e );
			}
		}
	}

	private void releasePages()
	{
		// Does nothing before fromFile has built _pages.
		for (int i = 0; _pages != null && i < _pages.getChildCount(); i++)
			((ImageView) _pages.getChildAt( i )).setImageDrawable( null );
	}
}
