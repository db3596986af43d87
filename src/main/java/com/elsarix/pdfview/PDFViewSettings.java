/*
 * Holds the display options that PDFView reads in fromFile and layoutPages; by default the bar
 * shows the title and a Done button, and pages scroll vertically at full width.
 */
package com.elsarix.pdfview;

public class PDFViewSettings
{
	public static final String SCROLL_HORIZONTAL = "horizontal";
	public static final String FIT_PAGE          = "page";

	public boolean showDoneButton  = true;
	public boolean showTitle       = true;
	/** "vertical" (the default) or SCROLL_HORIZONTAL. */
	public String  scrollDirection = "vertical";
	/** "width" (the default): a page fills the view's width; FIT_PAGE: a whole page fits in the view. */
	public String  fitMode         = "width";
}
