package com.bribevan.android.wordabula.gameturkce;

/**
 * Pass and play: both players move by hand, taking turns on the same device.
 */
public class PasssAndPlayActivity extends BoardActivity {

	@Override
	protected boolean isHuman(int player) {
		// Every turn is by hand: no opponent turn starts, the countdown runs for both, and the
		// rack shown follows the turn.
		return true;
	}
}
