package com.bribevan.android.wordabula.gameturkce;

import android.content.Context;

/**
 * The loading dialog shown by the logins while the server answers.
 */
public class Loader extends LoadingDialog {

	public Loader(Context context) {
		super(context, R.style.loadingDialog);
		setContentView(R.layout.loader);
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
	}
}
