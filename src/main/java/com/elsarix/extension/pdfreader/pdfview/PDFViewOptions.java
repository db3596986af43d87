/*
 * Holds, as plain public fields, the settings read from the ActionScript object given to
 * pdfview_create; nothing here checks them or supplies defaults.
 */
package com.elsarix.extension.pdfreader.pdfview;

/**
 * The options that pdfview_create takes from its ActionScript object.
 */
public class PDFViewOptions
{
	/** A local path or an http(s) URL. */
	public String  filepath;
	/** "always" reuses a downloaded file; anything else downloads it again. */
	public String  cachePolicy;
	public boolean showDoneButton;
	public boolean showTitle;
	/** "vertical" or "horizontal". */
	public String  scrollDirection;
	/** "width" or "page". */
	public String  fitMode;
}
