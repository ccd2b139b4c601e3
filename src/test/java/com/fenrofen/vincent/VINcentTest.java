/*
 * Drives VINcent through its menus, slider and back key, with GalleryProvider answering its
 * picker. Before each test, launch starts a fresh activity and writes a uniform 40 x 40 PNG. pick
 * hands that file to the chooser VINcent opened at launch. menu and choose press menu items and
 * list entries, idling the main looper so their work is done before the checks. Results are read
 * from imageView's bitmap, textView1's text and the seekBar.
 */
package com.fenrofen.vincent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of VINcent, each through the activity as Robolectric, its host, runs it. */
@RunWith( RobolectricTestRunner.class )
public class VINcentTest
{
	// average 110
	private static final int PICTURE = Color.rgb( 200, 100, 30 );

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A new activity for each test; setup has taken it through create, start and resume, so its
	 * picker is already waiting.
	 */
	private VINcent app;
	/**
	 * photo.png in the temporary folder; saved files land beside it.
	 */
	private File picture;

	@Before
	public void launch() throws Exception
	{
		app = Robolectric.buildActivity( VINcent.class ).setup().get();
		// a square picture covers the portrait screen once fitted
		picture = folder.newFile( "photo.png" );
		final Bitmap b = Bitmap.createBitmap( 40, 40, Bitmap.Config.ARGB_8888 );
		b.eraseColor( PICTURE );
		try( FileOutputStream out = new FileOutputStream( picture ) )
		{
			b.compress( Bitmap.CompressFormat.PNG, 100, out );
		}
	}

	private void pick()
	{
		GalleryProvider.pick( app, picture );
	}

	private void menu( final int id )
	{
		// Invokes the item as a tap on the options menu would, without opening the menu.
		app.getWindow().performPanelIdentifierAction( Window.FEATURE_OPTIONS_PANEL, id, 0 );
		// Runs what the item left queued on the main thread before the caller checks anything.
		shadowOf( Looper.getMainLooper() ).idle();
	}

