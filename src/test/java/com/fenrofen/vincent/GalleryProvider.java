/*
 * Plays the gallery in tests. pick registers this provider and builds a content URI whose path is
 * the picture's absolute path. It then returns that URI to VINcent as the result of the last
 * activity VINcent started. When VINcent queries the URI, query answers with that same path.
 */
package com.fenrofen.vincent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import java.io.File;
import org.robolectric.Robolectric;

/**
 * Stand-in for the gallery's content provider, the host's part: a picked picture's content URI
 * carries the file's path, and a query answers it in the one column VINcent reads, "_data".
 */
public class GalleryProvider extends ContentProvider
{
	/**
	 * The URI in pick and the registration must share this authority for VINcent's query to reach
	 * this class.
	 */
	static final String AUTHORITY = "com.fenrofen.vincent.gallery";

	// answers the picker that VINcent started, as a gallery app would
	static void pick( final Activity a, final File picture )
	{
		Robolectric.setupContentProvider( GalleryProvider.class, AUTHORITY );
		final Uri uri = Uri.parse( "content://" + AUTHORITY + picture.getAbsolutePath() );
		// getNextStartedActivity takes that start off the queue, so each pick answers one start:
		// the picker VINcent opened.
		shadowOf( a ).receiveResult( shadowOf( a ).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData( uri ) );
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query( final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder )
	{
		final MatrixCursor cursor = new MatrixCursor( new String[] { "_data" } );
		// Projection, selection and sort order are ignored: every query gets this one row, so only
		// the URI's path matters.
		cursor.addRow( new Object[] { uri.getPath() } );
		return cursor;
	}

	@Override
	public String getType( final Uri uri )
	{
		return null;
	}

	@Override
	public Uri insert( final Uri uri, final ContentValues values )
	{
		return null;
	}

	@Override
	public int delete( final Uri uri, final String selection, final String[] selectionArgs )
	{
		return 0;
	}

	@Override
	public int update( final Uri uri, final ContentValues values, final String selection,
			final String[] selectionArgs )
	{
		return 0;
	}
}
