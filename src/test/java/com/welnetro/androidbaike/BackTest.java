/*
 * Checks the back key on each of the four tab screens: the screen must consume it and ask whether
 * to exit instead of finishing. The neutral answer must only close the dialog, and the positive
 * answer must finish the screen.
 */
package com.welnetro.androidbaike;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;

public class BackTest extends ServerFixture {

	static void back(Activity activity) {
		// True means the screen consumed back itself instead of letting the default finish happen.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void backOnEachTabScreenAsksWhetherToExit() throws Exception {
		Class<?>[] screens = { IndexForImage.class, ArticleClassifyList.class, ArticleListNew.class, AppList.class };
		for (Class<?> screen : screens) {
			Activity activity = launch(screen.asSubclass(Activity.class), new Intent());
			back(activity);
			assertEquals(screen.getName(), "是否退出?", shadowOf(latestDialog()).getMessage());
			assertFalse(activity.isFinishing());
		}
	}

	@Test
	public void yesFinishesAndNoKeepsTheScreen() throws Exception {
		AppList apps = launch(AppList.class, new Intent());
		back(apps);
		// Neutral is the no answer and must leave the screen open; back is pressed again for the
		// positive answer.
		clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(latestDialog().isShowing());
		assertFalse(apps.isFinishing());
		back(apps);
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(apps.isFinishing());
	}
}
