/*
 * Runs VINcent end to end for a look at its screen. It launches the app, picks the given picture
 * and lets the main thread finish. It then draws the window into a bitmap and saves that as PNG.
 */
package com.fenrofen.vincent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, as VINcent's host, launches it as the launcher would, answers its
 * picture picker with the file given as -Dpicture, and writes what the window then shows to the
 * PNG file -Dscreenshot (target/vincent-screen.png unless given), whose path it prints. Its name
 * keeps it out of the normal test run: mvn test -Dtest=VINcentStart -Dpicture=PATH runs it.
 */
@RunWith( RobolectricTestRunner.class )
public class VINcentStart
{
	@Test
	public void start() throws Exception
	{
		final Intent launcher = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER );
		final VINcent app = Robolectric.buildActivity( VINcent.class, launcher ).setup().get();
		// With no -Dpicture the property is null, and new File throws NullPointerException before
		// anything is picked.
		GalleryProvider.pick( app, new File( System.getProperty( "picture" ) ) );
		// Runs the work the pick queued on the main thread, so the picture is on screen before the
		// window is drawn.
		shadowOf( Looper.getMainLooper() ).idle();

		final View window = app.getWindow().getDecorView();
		final Bitmap shot = Bitmap.createBitmap( window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888 );
		window.draw( new Canvas( shot ) );
		final File out = new File( System.getProperty( "screenshot", "target/vincent-screen.png" ) )
				.getAbsoluteFile();
		// The output file's folder must already exist, or opening the stream fails.
		try( FileOutputStream stream = new FileOutputStream( out ) )
		{
			shot.compress( Bitmap.CompressFormat.PNG, 100, stream );
		}
		System.out.println( "Screenshot: " + out );
	}
}
