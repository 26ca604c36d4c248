/*
 * Drives the screens that need no server under Robolectric, checking which activity each action
 * starts and how the preference buttons change stored settings. Started activities are not run by
 * the framework: the helpers read the intent recorded on the activity's shadow and build the
 * target from it with setup, so a chain of clicks moves from screen to screen. waitForNextActivity
 * idles the main looper and sleeps in real time between checks, so posted or delayed work from the
 * splash can run. The helpers are package-visible so that RunApp can reuse them.
 */
package com.bribevan.android.wordabula.gameturkce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start and the screens that need no server: splash, Home, Offline, Preferences, Error.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Polls every 100 ms until a start is recorded or millis run out, then returns that intent or
	 * null. With millis 2000 the loop checks 21 times (waited 0 to 2000) and sleeps about 2.1 s in
	 * all.
	 */
	static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
		for (long waited = 0; waited <= millis; waited += 100) {
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric's getNextStartedActivity takes the intent off the recorded list, so a
			// later call does not see it again.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** Clicks the button and returns the activity it starts, built from that intent. */
	static Activity click(Activity activity, int buttonId, Class<? extends Activity> expected) {
		// No looper idle runs between the click and the check, so the start must be recorded
		// during performClick; if none is, next is null and the assertion below throws
		// NullPointerException.
		activity.findViewById(buttonId).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	static String text(Activity activity, int viewId) {
		// The cast throws ClassCastException unless the view is a TextView; buttons and edit
		// fields qualify.
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	@Test
	public void splashOpensHomeOnTouchAndAfterFiveSeconds() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		long now = SystemClock.uptimeMillis();
		splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Intent next = waitForNextActivity(splash, 2000);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

		// The untouched splash starts nothing in the first 4.1 s of polling but starts Home within
		// the next 3.1 s, which brackets its timer between about four and seven seconds.
		SplashScreenActivity untouched = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(null, waitForNextActivity(untouched, 4000));
		next = waitForNextActivity(untouched, 3000);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

		// A splash that the user leaves opens no Home screen afterwards.
		SplashScreenActivity left = Robolectric.buildActivity(SplashScreenActivity.class).setup().pause().stop().get();
		// The six-second wait outlasts that timer, so a null here shows the pending start was
		// dropped on pause or stop.
		assertEquals(null, waitForNextActivity(left, 6000));
	}

	@Test
	public void homeButtonsOpenTheirScreensAndBackReturnsHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("Play offline", text(home, R.id.btnPlayOfline));
		Activity offline = click(home, R.id.btnPlayOfline, OfflineActivity.class);
		// Home finishes when Offline opens, so Back from Offline must start Home again rather than
		// return to it.
		assertTrue(home.isFinishing());
		click(offline, R.id.btnBack, HomeActivity.class);
		click(home, R.id.btnPreference, PreferenceActivity.class);
		click(home, R.id.btnAccount, AccountActivity.class);
		ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class).setup().get();
		click(error, R.id.btnBack, HomeActivity.class);
	}

	@Test
	public void preferencesKeepTheirValuesWithinTheirLimits() {
		PreferenceActivity prefs = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
		// Reads the stored settings that the buttons change, with the activity as its context.
		com.bribevan.android.wordabula.shared.PrefsValues values = new com.bribevan.android.wordabula.shared.PrefsValues(prefs);
		Button moveMinus = prefs.findViewById(R.id.btnMoveTimeMinus);
		// Forty-five presses drive the move time down to its floor, which the asserts show is 10
		// in both the setting and the field.
		for (int i = 0; i < 45; i++) {
			moveMinus.performClick();
		}
		assertEquals(10, values.getMoveTime());
		assertEquals("10", text(prefs, R.id.editTextMoveTime));
		// The value fields take no typing: only the buttons change them.
		for (int id : new int[] { R.id.editTextMoveTime, R.id.editTextNoOfPlayers, R.id.editTextLimitType }) {
			TextView field = prefs.findViewById(id);
			String shown = field.getText().toString();
			// Typing a 7 leaves the text as it was, and onCheckIsTextEditor being false means no
			// soft keyboard is offered.
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7));
			assertEquals(shown, field.getText().toString());
			assertFalse(field.onCheckIsTextEditor());
		}
		// From 10, 115 presses would pass 120 at any step of one or more, so 120 shows the cap.
		for (int i = 0; i < 115; i++) {
			prefs.findViewById(R.id.btnMoveTimePlus).performClick();
		}
		assertEquals(120, values.getMoveTime());
		for (int i = 0; i < 3; i++) {
			prefs.findViewById(R.id.btnNofPlayersPlu).performClick();
		}
		assertEquals(4, values.getNoOfPlayer());
		prefs.findViewById(R.id.btnNofPlayersMinus).performClick();
		assertEquals(3, values.getNoOfPlayer());

		// With the point limit in use, one minus gives 100 and one plus 101, a step of one.
		prefs.findViewById(R.id.btnLimitTypeMinus).performClick();
		assertEquals(100, values.getPoint());
		prefs.findViewById(R.id.btnLimitTypePlus).performClick();
		assertEquals(101, values.getPoint());
		// Switching to the time limit shows 5, and one plus gives 10, a step of five; the
		// unlimited type then shows 0.
		prefs.findViewById(R.id.btnTime).performClick();
		assertEquals(1, values.getLimitType());
		assertEquals("5", text(prefs, R.id.editTextLimitType));
		prefs.findViewById(R.id.btnLimitTypePlus).performClick();
		assertEquals(10, values.getTime());
		prefs.findViewById(R.id.btnUnlimited).performClick();
		assertEquals(2, values.getLimitType());
		assertEquals("0", text(prefs, R.id.editTextLimitType));
		prefs.findViewById(R.id.btnOn).performClick();
		assertEquals(1, values.getSound());
		// The selected sound button gets the small blue background resource.
		assertEquals(R.drawable.btn_smallblue_bg, shadowOf(prefs.findViewById(R.id.btnOn).getBackground()).getCreatedFromResId());

		prefs.findViewById(R.id.btnTurkey).performClick();
		assertEquals(1, values.getLanguage());
		Activity home = click(prefs, R.id.btnBack, HomeActivity.class);
		// After choosing language 1, the new Home screen shows its label in Turkish.
		assertEquals("Çevrimdışı oyna", text(home, R.id.btnPlayOfline));
		values.setLanguage(0);
	}
}
