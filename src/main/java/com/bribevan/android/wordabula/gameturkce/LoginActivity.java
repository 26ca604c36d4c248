/*
 * Login screen that checks credentials against a remote service and stores the matched account in
 * the local user table. A tap on the add-account button runs a chain of steps. It first checks the
 * network, then looks for the account locally, then runs an asynchronous lookup behind a Loader.
 * The lookup's callback either saves the user and navigates back or reports the problem. Back
 * navigation is used by the back button and also after a save or a duplicate, and it picks its
 * target from the static openType. No network or a request failure sends the user to ErrorActivity
 * and finishes this screen.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.android.wordabula.dao.ICUserInfoDao;
import com.bribevan.android.wordabula.dao.impl.CUserInfoDao;
import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.DataBaseHelper.UserInfoTable;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;
import com.ixtevo.android.util.Utility;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

	private Button btnAddAccount;

	private EditText editTextuserName;
	private EditText editTextPassword;

	private Button btnback;
	private Typeface harlowFont;
	private TextView textViewHeader;
	Bundle extras;
	Locale mLocale;
	/**
	 * Static, so its value is shared by all instances and kept between launches in the same
	 * process. A value of 1 sends back to AccountActivity, and any other value, including the
	 * default 0, sends back to PlayOnlineActivity.
	 */
	public static int openType;


	private PrefsValues m_PrefsValues;
	private String tag = "LoginActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_PrefsValues = new PrefsValues(this);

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

		setContentView(R.layout.activity_login);

		extras = getIntent().getExtras();
		// Extras present make the screen slide in from the left, and no extras make it slide in
		// from the right.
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

		btnAddAccount = (Button)findViewById(R.id.btnAddAccount);
		btnAddAccount.setOnClickListener(this);

		editTextuserName = (EditText)findViewById(R.id.editTextUserName);
		editTextPassword = (EditText)findViewById(R.id.editTextPassword);
	}

	@Override
	public void onClick(View v) {

		if(btnback == v)
		{
			onBackButtonClick();
		}
		else if(btnAddAccount == v)
		{
			onClickAddAccountButton();
		}

	}

	private void onBackButtonClick() {

		if(openType == 1)
		{
			Intent intent = new Intent(LoginActivity.this, AccountActivity.class);
			// The key extra gives the next screen non-null extras, which the activities in this
			// package treat as the cue for the left-slide transition.
			intent.putExtra("key", "animate");
			startActivity(intent);
			finish();
		}
		else
		{
			Intent intent = new Intent(LoginActivity.this, PlayOnlineActivity.class);
			intent.putExtra("key", "animate");
			startActivity(intent);
			finish();
		}
	}

	private void onClickAddAccountButton() {

		try
		{
			if(!haveNetworkConnection())
			{

				Toast.makeText(LoginActivity.this, "No Internet Connectivity,  Please check!", Toast.LENGTH_LONG).show();
				ShowErrorActivity(getResources().getString(R.string.error_internet_required));
			}
			else
			{
				// CheckAlreadyLogin returns false when a match is found, so this branch handles
				// the already-stored case and skips the network request.
				if(!CheckAlreadyLogin())
				{
					Toast.makeText(LoginActivity.this, "User already login", Toast.LENGTH_LONG).show();
					onBackButtonClick();
				}
				else
				{
					final Loader loader = new Loader(LoginActivity.this);
					loader.show();
					final ICUserInfoDao userInfoDao = new CUserInfoDao(LoginActivity.this);
					// The call returns at once and the handler runs later, so the loader is
					// dismissed in each callback path to take it off the screen.
					userInfoDao.GetUserInfoByUserNameAndPassword(editTextuserName.getText().toString(),editTextPassword.getText().toString(),new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject response) {
							super.onSuccess(response);
							try
							{
								loader.dismiss();
								List<CUserInfo> userInfoList = userInfoDao.GetUserInfoFromJSONObject(response);
								// Only the first returned record is kept, and an empty or null
								// list is treated the same as a rejected login.
								if(userInfoList != null && userInfoList.size()>0)
								{
									LoginSuccessfully(userInfoList.get(0));
								}
								else
								{
									Toast.makeText(LoginActivity.this, "Wrong user name or password", Toast.LENGTH_LONG).show();
								}
							}
							catch (Exception ex) {

								loader.dismiss();
								Toast.makeText(LoginActivity.this, "Wrong user name or password", Toast.LENGTH_LONG).show();
								Log.w(tag, ex.getMessage());
							}

						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							loader.dismiss();
							// A transport error is shown by its message on ErrorActivity, which
							// also finishes this screen.
							ShowErrorActivity(error.getMessage());
						}
					});	
				}


			}
		}
		catch (Exception ex) {
			Log.w(tag, ex.getMessage());
		}
	}

	private void LoginSuccessfully(CUserInfo userInfo) {

		try
		{
			// The table is opened and closed around the insert, and navigation back only happens
			// if the insert did not throw.
			UserInfoTable userInfoTable = new UserInfoTable(LoginActivity.this);
			userInfoTable.open();
			userInfoTable.createUserInfo(userInfo);
			userInfoTable.close();
			onBackButtonClick();
		}
		catch (Exception ex) {
			Log.w(tag, ex.getMessage());
		}
	}


	// Returns false when the entered credentials are already stored locally.
	private Boolean CheckAlreadyLogin() {

		try
		{
			UserInfoTable userInfoTable = new UserInfoTable(LoginActivity.this);
			userInfoTable.open();
			List<CUserInfo> userInfoList = userInfoTable.getAllUserInfo();
			userInfoTable.close();

			for (CUserInfo cUserInfo : userInfoList) {

				// Example: a stored "ali" with id 5 matches a typed " ali " because the typed name
				// is trimmed, while the typed password is passed untrimmed to passwordMatches.
				// Rows with an id of 0 or less never count.
				if(cUserInfo != null && cUserInfo.getId()>0 && editTextuserName.getText().toString().trim().equals(cUserInfo.getUserName()) && UserInfoTable.passwordMatches(editTextPassword.getText().toString(), cUserInfo.getPassword()))
				{
					return false;
				}
			}
		}
		catch (Exception ex) {
			Log.w(tag, ex.getMessage());
		}

		// Reached when no row matches or when reading the table throws, so a read error lets the
		// remote login go ahead.
		return true;

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {


		return super.onKeyUp(keyCode, event);
	}

	private void ShowErrorActivity(String message) {

		Intent intent = new Intent(LoginActivity.this,ErrorActivity.class);
		intent.putExtra("message", message);
		startActivity(intent);
		finish();
	}

	private boolean haveNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Requires an active network that reports both available and connected; with no active
		// network the result is false.
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();
	}


}
