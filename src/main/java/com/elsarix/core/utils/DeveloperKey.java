/*
 * Checks a developer key by verifying it as a SHA256withECDSA signature over the UTF-8 bytes of
 * the package name, using the public key embedded below. Each VDK function stores the result in
 * its context's v flag. Nothing is cached, so every call parses the key and builds a new
 * Signature.
 */
package com.elsarix.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The developer key check that both extensions' vV2 functions run: a key is the Base64 SHA256withECDSA
 * signature of the application's package name, verified against the public key below.
 */
public class DeveloperKey
{
	private static final String PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAESxv6mv/0sUeaSBaEoGBRJLdXbZdN7dPJaHA/J4p18qOz9gj8Dfd87HG/df5yG897aDCtgpp+TwhEdocF6rk6Yg==";

	/**
	 * Returns true only for a key that verifies for this package; any malformed key gives false.
	 */
	public static boolean verify( String packageName, String key )
	{
		try
		{
			// The embedded key is X.509 SubjectPublicKeyInfo bytes in Base64 and is parsed anew on
			// each call.
			PublicKey publicKey = KeyFactory.getInstance( "EC" ).generatePublic( new X509EncodedKeySpec( Base64.decode( PUBLIC_KEY, Base64.DEFAULT ) ) );
			Signature signature = Signature.getInstance( "SHA256withECDSA" );
			signature.initVerify( publicKey );
			signature.update( packageName.getBytes( StandardCharsets.UTF_8 ) );
			return signature.verify( Base64.decode( key, Base64.DEFAULT ) );
		}
		catch (Exception e)
		{
			// Bad Base64, a malformed signature and a null packageName (which throws at getBytes)
			// all end here, so none of them can set v.
			return false;
		}
	}
}
