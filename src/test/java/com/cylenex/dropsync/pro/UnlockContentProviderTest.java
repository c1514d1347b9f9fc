/*
 * Queries the unlock provider through the app's ContentResolver. Only unlock/1000 yields a row,
 * and the verified column of that row is read. Other ids give an empty cursor, and other paths
 * make both query and getType throw IllegalArgumentException.
 */
package com.cylenex.dropsync.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnlockContentProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private Cursor query(String path) {
		return resolver.query(Uri.parse("content://com.cylenex.dropsync.pro.unlock/" + path), null, null, null, null);
	}

	private String verified() {
		// Exactly one row is expected for id 1000.
		Cursor cursor = query("unlock/1000");
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		return cursor.getString(cursor.getColumnIndexOrThrow("verified"));
	}

	@Test
	public void unlockIsUnknownThenRejected() throws Exception {
		LicenseManagerTest.newProcess();
		assertEquals("unknown", verified());
		assertEquals("rejected", verified());
	}

	@Test
	public void otherIdGivesEmptyCursor() {
		// An unknown id gives an empty cursor, not an exception.
		assertEquals(0, query("unlock/5").getCount());
	}

	@Test
	public void typeOfUnlockItem() {
		// Any id, here 7 rather than 1000, gets the single-item MIME type.
		assertEquals("vnd.android.cursor.item/vnd.com.cylenex.dropsync.pro.unlock", resolver.getType(Uri.parse("content://com.cylenex.dropsync.pro.unlock/unlock/7")));
	}

	@Test
	public void otherPathIsRejected() {
		assertThrows(IllegalArgumentException.class, () -> query("other"));
		assertThrows(IllegalArgumentException.class, () -> resolver.getType(Uri.parse("content://com.cylenex.dropsync.pro.unlock/other")));
	}
}
