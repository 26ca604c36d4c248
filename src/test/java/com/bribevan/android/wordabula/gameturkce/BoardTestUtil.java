package com.bribevan.android.wordabula.gameturkce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bribevan.android.wordabula.model.CBoardGame;

import java.time.Duration;
import java.util.List;
import java.util.Random;

import org.robolectric.Robolectric;

/** Shared helpers of the board tests. */
class BoardTestUtil {

	/** A draw that deals the given letters first (in the order the game draws), then any. */
	static Random deal(final int language, final String letters) {
		// Mirrors the game's bag. n is ignored, and each call, whatever it is for, returns the
		// index of the next wanted letter and removes it from the copy. The copy stays in step
		// only if the game removes the drawn index from a bag built in the same order.
		return new Random() {
			final List<Character> bag = CBoardGame.newBag(language);
			int k;

			@Override
			public int nextInt(int n) {
				// Past the end of the string this always takes index 0. A letter no longer in the
				// bag gives -1, and remove then throws.
				int i = k < letters.length() ? bag.indexOf(letters.charAt(k++)) : 0;
				bag.remove(i);
				return i;
			}
		};
	}

	/** Opens the board that the Offline screen's button starts. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openBoard(int button) throws Exception {
		OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class).setup().get();
		offline.findViewById(button).performClick();
		Intent intent = shadowOf(offline).getNextStartedActivity();
		// Unchecked cast: the class comes from the intent, so a caller's T that does not match
		// fails with ClassCastException.
		Class<T> board = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(board, intent).setup().get();
	}

	/** Taps the rack tile showing the letter, then the cell. */
	static void put(Activity board, char letter, int cell) {
		for (int id : new int[] { R.id.btnContainerLayout1, R.id.btnContainerLayout2, R.id.btnContainerLayout3,
				R.id.btnContainerLayout4, R.id.btnContainerLayout5, R.id.btnContainerLayout6, R.id.btnContainerLayout7 }) {
			TextView tile = (TextView) board.findViewById(id);
			// isShown skips tiles already placed. charAt(0) is used because a tile's text may
			// carry its value after the letter.
			if (tile.isShown() && tile.getText().charAt(0) == letter) {
				tile.performClick();
				board.findViewById(cell).performClick();
				return;
			}
		}
		throw new AssertionError("no " + letter + " on the rack");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
