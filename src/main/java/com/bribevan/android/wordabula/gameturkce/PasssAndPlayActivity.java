package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;

public class PasssAndPlayActivity extends Activity {
}
