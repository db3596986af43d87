/*
 * Hands the file named by the "filepath" extra to whichever activity handles ACTION_VIEW for
 * application/pdf, granting it read access to the file URI, then finishes at once.
 */
package com.elsarix.extension.pdfreader.pdfview.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elsarix.extension.pdfreader.utils.Errors;

import java.io.File;

/**
 * Opens the file of the "filepath" extra in the device's PDF viewer, where the in-app view is
 * unsupported, and finishes.
 */
public class OpenPDFActivity extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		try
		{
			Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setDataAndType( Uri.fromFile( new File( getIntent().getStringExtra( "filepath" ) ) ), "application/pdf" );
			intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
			startActivity( intent );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		// Runs after a failed launch too, so this activity never stays on screen.
		finish();
	}
}
