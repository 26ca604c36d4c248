/*
 * Builds each custom dialog on a bare Activity and checks that it shows, reports the choice
 * through its listener and closes after that choice. In the recorded results, PauseDialog's Resume
 * and CloseGameDialog's Exit each report 1, and Continue playing reports 2. PointPopUpDialog's
 * text is still empty after 1000 ms of clock and shows the points by 1300 ms. Three loading-style
 * dialogs are then only checked to show.
 */
package com.bribevan.android.wordabula.gameturkce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.bribevan.android.wordabula.customprogressbar.ProgressBarDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	@Test
	public void dialogsReportTheChoiceAndShow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> results = new ArrayList<Integer>();
		// One shared list collects the results of all dialogs, in click order.
		PauseDialog pause = new PauseDialog(activity, new PauseDialog.OnClickResultListener() {
			public void onClickDetails(int result) {
				results.add(result);
			}
		});
		pause.show();
		pause.findViewById(R.id.btnResume).performClick();
		CloseGameDialog.OnClickResultListener listener = new CloseGameDialog.OnClickResultListener() {
			public void onClickDetails(int result) {
				results.add(result);
			}
		};
		CloseGameDialog close = new CloseGameDialog(activity, listener);
		close.show();
		close.findViewById(R.id.btnExit).performClick();
		// A fresh dialog is built for the second choice, because Exit has closed the first.
		close = new CloseGameDialog(activity, listener);
		close.show();
		close.findViewById(R.id.btnContinuePlaying).performClick();
		// Resume, then Exit, then Continue playing, give 1, 1 and 2.
		assertEquals(List.of(1, 1, 2), results);
		assertTrue(!pause.isShowing() && !close.isShowing());

		// The Builder takes the points text "23" and two ints, 10 and 20.
		PointPopUpDialog point = new PointPopUpDialog.Builder(activity, "23", 10, 20).create();
		point.show();
		TextView pointText = point.findViewById(R.id.textViewPoint);
		// The clock is advanced by hand: at 1000 ms the text is still empty, and by 1300 ms it
		// shows "23".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("", pointText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("23", pointText.getText().toString());

		// ProgressBarDialog's Builder is given null as its second argument here.
		for (Dialog dialog : new Dialog[] { new Loader(activity), new LoadingDialog.Builder(activity).create(),
				new ProgressBarDialog.Builder(activity, null).create() }) {
			dialog.show();
			assertTrue(dialog.isShowing());
		}
	}
}
