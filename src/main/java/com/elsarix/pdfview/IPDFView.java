/*
 * Declares the contract the extension drives: fromFile must run first, then show, hide, page
 * queries and dispose; getParent and setLayoutParams let callers place the view without knowing
 * its View class.
 */
package com.elsarix.pdfview;

import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.File;
import java.io.IOException;

/**
 * A view that shows the pages of a PDF file. Pages are numbered from 1.
 */
public interface IPDFView
{
	void fromFile( File file, PDFViewSettings settings ) throws IOException;

	void setListener( PDFViewListener listener );

	void show( boolean resetState );

	void hide();

	void dispose();

	int currentPage();

	int totalPages();

	/** Returns false for a page outside the document. */
	boolean setPage( int page );

	// Implemented by the View the PDF view is.
	ViewParent getParent();

	void setLayoutParams( ViewGroup.LayoutParams params );
}
