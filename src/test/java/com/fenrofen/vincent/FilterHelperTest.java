/*
 * Tests FilterHelper's three jobs on Robolectric bitmaps. One test runs each row of FILTERS
 * through applyFilter on a 3 x 3 picture and reads back only the centre pixel. The fitting tests
 * draw striped pictures, save them as PNG files in the temporary folder and load them through
 * loadScreenFitted, with a freshly launched VINcent supplying the screen. They then check the size
 * and the corner colours. The last test saves into that folder and checks both the returned name
 * and the file on disk.
 */
package com.fenrofen.vincent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the jobs rest on: the filters, the fitting to the screen, the saved file's name. */
@RunWith( RobolectricTestRunner.class )
public class FilterHelperTest
{
	/**
	 * A new empty folder for each test, deleted after it, so no test sees another's pictures or
	 * saved files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Its channels average (200 + 100 + 30) / 3 = 110, so BW at 50 is expected at grey 60;
	 * INVERSED at 100 expects 255 - 200 + 100 = 155 for red, while green and blue pass 255 and are
	 * expected at 255.
	 */
	private static final int ORANGE = Color.rgb( 200, 100, 30 );
	/**
	 * Also averages 110, with channels closer together, for the SHIFTED and SANDY rows.
	 */
	private static final int MIXED = Color.rgb( 100, 120, 110 );

	// effect, level, the picture's colour, the colour right of and below (1, 1), and (1, 1) after
	private static final Object[][] FILTERS = {
		{ EffectType.BW, 50, ORANGE, ORANGE, Color.rgb( 60, 60, 60 ) },
		// channels past 0 and 255 are clamped, not spilled into the next one
		{ EffectType.BW, 50, Color.rgb( 30, 30, 30 ), Color.rgb( 30, 30, 30 ), Color.BLACK },
		{ EffectType.INVERSED, 100, ORANGE, ORANGE, Color.rgb( 155, 255, 255 ) },
		{ EffectType.INVERSED, 10, ORANGE, ORANGE, Color.rgb( 65, 165, 235 ) },
		{ EffectType.STAMP, 27, ORANGE, ORANGE, Color.WHITE },
		{ EffectType.STAMP, 0, ORANGE, ORANGE, Color.BLACK },
		{ EffectType.SHIFTED, 10, MIXED, MIXED, Color.rgb( 87, 64, 243 ) },
		{ EffectType.SANDY, 10, MIXED, MIXED, Color.rgb( 176, 79, 84 ) },
		// five samples: three of 100 and two of 200
		{ EffectType.BLUR, 5, Color.rgb( 100, 100, 100 ), Color.rgb( 200, 200, 200 ), Color.rgb( 140, 140, 140 ) },
		// two pixels away reaches past the border: untouched
		{ EffectType.BLUR, 10, Color.rgb( 100, 100, 100 ), Color.rgb( 200, 200, 200 ), Color.rgb( 100, 100, 100 ) },
		{ EffectType.DREAM, 99, ORANGE, ORANGE, Color.rgb( 60, 170, 247 ) },
		{ EffectType.IMPRESSION, 60, ORANGE, ORANGE, Color.rgb( 255, 100, 30 ) },
		{ EffectType.IMPRESSION, 60, Color.rgb( 30, 100, 20 ), Color.rgb( 30, 100, 20 ), Color.rgb( 30, 200, 20 ) },
		{ EffectType.IMPRESSION, 60, Color.rgb( 10, 20, 90 ), Color.rgb( 10, 20, 90 ), Color.rgb( 10, 20, 180 ) },
		{ EffectType.IMPRESSION, 60, Color.rgb( 100, 100, 50 ), Color.rgb( 100, 100, 50 ), Color.rgb( 100, 100, 50 ) },
		{ EffectType.PEN, 50, Color.rgb( 10, 10, 10 ), Color.rgb( 200, 200, 200 ), Color.BLACK },
		{ EffectType.PEN, 50, ORANGE, ORANGE, Color.WHITE },
		{ EffectType.PENCIL, 1, ORANGE, ORANGE, Color.rgb( 11, 11, 11 ) },
		{ EffectType.PENCIL, 30, ORANGE, ORANGE, Color.WHITE },
		{ EffectType.COAL, 50, ORANGE, ORANGE, Color.WHITE },
		{ EffectType.COAL, 60, ORANGE, ORANGE, Color.BLACK },
		{ EffectType.WATERCOLOR, 20, ORANGE, ORANGE, Color.rgb( 255, 200, 60 ) },
		{ EffectType.PICASSO, 14, ORANGE, ORANGE, Color.rgb( 255, 55, 195 ) },
		{ EffectType.RAINBOW, 25, ORANGE, ORANGE, Color.rgb( 125, 100, 30 ) },
		{ EffectType.RAINBOW, 75, Color.rgb( 0, 15, 70 ), Color.rgb( 0, 15, 70 ), Color.rgb( 0, 90, 240 ) },
		{ EffectType.REVOLUTION, 100, Color.rgb( 240, 240, 240 ), Color.rgb( 240, 240, 240 ), Color.WHITE },
		{ EffectType.REVOLUTION, 100, Color.rgb( 10, 20, 30 ), Color.rgb( 10, 20, 30 ), Color.BLACK },
		{ EffectType.REVOLUTION, 100, Color.rgb( 200, 150, 50 ), Color.rgb( 200, 150, 50 ), Color.YELLOW },
		{ EffectType.REVOLUTION, 100, Color.rgb( 200, 60, 150 ), Color.rgb( 200, 60, 150 ), Color.RED },
		{ EffectType.REVOLUTION, 100, Color.rgb( 60, 200, 150 ), Color.rgb( 60, 200, 150 ), Color.GREEN },
		{ EffectType.REVOLUTION, 100, Color.rgb( 60, 150, 200 ), Color.rgb( 60, 150, 200 ), Color.BLUE },
		{ EffectType.REVOLUTION, 100, Color.rgb( 90, 90, 90 ), Color.rgb( 90, 90, 90 ), Color.WHITE },
	};

