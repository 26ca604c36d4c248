/*
 * Main menu screen: it applies the saved language to the app's resources, inflates the home
 * layout, and sends each menu tap to a method that launches another screen. The offline,
 * preferences and account buttons are wired in code and matched by reference in onClick, while the
 * online button reaches its handler from the layout. Every launcher starts its target and then
 * finishes this activity, so the menu does not stay on the back stack.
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

import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.util.Utility;

import java.util.Locale;

public class HomeActivity extends Activity implements View.OnClickListener{

	private Button btnPlayOfline;
	private Button btnPreference;
	private Button btnAccount;
	private Typeface harlowFont;
	Bundle extras;
	private TextView textViewHeader;
	Locale mLocale;

	private PrefsValues m_PrefsValues;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_PrefsValues = new PrefsValues(this);

		// Stored language 0 selects English and 1 selects Turkish. The locale must be installed on
		// the base context's resources before setContentView, so that the inflated layout picks up
		// the matching strings.
		if(m_PrefsValues.getLanguage() == 0)
		{
			mLocale = new Locale(Utility.LOCALE_ENGLISH);
		}
		else if(m_PrefsValues.getLanguage() == 1)
		{

			mLocale = new Locale(Utility.LOCALE_TURKISH);
		}
		Locale.setDefault(mLocale);
		Configuration config = new Configuration();
		config.locale = mLocale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.activity_home);
		extras = getIntent().getExtras();
		// Any extras in the launching intent get the left-to-right slide, while a plain launch
		// keeps the default transition.
		if(extras != null)
		{
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		}

		InitUI();
	}


	private void InitUI() {

		harlowFont = Typeface.createFromAsset(getAssets(), "fonts/Harlow_Solid_Italic_Italic.ttf");
		textViewHeader = (TextView)findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);

		btnPlayOfline = (Button)findViewById(R.id.btnPlayOfline);
		btnPlayOfline.setOnClickListener(this);

		btnPreference = (Button)findViewById(R.id.btnPreference);
		btnPreference.setOnClickListener(this);

		btnAccount = (Button)findViewById(R.id.btnAccount);
		btnAccount.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {


		// Clicks are matched by comparing the view with the stored buttons by identity, so InitUI
		// must run before any click can arrive.
		if(v ==  btnPlayOfline)
		{
			onclickPlayOflineButton();
		}
		else if(v ==  btnPreference)
		{
			onclickPreferenceButton();
		}
		else if(v ==  btnAccount)
		{
			onclickAccountButton();
		}

	}

	private void onclickPlayOflineButton() {

		Intent intent = new Intent(HomeActivity.this,OfflineActivity.class);
		startActivity(intent);
		finish();
	}

	// Play online has no id in R.java; its button calls this through android:onClick.
	public void onclickPlayOnlineButton(View v) {

		Intent intent = new Intent(HomeActivity.this,OnlineActivity.class);
		startActivity(intent);
		finish();
	}

	private void onclickPreferenceButton() {

		Intent intent = new Intent(HomeActivity.this,PreferenceActivity.class);
		startActivity(intent);
		finish();
	}

	private void onclickAccountButton() {

		Intent intent = new Intent(HomeActivity.this,AccountActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}
}
