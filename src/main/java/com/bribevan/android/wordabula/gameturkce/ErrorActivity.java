/*
 * Shows an error message passed in the launching Intent under the "message" extra, with the header
 * in the Harlow font and a back button. onCreate applies the saved language before inflating the
 * layout, reads the extra, plays the right-slide animation and then calls InitUI to fill the
 * views. The back button returns to HomeActivity with an "animate" extra and finishes this screen.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bribevan.android.wordabula.model.CResult;
import com.bribevan.android.wordabula.model.GlobalInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.util.Utility;

import java.util.Locale;

public class ErrorActivity extends Activity implements View.OnClickListener {
	private PrefsValues m_PrefsValues;
	Locale mLocale;

	private Typeface harlowFont = null;
	Bundle extras;
	private TextView textViewHeader;
	private TextView textViewErrorMessage;
	private Button btnBack;
	/**
	 * Stays empty when the activity starts without extras, so the message view then shows blank
	 * text.
	 */
	private String message="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_PrefsValues = new PrefsValues(this);
		// Only language values 0 and 1 map to a locale. The configuration is updated before
		// setContentView so the inflated layout uses the chosen language's strings.
		if (m_PrefsValues.getLanguage() == 0) {
			mLocale = new Locale(Utility.LOCALE_ENGLISH);
		} else if (m_PrefsValues.getLanguage() == 1) {
			mLocale = new Locale(Utility.LOCALE_TURKISH);
		}
		Locale.setDefault(mLocale);
		Configuration config = new Configuration();
		config.locale = mLocale;
		getBaseContext().getResources().updateConfiguration(config,	getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_error);
		extras=getIntent().getExtras();
		if(extras!=null)
		{
			message=extras.getString("message");
		}
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		InitUI();
	}

	private void InitUI() {
		harlowFont = Typeface.createFromAsset(getAssets(), "fonts/Harlow_Solid_Italic_Italic.ttf");
		textViewHeader = (TextView) findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);
		textViewErrorMessage=(TextView)findViewById(R.id.textViewErrorMessage);
		// message is read in onCreate before InitUI is called. Calling InitUI earlier would show
		// the empty default instead of the passed text.
		textViewErrorMessage.setText(message);
		
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			onclickImageViewBackButton();
		}  
	}

	private void onclickPlayAgainstCPUButton() {
		// Replaces GlobalInfo.result with a new CResult naming the players "Player1" and "CPU"
		// before BoardActivity is started.
		GlobalInfo.result = new CResult();
		GlobalInfo.result.setPlayer1Name("Player1");
		GlobalInfo.result.setPlayer2Name("CPU");
		Intent tmpIntent = new Intent(ErrorActivity.this,
				BoardActivity.class);

		startActivity(tmpIntent);
		finish();
	}

	private void onclickPassPlayButton() {
	}

	private void onclickImageViewBackButton() {
		Intent tmpIntent = new Intent(ErrorActivity.this,
				HomeActivity.class);
		tmpIntent.putExtra("key", "animate");
		startActivity(tmpIntent);
		finish();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

}
