/*
 * Drives the PDF reader extension through AirHost against examples/guide.pdf, used either as a
 * local path or served by a local HttpServer on a free port. Each test loads the extension fresh
 * and starts the server. The server counts requests so caching can be checked, and fails the first
 * request to a path containing "flaky". Results are checked from printed return values and events
 * and, where drawing matters, from the view tree under the activity's content view.
 */
package com.elsarix.extension.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elsarix.extension.AirHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** The PDF reader functions through the example host, on examples/guide.pdf (three pages). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFReaderTest
{
	/**
	 * A fixed pdfview_create line for the local file, shared by the tests.
	 */
	private static final String LOCAL = create( "examples/guide.pdf", "never" );
	private AirHost host;
	private HttpServer server;
	/**
	 * Volatile because the server handler runs on the server's own threads while the test thread
	 * reads the count.
	 */
	private volatile int requests = 0;

	@Before
	public void load() throws Exception
	{
		host = new AirHost();
		host.run( "extension com.elsarix.extension.pdfreader.PDFReaderExtension" );
		((PDFReaderContext) host.context).v = true;
		// Serves guide.pdf at any path but fails the first request for a "flaky" one.
		server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.createContext( "/", exchange -> {
			byte[] pdf = Files.readAllBytes( Paths.get( "examples/guide.pdf" ) );
			// The count rises on every request, so only the first request of a test can fail, and
			// only for a path containing "flaky".
			boolean fail = requests++ == 0 && exchange.getRequestURI().getPath().contains( "flaky" );
			// Length -1 sends the 500 with no body; the 200 announces the file's exact length.
			exchange.sendResponseHeaders( fail ? 500 : 200, fail ? -1 : pdf.length );
			exchange.getResponseBody().write( fail ? new byte[0] : pdf );
			exchange.close();
		} );
		server.start();
	}

	@After
	public void stop()
	{
		// A delay of 0 stops the server at once.
		server.stop( 0 );
	}

	private void expect( String line, String printed ) throws Exception
	{
		String out = host.run( line );
		assertTrue( out, out.contains( printed ) );
	}

	private static String create( String filepath, String cachePolicy )
	{
		// Builds a pdfview_create call whose single argument is an options object with the bar
		// shown, vertical scrolling and width fit.
		return "pdfview_create [{\"filepath\": \"" + filepath + "\", \"cachePolicy\": \"" + cachePolicy
				+ "\", \"showDoneButton\": true, \"showTitle\": true, \"scrollDirection\": \"vertical\", \"fitMode\": \"width\"}]";
	}

	private String url( String path )
	{
		// Remote files use the "always" policy, so a second create for the same URL can reuse the
		// earlier download.
		return create( "http://127.0.0.1:" + server.getAddress().getPort() + path, "always" );
	}

	private ViewGroup view()
	{
		// The content view's first child is the shown PDF view, or null when nothing is shown.
		return (ViewGroup) ((ViewGroup) host.activity.findViewById( android.R.id.content )).getChildAt( 0 );
	}

	@Test
	public void infoAndTheKeyRefusalWhichCreatesNothing() throws Exception
	{
		expect( "isSupported", "-> true" );
		expect( "version", "-> 1.0" );
		expect( "implementation", "-> Android" );
		expect( "vV2 [\"made-up\"]", "-> false" );
		expect( "vV2 [\"\"]", "-> false" );
		// After the refused calls, create returns -1 and loading identifier 0 is false, so nothing
		// was created.
		expect( LOCAL, "-> -1" );
		expect( "pdfview_load [0]", "-> false" );
	}

	@Test
	public void localFileLoadsUnderSuccessiveIdentifiers() throws Exception
	{
		expect( "pdfview_isSupported", "-> true" );
		// Identifiers start at 0 and rise by one with each create.
		expect( LOCAL, "-> 0" );
		expect( LOCAL, "-> 1" );
		expect( "pdfview_load [1]", "event pdfview:load:complete {\"identifier\":1}" );
	}

	@Test
	public void showDrawsThePageAndHideOrDoneRemovesIt() throws Exception
	{
		host.run( LOCAL );
		expect( "pdfview_show [0, true]", "event pdfview:shown {\"identifier\":0}" );
		// Reaches the first page: the PDF view's second child is the scroller (the bar is first),
		// and the scroller's child is the page strip.
		ImageView page = (ImageView) ((ViewGroup) ((ViewGroup) view().getChildAt( 1 )).getChildAt( 0 )).getChildAt( 0 );
		Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
		int[] row = new int[bitmap.getWidth()];
		// Reads the middle row of the first page; any pixel that is not white shows that content
		// was drawn over the white fill.
		bitmap.getPixels( row, 0, row.length, 0, bitmap.getHeight() / 2, row.length, 1 );
		assertTrue( Arrays.stream( row ).anyMatch( pixel -> pixel != Color.WHITE ) );
		expect( "pdfview_hide [0]", "event pdfview:hidden" );
		assertNull( view() );
		// Hiding a view that is already hidden is refused.
		expect( "pdfview_hide [0]", "-> false" );
		host.run( "pdfview_show [0, false]" );
		// The Done button in the bar hides the view just as pdfview_hide does.
		expect( "tap Done", "event pdfview:hidden" );
		assertNull( view() );
	}

	@Test
	public void viewportPlacesTheViewAtTheNextShow() throws Exception
	{
		host.run( LOCAL );
		host.run( "pdfview_setViewport [0, 10, 20, 100, 200]" );
		host.run( "pdfview_show [0, true]" );
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view().getLayoutParams();
		// setViewport's x, y, width and height become the view's left and top margins and its
		// size.
		assertEquals( Arrays.asList( 10, 20, 100, 200 ), Arrays.asList( lp.leftMargin, lp.topMargin, lp.width, lp.height ) );
	}

	@Test
	public void pagesFollowSetPageWithinTheDocument() throws Exception
	{
		host.run( LOCAL );
		host.run( "pdfview_show [0, true]" );
		// guide.pdf has three pages, so 4 and 0 are out of range; identifier 42 was never created,
		// which gives -1 and false.
		expect( "pdfview_totalPages [0]", "-> 3" );
		expect( "pdfview_setPage [0, 2]", "-> true" );
		expect( "pdfview_currentPage [0]", "-> 2" );
		expect( "pdfview_setPage [0, 4]", "-> false" );
		expect( "pdfview_setPage [0, 0]", "-> false" );
		expect( "pdfview_currentPage [42]", "-> -1" );
		expect( "pdfview_show [42, true]", "-> false" );
	}

	@Test
	public void disposeReleasesTheViewAndShowRebuildsIt() throws Exception
	{
		host.run( LOCAL );
		host.run( "pdfview_show [0, true]" );
		// dispose also hides the shown view; afterwards the page count is unknown, and show loads
		// the file again before showing it.
		expect( "pdfview_dispose [0]", "pdfview:hidden" );
		expect( "pdfview_totalPages [0]", "-> -1" );
		expect( "pdfview_show [0, true]", "load:complete {\"identifier\":0}\nevent pdfview:shown" );
	}

	@Test
	public void showDuringDownloadWaitsAndAlwaysReusesTheCache() throws Exception
	{
		host.run( url( "/doc.pdf" ) );
		// A show during a download returns false at once; the view appears when loading completes,
		// which is printed after the return value.
		expect( "pdfview_show [0, true]", "loading {\"identifier\":0}\npdfview_show -> false\nevent pdfview:load:complete {\"identifier\":0}\nevent pdfview:shown" );
		host.run( url( "/doc.pdf" ) );
		expect( "pdfview_load [1]", "event pdfview:load:complete {\"identifier\":1}" );
		// Both views cost a single request, so the second create reused the cached file.
		assertEquals( 1, requests );
	}

	@Test
	public void failedDownloadReportsAnErrorAndCanBeRetried() throws Exception
	{
		host.run( url( "/flaky.pdf" ) );
		// The server's 500 comes back as an error message starting with HTTP; the retry succeeds
		// because only the first request fails.
		expect( "pdfview_load [0]", "event pdfview:load:error {\"identifier\":0,\"code\":0,\"message\":\"HTTP 500" );
		expect( "pdfview_load [0]", "event pdfview:load:complete" );
	}

	@Test
	public void unsupportedViewOpensTheDevicesPdfViewer() throws Exception
	{
		host.run( LOCAL );
		// SDK 13 is below even PDFViewAlt's minimum of 14, so show starts OpenPDFActivity, which
		// sends a VIEW intent for the file.
		host.run( "sdk 13" );
		String out = host.run( "pdfview_show [0, true]" );
		// Restores the SDK level right after the show, before the assertion can fail.
		host.run( "sdk 35" );
		assertTrue( out, out.matches( "(?s).*activity .*OpenPDFActivity\nintent android.intent.action.VIEW type=application/pdf data=file:.*/guide.pdf.*" ) );
	}
}
