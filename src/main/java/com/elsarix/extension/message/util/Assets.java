/*
 * Copies a file into a cache directory under its own file name and returns the copy, or returns
 * the source unchanged when no copy is made.
 */
package com.elsarix.extension.message.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Assets
{
	/**
	 * Copies the file at path into the app's external cache, which other apps can read, and
	 * returns the copy. A missing source, or one already there, is returned as it is.
	 */
	public static File copyFileToPublicCache( Context context, String path ) throws Exception
	{
		File source = new File( path );
		// getExternalCacheDir() returns null when shared storage is unavailable. The internal
		// cache is then used, which other apps cannot read.
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		File copy = new File( dir, source.getName() );
		// File.equals compares paths, so a file already in that cache is not copied onto itself.
		// That matters because FileOutputStream would empty it before it was read.
		if (!source.exists() || source.equals( copy ))
			return source;
		try (InputStream in = new FileInputStream( source ); OutputStream out = new FileOutputStream( copy ))
		{
			byte[] buffer = new byte[8192];
			// read returns -1 at end of file, which ends the loop.
			for (int n; (n = in.read( buffer )) > 0; )
				out.write( buffer, 0, n );
		}
		return copy;
	}
}