	private void choose( final int list, final int item )
	{
		menu( list );
		// Clicks by position in the dialog the item opened; the texts checked below show that
		// entries 0 and 1 of Effects_Colors are BW and Inversed, and entry 2 of Effects_Paint is
		// Coal.
		shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).clickOnItem( item );
	}

	private Bitmap shown()
	{
		// Assumes a picture is shown; the test with no picture checks getDrawable for null
		// instead.
		return ( (BitmapDrawable)app.imageView.getDrawable() ).getBitmap();
	}

	private static int gray( final int v )
	{
		return Color.rgb( v, v, v );
	}

	@Test
	public void launchOpensThePickerWithTheSliderHidden()
	{
		final ShadowActivity.IntentForResult picker = shadowOf( app ).getNextStartedActivityForResult();
		assertEquals( 1, picker.requestCode );
		assertEquals( Intent.ACTION_CHOOSER, picker.intent.getAction() );
		final Intent get = picker.intent.getParcelableExtra( Intent.EXTRA_INTENT );
		assertEquals( Intent.ACTION_GET_CONTENT, get.getAction() );
		assertEquals( "image/*", get.getType() );
		assertEquals( View.INVISIBLE, app.seekBar.getVisibility() );
		assertEquals( app.getString( R.string.Start_Message ), app.textView1.getText().toString() );
	}

	@Test
	public void pickedPictureShowsFittedToTheScreen()
	{
		pick();
		// Robolectric's 320 x 470 px screen less the status (24 px) and navigation (48 px) bars
		assertEquals( 320, shown().getWidth() );
		assertEquals( 398, shown().getHeight() );
		assertEquals( PICTURE, shown().getPixel( 160, 200 ) );
	}

	@Test
	public void colourEffectsFilterAndStack()
	{
		pick();
		choose( R.id.Effects_Colors, 0 );
		assertEquals( gray( 110 - 50 ), shown().getPixel( 160, 200 ) );
		assertEquals( View.VISIBLE, app.seekBar.getVisibility() );
		assertEquals( " + BW", app.textView1.getText().toString() );
		choose( R.id.Effects_Colors, 1 );
		// Inversed works on the grey 60 that BW left, not on the picture: 255 - 60 + 50 = 245, so
		// effects stack.
		assertEquals( gray( 255 - 60 + 50 ), shown().getPixel( 160, 200 ) );
		assertEquals( " + BW + Inversed", app.textView1.getText().toString() );
	}

	@Test
	public void paintEffectFilters()
	{
		pick();
		choose( R.id.Effects_Paint, 2 );
		// Coal at 50 whitens pixels brighter than 100
		assertEquals( Color.WHITE, shown().getPixel( 160, 200 ) );
		assertEquals( View.VISIBLE, app.seekBar.getVisibility() );
		assertEquals( " + Coal", app.textView1.getText().toString() );
	}

	@Test
	public void effectWithoutPictureOnlyToasts()
	{
		choose( R.id.Effects_Colors, 0 );
		assertEquals( "no pictures found", ShadowToast.getTextOfLatestToast() );
		// With no picture nothing is loaded: the toast is the only result.
		assertNull( app.imageView.getDrawable() );
	}

	@Test
	public void sliderReappliesTheLatestEffectAtItsStrength()
	{
		pick();
		choose( R.id.Effects_Colors, 0 );
		choose( R.id.Effects_Colors, 1 );
		// Touches go at half the bar's height so they land on it, and moving from x 40 to 80
		// changes the level.
		final float y = app.seekBar.getHeight() / 2f;
		final long now = SystemClock.uptimeMillis();
		app.seekBar.dispatchTouchEvent( MotionEvent.obtain( now, now, MotionEvent.ACTION_DOWN, 40, y, 0 ) );
		app.seekBar.dispatchTouchEvent( MotionEvent.obtain( now, now, MotionEvent.ACTION_MOVE, 80, y, 0 ) );
		// The dialog shows while the finger is down and goes once it lifts.
		assertTrue( VINcent.progressDialog.isShowing() );
		app.seekBar.dispatchTouchEvent( MotionEvent.obtain( now, now, MotionEvent.ACTION_UP, 80, y, 0 ) );
		// The level is read back instead of fixed, since the level that x 80 gives depends on the
		// bar's size and range.
		final int level = app.seekBar.getProgress();
		assertTrue( level < 50 );
		// only Inversed, on the reloaded picture
		assertEquals( Color.rgb( 55 + level, 155 + level, 225 + level ), shown().getPixel( 160, 200 ) );
		assertFalse( VINcent.progressDialog.isShowing() );
		// a key moves it with no touch to let go of: applied at once
		app.seekBar.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT ) );
		// One key step is expected to add exactly 1 to the level, so each channel rises by one.
		assertEquals( Color.rgb( 56 + level, 156 + level, 226 + level ), shown().getPixel( 160, 200 ) );
		assertFalse( VINcent.progressDialog.isShowing() );
	}

	@Test
	public void saveWritesTheFilteredPictureBesideThePickedOne()
	{
		pick();
		menu( R.id.SaveToFile );
		// Only photo.png is there: saving with no effect applied wrote nothing.
		assertEquals( 1, folder.getRoot().list().length );
		choose( R.id.Effects_Colors, 0 );
		menu( R.id.SaveToFile );
		final File saved = new File( folder.getRoot(), "photo_bw.png" );
		assertEquals( gray( 60 ), BitmapFactory.decodeFile( saved.getPath() ).getPixel( 160, 200 ) );
		assertEquals( "Saved to file: photo_bw.png", ShadowToast.getTextOfLatestToast() );
		// the name taken by a folder: the save fails and says so
		saved.delete();
		// A folder now holds the name, so writing the PNG there fails.
		saved.mkdir();
		menu( R.id.SaveToFile );
		assertEquals( app.getString( R.string.Save_Failed ), ShadowToast.getTextOfLatestToast() );
	}

	@Test
	public void infoAndHelpShowTheirTextsUntilOk()
	{
		final int[][] items = { { R.id.info, R.string.info_text }, { R.id.help, R.string.help_text } };
		for( final int[] item : items )
		{
			menu( item[0] );
			final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals( app.getString( item[1] ), shadowOf( dialog ).getMessage().toString() );
			// OK is pressed through its button, and idle lets the dismissal run before isShowing
			// is checked.
			dialog.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
			shadowOf( Looper.getMainLooper() ).idle();
			assertFalse( dialog.isShowing() );
		}
	}

	@Test
	public void exitFinishesTheApp()
	{
		// System.exit would end the test run: it is refused here, after finish
		System.setSecurityManager( new SecurityManager()
		{
			@Override
			public void checkPermission( final Permission permission ) {}

			@Override
			public void checkExit( final int status )
			{
				throw new SecurityException( "exit " + status );
			}
		} );
		try
		{
			// The exit runs on the test thread, so the refused exit surfaces here as
			// SecurityException, after finish has been called.
			assertThrows( SecurityException.class, () -> menu( R.id.exit ) );
		}
		finally
		{
			// Removed even if the assertion fails; left in place, it would refuse every later
			// exit, including the test runner's.
			System.setSecurityManager( null );
		}
		assertTrue( app.isFinishing() );
	}

	private void back()
	{
		// Down then up, as a real press sends; idle runs what the release queued.
		app.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
		app.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
		shadowOf( Looper.getMainLooper() ).idle();
	}

	@Test
	public void backWithoutPictureLeaves()
	{
		back();
		assertTrue( app.isFinishing() );
	}

	@Test
	public void backPicksAgainThenUndoesEffects()
	{
		pick();
		back();
		// The launch's chooser was taken by the first pick, so this one was opened by back; peek
		// leaves it queued for the next pick.
		assertEquals( Intent.ACTION_CHOOSER, shadowOf( app ).peekNextStartedActivity().getAction() );
		assertFalse( app.isFinishing() );
		pick();
		choose( R.id.Effects_Colors, 0 );
		back();
		// With an effect applied, back undoes it instead of picking again: the picture's own
		// colour returns, the label empties, the slider hides and no picker starts.
		assertEquals( PICTURE, shown().getPixel( 20, 20 ) );
		assertEquals( "", app.textView1.getText().toString() );
		assertEquals( View.INVISIBLE, app.seekBar.getVisibility() );
		assertNull( shadowOf( app ).peekNextStartedActivity() );
	}
}
