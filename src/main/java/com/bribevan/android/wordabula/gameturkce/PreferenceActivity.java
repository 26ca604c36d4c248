/*
 * Settings screen that loads the stored preferences, shows them as button highlights and number
 * fields, and saves each change as soon as the user taps. onCreate applies the stored language to
 * the default locale and the resource configuration before inflating the layout, then binds the
 * views in InitUI and paints them from storage in FillData. onClick dispatches on which view was
 * tapped. Toggle groups store an integer code and colour the chosen button blue and the others
 * black. Stepper buttons read a value, change it, clamp it, store it and display it. The back
 * button returns to HomeActivity.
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

public class PreferenceActivity extends Activity implements View.OnClickListener {
	/**
	 * Whether this is null chooses the slide direction of the entry transition.
	 */
	Bundle extras;
	Locale mLocale;
	private PrefsValues m_PrefsValues;
	private TextView textViewHeader;
	private Button btnBack;
	private Button btnTurkey;
	private Button btnEnglish;
	private Button btnOn;
	private Button btnOff;
	private Button btnMoveTimeMinus;
	private EditText editTextMoveTime;
	private Button    btnMoveTimePlus;
	private Button    btnNofPlayersMinus;
	private EditText  editTextNoOfPlayers;
	private Button    btnNofPlayersPlu;
	private Button   btnPoint;
	private Button   btnTime;
	private Button btnUnlimited;
	private Button btnLimitTypeMinus;
	private EditText editTextLimitType;
	private Button    btnLimitTypePlus;
	private Typeface harlowFont;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_PrefsValues = new PrefsValues(this);
		// Language codes are 0 for English and 1 for Turkish, matching what the language buttons
		// store in onClick.
		if (m_PrefsValues.getLanguage() == 0) {
			mLocale = new Locale(Utility.LOCALE_ENGLISH);
		} else if (m_PrefsValues.getLanguage() == 1) {
			mLocale = new Locale(Utility.LOCALE_TURKISH);
		}
		// Both the default locale and the resource configuration are set before setContentView, so
		// the strings in the inflated layout already resolve in the chosen language.
		Locale.setDefault(mLocale);
		Configuration config = new Configuration();
		config.locale = mLocale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_preference);
		extras = getIntent().getExtras();
		// Any extras, whatever their keys, choose the slide-in-from-left transition; a launch
		// without extras slides in from the right.
		if (extras != null) {
			overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right);
		}else{
			overridePendingTransition (R.anim.slide_in_right, R.anim.slide_out_left);
		}
		m_PrefsValues = new PrefsValues(this);
		InitUI();
		FillData() ;
	}

	/**
	 * Must run after setContentView, or findViewById finds nothing; onClick and FillData use every
	 * field bound here.
	 */
	private void  InitUI(){
		// createFromAsset throws if the font file is missing from assets, which would stop
		// onCreate.
		harlowFont = Typeface.createFromAsset(getAssets(), "fonts/Harlow_Solid_Italic_Italic.ttf");
		//textViewHeader
		textViewHeader = (TextView) findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);

		btnBack = (Button) findViewById(R.id.btnBack);         btnBack.setOnClickListener(this);
		btnTurkey = (Button) findViewById(R.id.btnTurkey);         btnTurkey.setOnClickListener(this);
		btnEnglish = (Button) findViewById(R.id.btnEnglish);        btnEnglish.setOnClickListener(this);
		btnOn = (Button) findViewById(R.id.btnOn);            btnOn.setOnClickListener(this);
		btnOff = (Button) findViewById(R.id.btnOff);           btnOff.setOnClickListener(this);
		btnMoveTimeMinus = (Button) findViewById(R.id.btnMoveTimeMinus);  btnMoveTimeMinus.setOnClickListener(this);
		// The number fields get no listener; this class writes them only from FillData and the
		// stepper buttons and never reads back typed text.
		editTextMoveTime = (EditText) findViewById(R.id.editTextMoveTime);
		btnMoveTimePlus = (Button) findViewById(R.id.btnMoveTimePlus);   btnMoveTimePlus.setOnClickListener(this);
		btnNofPlayersMinus = (Button) findViewById(R.id.btnNofPlayersMinus); btnNofPlayersMinus.setOnClickListener(this);
		editTextNoOfPlayers = (EditText) findViewById(R.id.editTextNoOfPlayers);
		btnNofPlayersPlu = (Button) findViewById(R.id.btnNofPlayersPlu);   btnNofPlayersPlu.setOnClickListener(this);
		btnPoint = (Button) findViewById(R.id.btnPoint);                btnPoint.setOnClickListener(this);
		btnTime = (Button) findViewById(R.id.btnTime);                   btnTime.setOnClickListener(this);
		btnUnlimited = (Button) findViewById(R.id.btnUnlimited);            btnUnlimited.setOnClickListener(this);
		btnLimitTypeMinus = (Button) findViewById(R.id.btnLimitTypeMinus);    btnLimitTypeMinus.setOnClickListener(this);
		editTextLimitType = (EditText) findViewById(R.id.editTextLimitType);
		btnLimitTypePlus = (Button) findViewById(R.id.btnLimitTypePlus);     btnLimitTypePlus.setOnClickListener(this);

	}
	@Override
	public void onClick(View view) {
		if (view == btnBack) {
			onClickBackButton();
		}else if (view == btnTurkey) {
			// Only the stored code and the highlights change here; the locale is applied in
			// onCreate, so the new language shows the next time this screen is created.
			m_PrefsValues.setLanguage(1);
			btnEnglish.setBackgroundResource(R.drawable.btn_smallblack_bg);
			btnTurkey.setBackgroundResource(R.drawable.btn_smallblue_bg);
		}else if (view == btnEnglish) {
			m_PrefsValues.setLanguage(0);
			btnEnglish.setBackgroundResource(R.drawable.btn_smallblue_bg);
			btnTurkey.setBackgroundResource(R.drawable.btn_smallblack_bg);
		}else if (view == btnOn) {
			// Sound codes are 1 for on and 0 for off.
			m_PrefsValues.setSound(1);
			btnOn.setBackgroundResource(R.drawable.btn_smallblue_bg);
			btnOff.setBackgroundResource(R.drawable.btn_smallblack_bg);
		}else if (view == btnOff) {
			m_PrefsValues.setSound(0);
			btnOn.setBackgroundResource(R.drawable.btn_smallblack_bg);
			btnOff.setBackgroundResource(R.drawable.btn_smallblue_bg);
		}else if (view == btnMoveTimeMinus) {
			// Move time steps by 1 and is clamped to 10..120. At the floor, 10 becomes 9 and is
			// pushed back to 10, so the stored value stays the same.
			int time = m_PrefsValues.getMoveTime();
			time--;
			if (time < 10) {
				time = 10;
			}
			m_PrefsValues.setMoveTime(time);
			editTextMoveTime.setText(String.valueOf(time));
		}else if (view == btnMoveTimePlus) {
			int time = m_PrefsValues.getMoveTime();
			time++;
			if (time > 120) {
				time = 120;
			}

			m_PrefsValues.setMoveTime(time);
			editTextMoveTime.setText(String.valueOf(time));
		}
		else if (view == btnNofPlayersMinus) {
			// The variable named time here holds the player count, which steps by 1 within 2..4.
			int time = m_PrefsValues.getNoOfPlayer();
			time--;
			if (time < 2) {
				time = 2;
			}

			m_PrefsValues.setNoOfPlayer(time);
			editTextNoOfPlayers.setText(String.valueOf(time));
		}
		else if (view == btnNofPlayersPlu) {
			int time = m_PrefsValues.getNoOfPlayer();
			time++;
			if (time > 4) {
				time = 4;
			}
			m_PrefsValues.setNoOfPlayer(time);
			editTextNoOfPlayers.setText(String.valueOf(time));
		}
		else if (view == btnPoint) {
			// Limit type codes are 0 for point, 1 for time and 2 for unlimited; the shared number
			// field switches to the stored value for the chosen type.
			m_PrefsValues.setLimitType(0);
			btnPoint.setBackgroundResource(R.drawable.btn_smallblue_bg);
			btnTime.setBackgroundResource(R.drawable.btn_smallblack_bg);
			btnUnlimited.setBackgroundResource(R.drawable.btn_smallblack_bg);
			editTextLimitType.setText(String.valueOf(m_PrefsValues.getPoint()));
		}
		else if (view == btnTime) {
			m_PrefsValues.setLimitType(1);
			btnTime.setBackgroundResource(R.drawable.btn_smallblue_bg);
			btnPoint.setBackgroundResource(R.drawable.btn_smallblack_bg);
			btnUnlimited.setBackgroundResource(R.drawable.btn_smallblack_bg);
			editTextLimitType.setText(String.valueOf(m_PrefsValues.getTime()));
		}
		else if (view == btnLimitTypeMinus) {
			// The minus button acts on whichever limit type is stored. Points step by 1 down to
			// 100. Time steps by 5 down to 5, for example 7 becomes 2 and is clamped to 5.
			if (m_PrefsValues.getLimitType() == 0) {
				int point = m_PrefsValues.getPoint();
				point--;
				if (point < 100) {
					point = 100;
				}

				m_PrefsValues.setpoint(point);
				editTextLimitType.setText(String.valueOf(point));
			}else if(m_PrefsValues.getLimitType() == 1){
				int time = m_PrefsValues.getTime();
				time-=5;
				if (time < 5) {
					time = 5;
				}

				m_PrefsValues.setTime(time);
				editTextLimitType.setText(String.valueOf(time));
			}else if(m_PrefsValues.getLimitType() == 2){
				// In unlimited mode the steppers only show 0 and store nothing.
				editTextLimitType.setText("0");
			}
		}
		else if (view == btnUnlimited) {
			// The stored point and time values are left as they are, so picking point or time
			// again shows the earlier numbers.
			m_PrefsValues.setLimitType(2);
			btnTime.setBackgroundResource(R.drawable.btn_smallblack_bg);
			btnPoint.setBackgroundResource(R.drawable.btn_smallblack_bg);
			btnUnlimited.setBackgroundResource(R.drawable.btn_smallblue_bg);
			editTextLimitType.setText("0");
		}
		else if (view == btnLimitTypePlus) {
			// Points step by 1 up to 200 and time by 5 up to 100. For example, a time of 98
			// becomes 103 and is clamped to 100; a time that is not a multiple of 5 stays off the
			// 5-step grid until it hits a bound.
			if (m_PrefsValues.getLimitType() == 0) {
				int point = m_PrefsValues.getPoint();
				point++;
				if (point > 200) {
					point = 200;
				}
				m_PrefsValues.setpoint(point);
				editTextLimitType.setText(String.valueOf(point));
			}else if (m_PrefsValues.getLimitType() == 1) {
				int time = m_PrefsValues.getTime();
				time+=5;
				if (time > 100) {
					time = 100;
				}
				m_PrefsValues.setTime(time);
				editTextLimitType.setText(String.valueOf(time));
			}else if (m_PrefsValues.getLimitType() == 2){
				editTextLimitType.setText("0");
			}
		}

	}
	/**
	 * On click back button.
	 */
	private void onClickBackButton() {
		// The extra makes HomeActivity's intent non-empty, and finish() removes this screen from
		// the back stack, so Back from home does not return here.
		Intent intent = new Intent(PreferenceActivity.this, HomeActivity.class);
		intent.putExtra("key", "animate");
		startActivity(intent);
		finish();
	}

	/**
	 * On click Turkey button.
	 */
	private void onClickTurkeyButton() {
		// Unlike the inline branch in onClick, this repaints every control through FillData rather
		// than only the two language buttons.
		m_PrefsValues.setLanguage(1);
		FillData();
	}

	private void onclickPlayAgainstCPUButton() {

	}

	private void onclickPassPlayButton() {

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	// SET DATA
	private void FillData() {
		// Codes outside the known values match no branch, so those buttons keep the backgrounds
		// from the layout.
		if (m_PrefsValues != null) {
			if (m_PrefsValues.getLanguage() == 0) {
				btnEnglish.setBackgroundResource(R.drawable.btn_smallblue_bg);
				btnTurkey.setBackgroundResource(R.drawable.btn_smallblack_bg);

			}else if (m_PrefsValues.getLanguage() == 1) {
				btnEnglish.setBackgroundResource(R.drawable.btn_smallblack_bg);
				btnTurkey.setBackgroundResource(R.drawable.btn_smallblue_bg);
			}

			if (m_PrefsValues.getSound() == 0) {
				btnOn.setBackgroundResource(R.drawable.btn_smallblack_bg);
				btnOff.setBackgroundResource(R.drawable.btn_smallblue_bg);

			}else if (m_PrefsValues.getSound() == 1) {
				btnOn.setBackgroundResource(R.drawable.btn_smallblue_bg);
				btnOff.setBackgroundResource(R.drawable.btn_smallblack_bg);
			}

			editTextMoveTime.setText(String.valueOf(m_PrefsValues.getMoveTime()));
			editTextNoOfPlayers.setText(String.valueOf(m_PrefsValues.getNoOfPlayer()));


			// The limit type decides which stored number fills the shared field: point, time, or a
			// fixed 0 for unlimited.
			if (m_PrefsValues.getLimitType() == 0) {
				btnPoint.setBackgroundResource(R.drawable.btn_smallblue_bg);
				editTextLimitType.setText(String.valueOf(m_PrefsValues.getPoint()));
				btnTime.setBackgroundResource(R.drawable.btn_smallblack_bg);
				btnUnlimited.setBackgroundResource(R.drawable.btn_smallblack_bg);
			}else if (m_PrefsValues.getLimitType() == 1) {
				editTextLimitType.setText(String.valueOf(m_PrefsValues.getTime()));
				btnTime.setBackgroundResource(R.drawable.btn_smallblue_bg);
				btnPoint.setBackgroundResource(R.drawable.btn_smallblack_bg);
				btnUnlimited.setBackgroundResource(R.drawable.btn_smallblack_bg);
			}else if (m_PrefsValues.getLimitType() == 2) {
				editTextLimitType.setText("0");
				btnTime.setBackgroundResource(R.drawable.btn_smallblack_bg);
				btnPoint.setBackgroundResource(R.drawable.btn_smallblack_bg);
				btnUnlimited.setBackgroundResource(R.drawable.btn_smallblue_bg);
			}
		}
	}
}
