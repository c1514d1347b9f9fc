/*
 * Answers queries from other apps about whether this add-on is licensed. A query on unlock/
 * followed by a number returns an UnlockCursor. Only id 1000 yields a row, and its single
 * "verified" column maps the LicenseManager status to accepted, rejected or unknown. Insert,
 * update and delete change nothing.
 */
package com.cylenex.dropsync.pro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;

public class UnlockContentProvider extends ContentProvider {
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	private LicenseManager licenseManager;
	
	static {
		// The # matches one numeric path segment, so the path unlock/1000 gives code 2 and
		// unlock/abc gives no match.
		uriMatcher.addURI("com.cylenex.dropsync.pro.unlock", "unlock/#", 2);
	}
	
	/**
	 * Created on first use rather than in onCreate, so the license checker is built only when a
	 * status is actually read.
	 */
	LicenseManager getLicenseManager() {
		if (licenseManager == null)
			licenseManager = LicenseManager.getInstance(getContext());
		
		return licenseManager;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
			case 2:
				return "vnd.android.cursor.item/vnd.com.cylenex.dropsync.pro.unlock";
		}
		
		throw new IllegalArgumentException("Unsupported URI: " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (uriMatcher.match(uri)) {
			case 2:
				// Segment 0 is "unlock" and segment 1 is the number, for example "1000" for
				// unlock/1000.
				String unlockId = uri.getPathSegments().get(1);
				return new UnlockCursor(unlockId);
		}
		
		throw new IllegalArgumentException("Unsupported URI: " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
	
	/**
	 * Non-static so that getString can reach the provider's getLicenseManager.
	 */
	class UnlockCursor extends AbstractCursor {
		private String unlockId;
		
		UnlockCursor(String unlockId) {
			this.unlockId = unlockId;
		}
		
		@Override
		public String[] getColumnNames() {
			return new String[] {"verified"};
		}

		@Override
		public int getCount() {
			// One row for id 1000 and none otherwise, so a caller with any other id gets an empty
			// cursor.
			return "1000".equals(unlockId) ? 1 : 0;
		}

		@Override
		public double getDouble(int column) {
			return 0;
		}

		@Override
		public float getFloat(int column) {
			return 0;
		}

		@Override
		public int getInt(int column) {
			return 0;
		}

		@Override
		public long getLong(int column) {
			return 0;
		}

		@Override
		public short getShort(int column) {
			return 0;
		}

		@Override
		public String getString(int column) {
			if ("1000".equals(unlockId) && column == 0) {
				// Reading the status may start a new license check while it is still UNKNOWN.
				switch (getLicenseManager().getLicenseStatus()) {
					case LicenseManager.LICENSED:
						return "accepted";
					case LicenseManager.NOT_LICENSED:
						return "rejected";
					default:
						return "unknown";
				}
			}
			else {
				return null;
			}
		}

		@Override
		public boolean isNull(int column) {
			return false;
		}
	}
}
