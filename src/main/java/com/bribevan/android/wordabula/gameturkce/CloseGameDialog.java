/*
 * Shows a two-button dialog that asks whether to keep playing or leave, and reports the choice to
 * the caller's OnClickResultListener. onCreate applies the saved language, removes the title bar
 * and inflates the layout, then InitUI wires both buttons to onClick. A tap sends its result code
 * to the listener first and only then dismisses the dialog.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.util.Utility;

import java.util.Locale;

public class CloseGameDialog extends Dialog implements View.OnClickListener{
	private OnClickResultListener m_OnClickResultListener=null;
	private PrefsValues m_PrefsValues;
	Locale mLocale;
	private Button btnContinuePlaying;
	private Button btnExit;
	private Context context;
	/**
	 * The result code is 1 for exit and 2 for continue playing.
	 */
	public interface OnClickResultListener{
		public void onClickDetails(int result);
	}
	public CloseGameDialog(Context context,OnClickResultListener m_OnClickResultListener) {
		super(context);
		this.m_OnClickResultListener=m_OnClickResultListener;
		this.context=context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_PrefsValues = new PrefsValues(context);
		// Language 0 maps to English and 1 to Turkish. The update goes to the supplied context's
		// resources, so it changes that context's configuration as well as the dialog's.
		if (m_PrefsValues.getLanguage() == 0) {
			mLocale = new Locale(Utility.LOCALE_ENGLISH);
		} else if (m_PrefsValues.getLanguage() == 1) {
			mLocale = new Locale(Utility.LOCALE_TURKISH);
		}
		Locale.setDefault(mLocale);
		Configuration config = new Configuration();
		config.locale = mLocale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.closegamedialog);
		InitUI();
	}
	private void InitUI() {
		btnExit=(Button)findViewById(R.id.btnExit);
		btnExit.setOnClickListener(this);
		btnContinuePlaying=(Button)findViewById(R.id.btnContinuePlaying);
		btnContinuePlaying.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v==btnContinuePlaying){
			onClickContinuePlaying();
		}
		else if(v==btnExit){
			onClickExit();
		}
	}
	private void onClickExit() {
		this.m_OnClickResultListener.onClickDetails(1);
		dismiss();
	}
	private void onClickContinuePlaying() {
		this.m_OnClickResultListener.onClickDetails(2);
		dismiss();
	}

}
