package com.fenrofen.vincent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers to load, filter and save bitmaps; only saveFilteredPng needs an instance, for
 * filterNames.
 */
public final class FilterHelper
{
	/**
	 * Order must match the EffectType ordinals: saveFilteredPng picks the name by ordinal, so
	 * reordering either side mislabels saved files.
	 */
	List<String> filterNames = new ArrayList<>( Arrays.asList( "bw", "inversed", "stamp",
			"shifted", "sandy", "blur", "dream", "impression", "pen", "pencil",
			"coal", "watercolor", "picasso", "rainbow", "revolution" ) );

	// calculate the difference of the current pixel's brightness from the brightness of the pixel in the given direction
	private static double directionalGradient( final Bitmap original, final int x,
			final int y, final Direction dir )
	{
		// Reads the pixels right of and below (x, y), so callers must keep x < width - 1 and y <
		// height - 1.
		final int c = original.getPixel( x, y );
		final int r = Color.red( c );
		final int g = Color.green( c );
		final int b = Color.blue( c );
		// Integer mean of the channels, e.g. (200 + 100 + 31) / 3 = 110.
		final int currentAvg = ( r + g + b ) / 3;
		final int c2 = original.getPixel( x, y + 1 );
		final int r2 = Color.red( c2 );
		final int g2 = Color.green( c2 );
		final int b2 = Color.blue( c2 );
		final int downAvg = ( r2 + g2 + b2 ) / 3;
		final int c3 = original.getPixel( x + 1, y );
		final int r3 = Color.red( c3 );
		final int g3 = Color.green( c3 );
		final int b3 = Color.blue( c3 );
		final int rightAvg = ( r3 + g3 + b3 ) / 3;
		double difference = 0;

		// get x difference
		if( dir == Direction.RIGHT && x > 0 )
		{
			// Positive when the neighbour is brighter, e.g. 150 - 110 = 40; the first column or
			// row, or any other direction, gives 0.
			difference = ( rightAvg - currentAvg );
		}

		// get y difference
		else if( dir == Direction.DOWN && y > 0 )
		{
			difference = ( downAvg - currentAvg );
		}

		return difference;
	}

	// resize bitmap to fit screen
	public static Bitmap loadScreenFitted( final Activity a, final String path )
	{
		// load and scale image
		// Mutable, so that a picture already the size of the screen, which comes back as it is, can
		// still be filtered in place.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		Bitmap b = BitmapFactory.decodeFile( path, options );
		final DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics( dm );
		int height = dm.heightPixels;
		final int width = dm.widthPixels;

		// compute barHeight
		int barHeight = 0;
		int actionBarHeight = 0;

		// compute statusBarHeight
		int statusBarHeight = 0;

		// An id of 0 means the platform defines no such dimension, and that bar counts as 0 px.
		int resourceId = a.getResources().getIdentifier( "status_bar_height", "dimen", "android" );

		if( resourceId > 0 )
		{
			statusBarHeight = a.getResources().getDimensionPixelSize( resourceId );
		}

		barHeight = barHeight + statusBarHeight;

		// compute naviBarHeight
		int naviBarHeight = 0;

		resourceId = a.getResources().getIdentifier( "navigation_bar_height", "dimen", "android" );

		if( resourceId > 0 )
		{
			naviBarHeight = a.getResources().getDimensionPixelSize( resourceId );
		}

		barHeight = barHeight + naviBarHeight;

		// compute actionBarHeight
		resourceId = a.getResources().getIdentifier( "action_bar_height", "dimen", "android" );

		if( resourceId > 0 )
		{
			actionBarHeight = a.getResources().getDimensionPixelSize( resourceId );
		}

		barHeight = barHeight + actionBarHeight;

		// screen height - bars height
		height = height - barHeight;

		// get bitmap dimensions
		final int pictureWidth = b.getWidth();
		final int pictureHeight = b.getHeight();

		// compute scale factor
		float scaleFactor;

		// factor for landscape screens
		if( width > height )
		{
			// The larger factor covers the whole usable area, whichever side the picture's shape
			// leaves short; e.g. on a 1080 x 1584 px usable area a 1000 x 1000 picture scales by
			// 1.584, a 1000 x 2000 one by 1.08.
			scaleFactor = Math.max( (float)width / pictureWidth, (float)height / pictureHeight );
		}
		// factor for square or portrait screens
		else
		{
			scaleFactor = Math.max( (float)height / pictureHeight, (float)width / pictureWidth );
		}

		// rescale, rounding so that float error leaves no side a pixel short of the screen
		Bitmap scaledBitmap = Bitmap.createScaledBitmap( b, Math.round( pictureWidth
				* scaleFactor ), Math.round( pictureHeight * scaleFactor ), true );

		// clip shown area
		final int newWidth = scaledBitmap.getWidth();
		final int newHeight = scaledBitmap.getHeight();
		int startX = 0;
		int startY = 0;
		// Crop is centred on the overflowing axis; e.g. scaled width 1584 on a 1080 px screen
		// gives startX = 252.
		if( newWidth > width )
		{
			startX = ( newWidth - width ) / 2;
		}
		if( newHeight > height )
		{
			startY = ( newHeight - height ) / 2;
		}
		// Result is exactly the usable screen area, width x height.
		b = Bitmap.createBitmap( scaledBitmap, startX, startY, width, height );

		return b;
	}

