package com.bribevan.android.wordabula.gameturkce;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
