/*
 * Account-creation screen that localizes its resources from the saved language, inflates the
 * new-account layout and styles the header with the Harlow font. Only the back button is wired. It
 * reopens AccountActivity with an animate extra and finishes this screen, so this screen does not
 * remain beneath AccountActivity.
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
import android.widget.EditText;
import android.widget.TextView;

import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.util.Utility;

import java.util.Locale;

public class NewAccount1Activity extends Activity implements View.OnClickListener{

	private Button btnAddAccount;

	private EditText editTextuserName;
	private EditText editTextPassword;

	private Button btnback;

	private Typeface harlowFont;

	private TextView textViewHeader;
	Bundle extras;
	Locale mLocale;
	private PrefsValues m_PrefsValues;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_PrefsValues = new PrefsValues(this);

		// Language 0 gives English and 1 gives Turkish. The configuration update has to happen
		// before setContentView for the layout's strings to be localized.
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

		setContentView(R.layout.activity_new_account);

		extras = getIntent().getExtras();
		// Arriving with extras, as from a back move, slides the screen in from the left, and a
		// fresh launch slides it in from the right.
		if(extras != null)
		{
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		}
		else
		{
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}

		InitUI();
	}


	private void InitUI() {

		harlowFont = Typeface.createFromAsset(getAssets(), "fonts/Harlow_Solid_Italic_Italic.ttf");
		textViewHeader = (TextView)findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);

		btnback = (Button)findViewById(R.id.btnBack);
		btnback.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if(v == btnback)
		{
			onClickBackButton();
		}

	}

	private void onClickBackButton() {

		Intent intent = new Intent(NewAccount1Activity.this,AccountActivity.class);
		// Any extra makes the target's getExtras non-null, which the activities here use to pick
		// the left-slide transition.
		intent.putExtra("key", "animate");
		startActivity(intent);
		finish();

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {


		return super.onKeyUp(keyCode, event);
	}

}
