package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.util.Utility;

import java.util.Locale;

/**
 * Shows the splash for up to _splashTime ms, or until a touch, then opens HomeActivity.
 */
public class SplashScreenActivity extends Activity {

	protected int _splashTime = 5000; // time to display the splash screen in
										// ms
	private Thread splashThread;
	private TextView textViewHeader, textViewMobile;
	private Typeface harlowFont;
	private PrefsValues m_PrefsValues;
	 Locale mLocale;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 m_PrefsValues=new PrefsValues(this);
		 // Only language values 0 and 1 set mLocale; any other value leaves it null.
		 if(m_PrefsValues.getLanguage()==0)
	     mLocale = new Locale(Utility.LOCALE_ENGLISH);
		 else if(m_PrefsValues.getLanguage()==1)
			 mLocale=new Locale(Utility.LOCALE_TURKISH);
	     Locale.setDefault(mLocale);
	     Configuration config = new Configuration();
	     config.locale = mLocale;
	     getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	     
		// Must be called before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splashscreen);

		harlowFont = Typeface.createFromAsset(getAssets(),
				"fonts/Harlow_Solid_Italic_Italic.ttf");

		textViewHeader = (TextView) findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);

		textViewMobile = (TextView) findViewById(R.id.textViewMobile);
		textViewMobile.setTypeface(harlowFont);

		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					// Waits on the thread object itself, so onTouchEvent must synchronize on that
					// same object to wake it.
					synchronized (this) {
						// Wait given period of time or exit on touch
						wait(_splashTime);
					}

				} catch (InterruptedException ex) {
				}

				finally {
					// A timeout or a touch wakeup leads to HomeActivity; a splash that was left
					// (finishing) does not.
					if (!isFinishing()) {
						reload();
						finish();
					}
				}
			}
		};

		splashThread.start();

	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Only ACTION_DOWN cuts the wait short, and every touch event is consumed.
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			synchronized (splashThread) {
				splashThread.notifyAll();
			}
		}
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the splash ends it and its wait, so no Home screen opens later; the app's next
		// start shows the splash again.
		if (!isChangingConfigurations()) {
			finish();
			splashThread.interrupt();
		}
	}

	public void reload() {

		Intent Start = new Intent(this, HomeActivity.class);
		startActivity(Start);
		finish();

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
}