	/**
	 * Changes b in place and returns the same bitmap, so b must be mutable; effectLevel means
	 * something different for each effect.
	 */
	public static Bitmap applyFilter( final Bitmap b, final EffectType effectType,
			final int effectLevel )
	{
		// get image dimensions
		final int width = b.getWidth();
		final int height = b.getHeight();

		// operate on pixels
		for( int x = 0; x < width - 1; x++ )
		{
			for( int y = 0; y < height - 1; y++ )
			{
				// get pixel color
				int color = b.getPixel( x, y );
				// Alpha is carried through unchanged.
				final int a = Color.alpha( color );
				int r = Color.red( color );
				int g = Color.green( color );
				int bl = Color.blue( color );
				final int avg = ( r + g + bl ) / 3;

				// this is where the magic happens
				switch( effectType )
				{
					// grayscale
					case BW:
					{
						r = g = bl = avg - effectLevel;
						break;
					}

					// inverse
					case INVERSED:
					{
						r = 255 - r + effectLevel;
						g = 255 - g + effectLevel;
						bl = 255 - bl + effectLevel;
						break;
					}

					// comic
					case STAMP:
					{
						// Higher levels lower the cut, e.g. level 27 whitens everything brighter
						// than 100.
						if( avg > 127 - effectLevel )
						{
							r = g = bl = 255;
						}
						else
						{
							r = g = bl = 0;
						}
						break;
					}

					// shifted
					case SHIFTED:
					{
						// r is overwritten first, so the blue formula reads the new red value.
						r = (int)( ( g - effectLevel )
								* Math.sin( ( (float)avg ) / g ) );
						g = (int)( ( bl + effectLevel )
								* Math.cos( ( (float)avg ) / bl ) );
						bl = (int)( ( r - effectLevel ) * Math.tan( ( (float)avg )
								/ r ) );
						break;
					}

					// sandy
					case SANDY:
					{
						r = (int)( ( r - effectLevel ) * Math.tan( ( (float)avg ) / r ) );
						g = (int)( ( g + effectLevel ) * Math.cos( ( (float)avg ) / g ) );
						bl = (int)( ( bl - effectLevel )
								* Math.sin( ( (float)avg ) / bl ) );
						break;
					}

					// blur using a simple algorithm to sum up neighboring pixel
					// colors
					// and divide the color values by the number of sampled pixels.
					// pixels too close to the border are left untouched
					case BLUR:
					{
						// The centre pixel starts the sum, giving five samples with the four
						// neighbours.
						int tempR = r;
						int tempG = g;
						int tempBl = bl;
						// e.g. level 50 samples 10 px away. Writes happen in place, so left and
						// upper neighbours are read already blurred.
						final int bluriness = effectLevel / 5;
						final int NUM_PIXELS = 5;
						if( x - bluriness >= 0 && y - bluriness >= 0
								&& x + bluriness < width && y + bluriness < height )
						{
							color = b.getPixel( x + bluriness, y + 0 );
							tempR = tempR + Color.red( color );
							tempG = tempG + Color.green( color );
							tempBl = tempBl + Color.blue( color );
							color = b.getPixel( x - bluriness, y + 0 );
							tempR = tempR + Color.red( color );
							tempG = tempG + Color.green( color );
							tempBl = tempBl + Color.blue( color );
							color = b.getPixel( x + 0, y + bluriness );
							tempR = tempR + Color.red( color );
							tempG = tempG + Color.green( color );
							tempBl = tempBl + Color.blue( color );
							color = b.getPixel( x + 0, y - bluriness );
							tempR = tempR + Color.red( color );
							tempG = tempG + Color.green( color );
							tempBl = tempBl + Color.blue( color );
							r = tempR / NUM_PIXELS;
							g = tempG / NUM_PIXELS;
							bl = tempBl / NUM_PIXELS;
						}
						else
						{
							// Skips setPixel, leaving pixels near the border untouched.
							continue;
						}
						break;
					}

					// dreamland
					case DREAM:
					{
						// Adding 1 keeps the divisor above 0 at level 0.
						final int intensity = effectLevel + 1;
						r = ( 255 - r ) * avg / intensity;
						g = ( 255 - g ) * avg / intensity;
						bl = ( 255 - bl ) * avg / intensity;
						break;
					}

					// impressionist
					case IMPRESSION:
					{
						// Level 0 gives 3.5, level 100 gives 1.0; only a strictly dominant channel
						// is boosted, so ties change nothing.
						final double light = 1.0 + ( ( 2.5 * ( 100 - effectLevel ) ) / 100 );
						if( r > g && r > bl )
						{
							r *= light;
						}
						else if( g > r && g > bl )
						{
							g *= light;
						}
						else if( bl > r && bl > g )
						{
							bl *= light;
						}

						// Clamp to 0..255 before writing.
						if( r < 0 )
						{
							r = 0;
						}
						if( g < 0 )
						{
							g = 0;
						}
						if( bl < 0 )
						{
							bl = 0;
						}
						if( r > 255 )
						{
							r = 255;
						}
						if( g > 255 )
						{
							g = 255;
						}
						if( bl > 255 )
						{
							bl = 255;
						}
						break;
					}

					// ink drawing
					case PEN:
					{
						// Neighbours right and below are not yet written in this loop order, so
						// both differences use original values.
						final double rightDiff = directionalGradient( b, x, y,
								Direction.RIGHT );
						final double downDiff = directionalGradient( b, x, y,
								Direction.DOWN );

						// Integer division, e.g. level 45 gives a threshold of 4.
						if( rightDiff > effectLevel / 10 || downDiff > effectLevel / 10 )
						{
							r = g = bl = 0;
						}
						else
						{
							r = g = bl = 255;
						}
						break;
					}

					// pencil
					case PENCIL:
					{
						// e.g. avg 100 at level 30 gives 300, capped at 255.
						int intensity = avg * effectLevel / 10;
						if( intensity > 255 )
						{
							intensity = 255;
						}

						r = g = bl = intensity;
						break;
					}

					// coal
					case COAL:
					{
						// e.g. level 64 whitens pixels brighter than 128.
						if( avg > effectLevel * 2 )
						{
							r = g = bl = 255;
						}
						else
						{
							r = g = bl = 0;
						}
						break;
					}

					// watercolor
					case WATERCOLOR:
					{
						// Levels below 10 give multiplier 0 and a black pixel; level 25 doubles
						// each channel.
						final int multiplier = effectLevel / 10;
						r *= multiplier;
						if( r > 255 )
						{
							r = 255;
						}
						g *= multiplier;
						if( g > 255 )
						{
							g = 255;
						}
						bl *= multiplier;
						if( bl > 255 )
						{
							bl = 255;
						}
						break;
					}

					// picasso
					case PICASSO:
					{
						// Negative results become 255, not 0; e.g. level 14 with red 200 gives 255
						// - 400, so 255.
						final int multiplier = effectLevel / 7;
						r = 255 - r * multiplier;
						if( r < 0 )
						{
							r = 255;
						}
						g = 255 - g * multiplier;
						if( g < 0 )
						{
							g = 255;
						}
						bl = 255 - bl * multiplier;
						if( bl < 0 )
						{
							bl = 255;
						}
						break;
					}

					// rainbow edges
					case RAINBOW:
					{
						// Each channel uses the ones already updated; e.g. level 50 gives divisor
						// 2.
						final int divisor = effectLevel / 25;
						r = 255 - ( g + bl ) * divisor;
						g = 255 - ( bl + r ) * divisor;
						bl = 255 - ( r + g ) * divisor;

						// if the pixel became too dark, multiply all values with 2
						if( ( r * g * bl ) < 50 )
						{
							r *= 2;
							g *= 2;
							bl *= 2;
						}
						break;
					}

					// revolution poster
					case REVOLUTION:
					{
						// Branch order decides ties: near white and near black first, then yellow,
						// then a dominant channel above effectLevel; the rest turns white.
						if( r > 230 && g > 230 && bl > 230 ) // to white
						{
							r = 255;
							g = 255;
							bl = 255;
						}
						else if( r < 50 && g < 50 && bl < 50 ) // to black
						{
							r = 0;
							g = 0;
							bl = 0;
						}
						else if( r > effectLevel && g > effectLevel && bl < effectLevel ) // to
						// yellow
						{
							r = 255;
							g = 255;
							bl = 0;
						}
						else if( r > effectLevel && r > g && r > bl ) // to red
						{
							r = 255;
							g = 0;
							bl = 0;
						}
						else if( g > effectLevel && g > r && g > bl ) // to green
						{
							r = 0;
							g = 255;
							bl = 0;
						}
						else if( bl > effectLevel && bl > r && bl > g ) // to blue
						{
							r = 0;
							g = 0;
							bl = 255;
						}
						else
						{
							r = 255;
							g = 255;
							bl = 255;
						}
						break;
					}
				}

				// write pixel to image, each channel clamped to 0..255 so that none spills into another
				b.setPixel( x, y, Color.argb( a, Math.max( 0, Math.min( 255, r ) ),
						Math.max( 0, Math.min( 255, g ) ), Math.max( 0, Math.min( 255, bl ) ) ) );
			}
		}

		return b;
	}

