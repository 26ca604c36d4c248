/*
 * Shows a player's statistics screen. onCreate applies the saved language and sets the layout and
 * entry animation. InitUI then binds the views, and FillUserinfo copies the counts and name from
 * the static userInfo into them. InitUI must run before FillUserinfo, because FillUserinfo writes
 * into the fields InitUI assigns. The back button is the only click handled, and it returns to
 * HomeActivity and closes this screen.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.util.Utility;

import java.util.Locale;

import org.json.JSONArray;

public class ProfileActivity extends Activity implements View.OnClickListener {

	Bundle extras;
	private final String tag = "ProfileActivity";
	private TextView textViewHeader, textViewmaxmovePointValue,
			textViewMaxGamePointValue, textViewAbandonValue,
			textViewLossValue, textViewWinValue, textViewTotalGameValue,
			textViewTotalPointValue, textViewUserName;
	private Button btnBack;
	private Typeface harlowFont;
	/**
	 * Read only by FillUserinfo during onCreate and never assigned in this class, so a later
	 * change to it does not reach a screen that is already filled.
	 */
	public static CUserInfo userInfo;
	private ImageView imageViewProfileImage;
	
	
	private PrefsValues m_PrefsValues;
	private SharedPreferences mPrefs;
	Locale mLocale;
	
	protected static JSONArray originalArray;
	private String graph_or_fql;

	String[] permissions = new String[] { "offline_access", "publish_stream",
			"user_photos", "publish_checkins", "photo_upload" };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_PrefsValues=new PrefsValues(this);
		// Language 0 selects English and 1 selects Turkish. The chosen locale becomes the process
		// default and is pushed into the base context's resources before setContentView, so the
		// layout is inflated with strings in that language.
		if(m_PrefsValues.getLanguage()==0)
		mLocale = new Locale(Utility.LOCALE_ENGLISH);
		else if(m_PrefsValues.getLanguage()==1)
		mLocale=new Locale(Utility.LOCALE_TURKISH);
		Locale.setDefault(mLocale);
		Configuration config = new Configuration();
		config.locale = mLocale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_profile);
		extras = getIntent().getExtras();
		// Any extras, such as the key extra the back buttons in these screens add, make the screen
		// slide in from the left. A launch without extras slides in from the right.
		if (extras != null) {
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		} else { // Changes the animation of the next activity
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		InitUI();
		FillUserinfo();
	}

	private void InitUI() {
		harlowFont = Typeface.createFromAsset(getAssets(),
				"fonts/Harlow_Solid_Italic_Italic.ttf");
		textViewHeader = (TextView) findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		textViewmaxmovePointValue = (TextView) findViewById(R.id.textViewmaxmovePointValue);

		textViewMaxGamePointValue = (TextView) findViewById(R.id.textViewMaxGamePointValue);

		textViewAbandonValue = (TextView) findViewById(R.id.textViewAbandonValue);

		textViewLossValue = (TextView) findViewById(R.id.textViewLossValue);

		textViewWinValue = (TextView) findViewById(R.id.textViewWinValue);

		textViewTotalGameValue = (TextView) findViewById(R.id.textViewTotalGameValue);

		textViewTotalPointValue = (TextView) findViewById(R.id.textViewTotalPointValue);

		textViewUserName = (TextView) findViewById(R.id.textViewUserName);

		imageViewProfileImage = (ImageView) findViewById(R.id.imageViewProfileImage);
	

	}

	private void FillUserinfo() {

		try {
			// When userInfo is null nothing is written, and the value views keep whatever text the
			// layout gives them.
			if (userInfo != null) {
				textViewmaxmovePointValue.setText(String
						.valueOf(userInfo.getMinmovepoint()));
				textViewMaxGamePointValue.setText(String
						.valueOf(userInfo.getMaxgamepoint()));
				textViewAbandonValue.setText(String.valueOf(userInfo
						.getAbandoned()));
				textViewLossValue.setText(String.valueOf(userInfo.getLoss()));
				textViewWinValue.setText(String.valueOf(userInfo.getWin()));
				textViewTotalGameValue.setText(String.valueOf(userInfo
						.getTotalGame()));
				textViewTotalPointValue.setText(String.valueOf(userInfo
						.getTotalPoint()));
				textViewUserName.setText(userInfo.getUserName());
			}

		} catch (Exception ex) {
			// An exception from a getter stops the fill partway: views already set keep their
			// values, later ones stay untouched, and the exception is only logged.
			Log.w(tag, ex.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			onclickBackButton();
		}
	}

	/**
	 * Starts HomeActivity with key set to animate and finishes this screen, so going back from
	 * Home does not return here.
	 */
	private void onclickBackButton() {
		Intent myIntent;
		myIntent = new Intent(ProfileActivity.this, HomeActivity.class);
		myIntent.putExtra("key", "animate");
		startActivity(myIntent);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

}
