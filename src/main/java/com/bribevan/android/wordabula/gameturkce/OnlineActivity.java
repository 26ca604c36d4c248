/*
 * Online-mode menu: it applies the stored language and then routes to the home screen, to a list
 * of accounts stored on the device, to online sign-in, or to the Facebook waiting screen. The
 * account route reads the local user table and passes the result to the next screen through a
 * static field. Both the on-screen back button and the hardware back key go home and finish this
 * activity.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.DataBaseHelper.UserInfoTable;
import com.ixtevo.android.util.Utility;

import java.util.List;
import java.util.Locale;

public class OnlineActivity extends Activity implements View.OnClickListener{

	private TextView textViewHeader;
	private Button btnBack;
	private Button btnOyunusLogin;
	private Button buttonLoginLogout;
	private Typeface harlowFont;
	Bundle extras;
	
	private ProgressDialog progressDialog;
	private String tag="OnlineActivity";
	public static int	type	=	0;
	Locale mLocale;
	private PrefsValues m_PrefsValues;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		m_PrefsValues=new PrefsValues(this);
		// Language 0 selects English and 1 selects Turkish. The configuration is updated before
		// setContentView so that the layout inflates with strings in that language.
		if(m_PrefsValues.getLanguage()==0)
		{
			mLocale = new Locale(Utility.LOCALE_ENGLISH);   	
		}else if(m_PrefsValues.getLanguage()==1)
		{
			mLocale = new Locale(Utility.LOCALE_TURKISH);  
		}
		Locale.setDefault(mLocale); 
       	Configuration config = new Configuration();  
       	config.locale = mLocale;
       	getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_online);
		extras = getIntent ().getExtras ();

		// Extras with any content pick the slide-in-from-left transition, and none pick
		// slide-in-from-right.
		if (extras != null) {
			overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			overridePendingTransition (R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		 m_PrefsValues=new PrefsValues(this);
		InitUI();
	}	
	
	private void InitUI(){
		harlowFont = Typeface.createFromAsset(getAssets(), "fonts/Harlow_Solid_Italic_Italic.ttf");

		textViewHeader =(TextView)findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);

		btnBack=(Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		btnOyunusLogin=(Button) findViewById(R.id.btnOyunusLogin);
		btnOyunusLogin.setOnClickListener(this);

		// Although the field is named buttonLoginLogout, it is bound to btnFacebookOnline, and a
		// click on it opens FacebookWaitingActivity.
		buttonLoginLogout    = (Button)findViewById(R.id.btnFacebookOnline);
		buttonLoginLogout.setOnClickListener(this);

	}



	@Override
	public void onClick(View v) {
		if(v==btnBack){
			onclickImageViewBackButton();
		}else if(v==btnOyunusLogin){
			onclickOyunusLoginButton();
		}else if(v==buttonLoginLogout){
			ShowFacebookWaitingActivity();
			
		}
	}

	private void ShowFacebookWaitingActivity() {
		Intent intent = new Intent(this, FacebookWaitingActivity.class);
		startActivity(intent);
		finish ();
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key starts the home screen and finishes this activity, and the event is still
		// handed to the superclass afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			onclickImageViewBackButton();
		}

		return super.onKeyDown(keyCode, event);

	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);

	}

	private void  onclickImageViewBackButton(){
		
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("key", "animate");		
		startActivity(intent);
		finish ();

	}

	// Shows the saved account list if any accounts are stored locally
	private void  onclickOyunusLoginButton(){


		// Any exception while opening or reading the table leaves the list null, and the user is
		// sent to PlayOnlineActivity. If the read throws, close is skipped.
		List<CUserInfo> userInfoList = null;
		try
		{
			UserInfoTable userInfoTable=new UserInfoTable(this);
			userInfoTable.open();
			userInfoList = userInfoTable.getAllUserInfo();
			userInfoTable.close();
		}
		catch (Exception e)
		{

		}
		
		if (userInfoList!=null && userInfoList.size()>0)
		{
			Intent intent = new Intent(this,PlayOnlineAccountListActivity.class);
			// The static list is filled before startActivity, so the account screen can read it
			// when it is created.
			PlayOnlineAccountListActivity.userInfoList = userInfoList;
			startActivity(intent);
			finish();
		}
		else
		{
			Intent intent = new Intent(this,PlayOnlineActivity.class);
			startActivity(intent);
			finish();
		}
	}


	

	
}