	/**
	 * The picked image comes back to onActivityResult with request code 1.
	 */
	public static void pickImage( final Activity a )
	{
		final Intent intent = new Intent();
		intent.setType( "image/*" );
		intent.setAction( Intent.ACTION_GET_CONTENT );
		a.startActivityForResult( Intent.createChooser( intent, "Select Picture" ),
				1 );
	}

	// save bitmap as PNG next to the source image
	public final String saveFilteredPng( final Bitmap b, final EffectType effectType,
			final String path )
	{

		// An ordinal past the end of filterNames throws IndexOutOfBoundsException.
		final String effectName = filterNames.get( effectType.ordinal() );

		// path needs a '/' and a later '.'; e.g. "/sdcard/a/pic.jpg" with the bw effect becomes
		// "pic_bw.png" in "/sdcard/a".
		final int dirSpot = path.lastIndexOf( '/' );
		final String storeDir = path.substring( 0, dirSpot );
		// substring without extension
		final int fileExtensionPoint = path.lastIndexOf( '.' );
		final String newName = path.substring( dirSpot + 1, fileExtensionPoint )
				+ "_" + effectName + ".png";

		String resultMessage;
		final File outputFile = new File( storeDir, newName );
		FileOutputStream out;
		try
		{
			out = new FileOutputStream( outputFile );
			// PNG is lossless, so the quality argument has no effect.
			b.compress( Bitmap.CompressFormat.PNG, 100, out );
			// Set before flush and close, but a failure there still reaches the catch and returns
			// "".
			resultMessage = newName;
			out.flush();
			out.close();
		}
		catch( final Exception e )
		{
			// Empty string tells the caller the save failed.
			resultMessage = "";
			e.printStackTrace();
		}

		// return file name
		return resultMessage;
	}
}
