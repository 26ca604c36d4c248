package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;

public class OnLineBoardActivity extends Activity {
	public static boolean isOnline;
}
