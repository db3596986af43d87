/*
 * Turns ActionScript x, y, width and height into an Android Rect and hands it to the manager for
 * the view with the identifier in the first argument.
 */
package com.elsarix.extension.pdfreader.functions.pdfview;

import android.graphics.Rect;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.pdfreader.PDFReaderContext;
import com.elsarix.extension.pdfreader.utils.Errors;

public class SetViewportFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext freContext, FREObject[] freObjects )
	{
		FREObject result = null;
		try
		{
			PDFReaderContext context = (PDFReaderContext) freContext;
			// x, y, width and height arrive as ActionScript Numbers.
			int x = (int) freObjects[1].getAsDouble();
			int y = (int) freObjects[2].getAsDouble();
			// Rect takes left, top, right and bottom, so the width and height are added to x and
			// y. For example, x 10.7, y 20, width 300.9 and height 400 give Rect(10, 20, 310,
			// 420), because each value is first truncated toward zero.
			Rect viewport = new Rect( x, y, x + (int) freObjects[3].getAsDouble(), y + (int) freObjects[4].getAsDouble() );
			result = FREObject.newObject( context.manager().setViewport( freObjects[0].getAsInt(), viewport ) );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}
}
