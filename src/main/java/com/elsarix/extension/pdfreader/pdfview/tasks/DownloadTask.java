/*
 * Runs one HTTP GET off the main thread, writes the body to a sibling ".part" file, and only then
 * replaces the target by deleting it and renaming the partial file; a non-200 status, an I/O error
 * or a failed rename comes back as text.
 */
package com.elsarix.extension.pdfreader.pdfview.tasks;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads params[0] (url) into params[1] (localFile); params[2] is the cache policy. The result
 * is null on success, or the error text.
 */
public class DownloadTask extends AsyncTask<String, Void, String>
{
	@Override
	protected String doInBackground( String... params )
	{
		// The data goes to a partial file first, so a failed download leaves no cache file.
		File localFile = new File( params[1] );
		File partFile  = new File( params[1] + ".part" );
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL( params[0] ).openConnection();
			try
			{
				// A non-200 reply returns its status line before any partial file exists, and the
				// finally block still disconnects.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return "HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream( partFile ))
				{
					byte[] buffer = new byte[8192];
					// Copies in 8 KiB chunks until read reports the end of the stream.
					for (int n; (n = in.read( buffer )) > 0; )
						out.write( buffer, 0, n );
				}
			}
			finally
			{
				connection.disconnect();
			}
			localFile.delete();
			return partFile.renameTo( localFile ) ? null : "Could not write " + localFile;
		}
		catch (Exception e)
		{
			partFile.delete();
			return e.toString();
		}
	}
}
