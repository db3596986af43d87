/*
 * Replaces PdfRenderer with pdfbox-android's PDDocument and PDFRenderer in the four renderer
 * methods, leaving layout, scrolling and page recycling to PDFView. Its own isSupported hides
 * PDFView's and admits API 14 and up.
 */
package com.elsarix.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * PDFView with pages drawn by pdfbox-android instead of PdfRenderer, for devices from API 14.
 */
public class PDFViewAlt extends PDFView
{
	public static boolean isSupported()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	private PDDocument _document;
	private PDFRenderer _renderer;


	public PDFViewAlt( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	@Override
	protected int open( File file ) throws IOException
	{
		// pdfbox-android reads its fonts and glyph lists from the app's assets.
		PDFBoxResourceLoader.init( getContext().getApplicationContext() );
		// The document stays loaded until close, because pageSize and renderPage read from it on
		// every call.
		_document = PDDocument.load( file );
		_renderer = new PDFRenderer( _document );
		return _document.getNumberOfPages();
	}

	@Override
	protected float[] pageSize( int index )
	{
		PDPage page = _document.getPage( index );
		float width  = page.getCropBox().getWidth();
		float height = page.getCropBox().getHeight();
		// A page rotated by 90 or 270 degrees has its width and height swapped, so the layout
		// matches the page as drawn.
		return page.getRotation() % 180 == 0 ? new float[] { width, height } : new float[] { height, width };
	}

	@Override
	protected Bitmap renderPage( int index, int width, int height ) throws IOException
	{
		// renderImage takes a scale, taken here from the target width: a 612-point page at 1080
		// pixels gives about 1.765, and the bitmap's height follows the page's own proportions.
		return _renderer.renderImage( index, width / pageSize( index )[0] );
	}

	@Override
	protected void close() throws IOException
	{
		_document.close();
	}
}
