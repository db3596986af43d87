/*
 * Called back by PDFView when its Done button is tapped.
 */
package com.elsarix.pdfview;

public interface PDFViewListener
{
	void onDoneButtonClicked();
}
