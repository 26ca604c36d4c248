package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;

public class BoardActivity extends Activity {
}
