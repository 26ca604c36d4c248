/*
 * Asks the user to confirm deleting a stored account; the static userInfo supplies both the name
 * shown and the database ID removed. onCreate applies the saved language and entry animation, then
 * InitUI binds the three buttons to onClick. Back routes to HomeActivity, cancel to
 * AccountActivity, and remove to onClickRemoveButton. Back and cancel always finish this screen
 * after starting the next one, but remove does so only when the delete succeeds.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.DataBaseHelper.UserInfoTable;
import com.ixtevo.android.util.Utility;

import java.util.Locale;

public class RemoveAccountActivity extends Activity implements View.OnClickListener {

	Bundle extras;
	private Button btnback,btnCancel,btnRemove;
	private TextView textViewHeader,textViewRemoveThisAccount,textViewUserName;
	private PrefsValues m_PrefsValues;
	private Typeface harlowFont;
	/**
	 * Must be set before remove is pressed. It is cleared after a successful delete so the removed
	 * account is no longer held.
	 */
	public static CUserInfo userInfo;
	Locale mLocale;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_PrefsValues=new PrefsValues(this);
		// Uses the same language setup as the other screens, 0 for English and 1 for Turkish,
		// applied before the layout is set.
		if(m_PrefsValues.getLanguage()==0)
			mLocale = new Locale(Utility.LOCALE_ENGLISH);
		else if(m_PrefsValues.getLanguage()==1)
			mLocale=new Locale(Utility.LOCALE_TURKISH);
		Locale.setDefault(mLocale);
		Configuration config = new Configuration();
		config.locale = mLocale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_removeaccount);
		extras = getIntent().getExtras();
		if (extras != null) {
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		} else { // Changes the animation of the next activity
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		InitUI();
	}

	private void InitUI() {
		harlowFont = Typeface.createFromAsset(getAssets(),
				"fonts/Harlow_Solid_Italic_Italic.ttf");
		textViewHeader = (TextView) findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);
		btnback = (Button) findViewById(R.id.btnBack);
		btnback.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnRemove = (Button) findViewById(R.id.btnRemove);
		btnRemove.setOnClickListener(this);
		textViewRemoveThisAccount = (TextView) findViewById(R.id.textViewRemoveThisAccount);
		textViewUserName= (TextView) findViewById(R.id.textViewUserName);
		// With no userInfo, the name view keeps its layout text.
		if(userInfo!=null)
			textViewUserName.setText(" "+userInfo.getUserName());

	}

	@Override
	public void onClick(View v) {
		if (v == btnback) {
			onClickBackButton();
		} else if (v == btnCancel) {
			OnClickCancelbutton();
		} else if (v == btnRemove) {
			onClickRemoveButton();
		}
	}

	private void onClickBackButton() {
		Intent myIntent;
		myIntent = new Intent(RemoveAccountActivity.this, HomeActivity.class);
		myIntent.putExtra("key", "animate");
		startActivity(myIntent);
		finish();
	}

	/**
	 * Cancel returns to AccountActivity rather than Home, unlike the back button, and sends the
	 * same key extra.
	 */
	private void OnClickCancelbutton() {
		Intent myIntent;
		myIntent = new Intent(RemoveAccountActivity.this, AccountActivity.class);
		myIntent.putExtra("key", "animate");
		startActivity(myIntent);
		finish();
	}
	
	/**
	 * Opens the user table, deletes the row with userInfo's database ID, clears userInfo and moves
	 * to AccountActivity. Any exception, including one from a null userInfo, skips the clearing
	 * and the navigation, so the screen stays. The finally block closes the table on both paths.
	 */
	private void onClickRemoveButton() {
		UserInfoTable userInfotable=new UserInfoTable(RemoveAccountActivity.this);
		try {
			
			userInfotable.open();
			userInfotable.deleteUserInfo(userInfo.getDatabaseID());
			userInfo=null;
			Intent myIntent;
			myIntent = new Intent(RemoveAccountActivity.this, AccountActivity.class);
			myIntent.putExtra("key", "animate");
			startActivity(myIntent);
			finish();
		
		} catch (Exception ex) {
			Log.w("Exception", ex.getMessage());
		} finally {
			userInfotable.close();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

}