	/**
	 * All rows share one test, so the first row that fails stops the loop; the message names the
	 * effect and level of that row.
	 */
	@Test
	public void eachFilterBranchGivesItsColour()
	{
		for( final Object[] row : FILTERS )
		{
			// Three by three, so the centre (1, 1) has a neighbour on every side; the result is
			// read from b itself, so applyFilter must change it in place.
			final Bitmap b = Bitmap.createBitmap( 3, 3, Bitmap.Config.ARGB_8888 );
			b.eraseColor( (Integer)row[2] );
			// Only the right and lower neighbours take row[3], while left, above and the centre
			// keep row[2]; for the first BLUR row that gives (3 x 100 + 2 x 200) / 5 = 140.
			b.setPixel( 2, 1, (Integer)row[3] );
			b.setPixel( 1, 2, (Integer)row[3] );
			FilterHelper.applyFilter( b, (EffectType)row[0], (Integer)row[1] );
			// Hex strings make a failure show the channels, as ff3c3c3c for grey 60, instead of a
			// negative int.
			assertEquals( row[0] + " at " + row[1], Integer.toHexString( (Integer)row[4] ),
					Integer.toHexString( b.getPixel( 1, 1 ) ) );
		}
	}

	// three stripes, red, green and blue; the middle one is wide enough to fill the screen alone
	private Bitmap fit( final int width, final int height, final boolean across ) throws Exception
	{
		final Bitmap b = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		final int length = across ? width : height;
		for( int x = 0; x < width; x++ )
		{
			for( int y = 0; y < height; y++ )
			{
				final int at = across ? x : y;
				// First quarter red, middle half green, last quarter blue: for length 40, 0 to 9
				// are red, 10 to 29 green and 30 to 39 blue.
				b.setPixel( x, y, at < length / 4 ? Color.RED : at < length * 3 / 4 ? Color.GREEN : Color.BLUE );
			}
		}
		// newFile fails if the name already exists, so one test must not call fit twice with the
		// same size.
		final File file = folder.newFile( width + "x" + height + ".png" );
		try( FileOutputStream out = new FileOutputStream( file ) )
		{
			// PNG is lossless, so the stripe colours reach loadScreenFitted exactly; the quality
			// of 100 is ignored for this format.
			b.compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		// A new VINcent is launched for every call, and its window gives the screen the picture is
		// fitted to.
		return FilterHelper.loadScreenFitted( Robolectric.setupActivity( VINcent.class ), file.getPath() );
	}

	/**
	 * Green in both the top-left and bottom-right corners shows that the red and blue outer
	 * quarters were cropped away and the middle kept.
	 */
	private static void assertCorners( final Bitmap b, final int width, final int height, final int colour )
	{
		assertEquals( width, b.getWidth() );
		assertEquals( height, b.getHeight() );
		assertEquals( colour, b.getPixel( 0, 0 ) );
		assertEquals( colour, b.getPixel( width - 1, height - 1 ) );
	}

	@Test
	public void portraitScreenScalesToCoverAndCropsTheMiddle() throws Exception
	{
		// 320 x 398 usable: 40 x 20 scales by 19.9 to 796 x 398, cropped from x = 238
		assertCorners( fit( 40, 20, true ), 320, 398, Color.GREEN );
		// narrower than the screen: 20 x 60 scales by 16 to 320 x 960, cropped from y = 281
		assertCorners( fit( 20, 60, false ), 320, 398, Color.GREEN );
		// 285 times 398 / 285 falls just short of 398 in float
		assertEquals( 398, fit( 400, 285, true ).getHeight() );
		// already the usable size: still a bitmap that the filters can write
		assertTrue( fit( 320, 398, true ).isMutable() );
	}

	/**
	 * The land qualifier turns the 320 x 470 screen to 470 x 320, which less the 24 and 48 px bars
	 * leaves 470 x 248.
	 */
	@Test
	@Config( qualifiers = "land" )
	public void landscapeScreenScalesToTheWidthAndCropsTheMiddle() throws Exception
	{
		// 470 x 248 usable: 20 x 40 scales by 23.5 to 470 x 940, cropped from y = 346
		assertCorners( fit( 20, 40, false ), 470, 248, Color.GREEN );
	}

	/**
	 * The folder a.b holds a dot, so the expected name shows the cut is made at the last dot of
	 * the file's own name: my.photo.jpg keeps my.photo.
	 */
	@Test
	public void savedFileIsNamedAfterPictureAndEffect() throws Exception
	{
		final Bitmap b = Bitmap.createBitmap( 2, 2, Bitmap.Config.ARGB_8888 );
		final String dir = folder.newFolder( "a.b" ).getPath();
		final FilterHelper helper = new FilterHelper();
		// Only the file's name comes back, not its path.
		assertEquals( "my.photo_watercolor.png", helper.saveFilteredPng( b, EffectType.WATERCOLOR, dir + "/my.photo.jpg" ) );
		assertEquals( true, new File( dir, "my.photo_watercolor.png" ).isFile() );
		// a folder that is not there: the save fails with an empty name
		assertEquals( "", helper.saveFilteredPng( b, EffectType.BW, dir + "/gone/photo.jpg" ) );
	}
}
