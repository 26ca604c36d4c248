/*
 * Lists the stored user accounts, then adds two fixed rows: one to sign in to an existing account
 * and one to create a new account. Each tap goes to the matching screen. onCreate applies the
 * saved language and picks the entry animation, then InitUI binds the views and calls
 * LoadAllUserInfo to fill the list. Row taps come back through m_onClickUserInfo, which opens the
 * account through ShowActivity or opens its removal screen. Each navigation method starts the next
 * activity and then calls finish, so this screen is dropped from the back stack.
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
import android.widget.ListView;
import android.widget.TextView;

import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.valrotra.android.taxicabclient.customizeview.ListViewUserInfoCustomizeAdapter;
import com.ixtevo.android.DataBaseHelper.UserInfoTable;
import com.ixtevo.android.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccountActivity extends Activity implements View.OnClickListener {
	private PrefsValues m_PrefsValues;
	Locale mLocale;
	private Typeface harlowFont = null;
	private TextView textViewHeader;
	private Button btnBack;
	private ListView listViewAccount;
	Bundle extras;
	private String tag="AccountActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_PrefsValues = new PrefsValues(this);
		// Language 0 selects English and 1 selects Turkish. The locale becomes the default and is
		// pushed into the base context's resources before setContentView, so the layout inflates
		// with the localized strings.
		if (m_PrefsValues.getLanguage() == 0) {
			mLocale = new Locale(Utility.LOCALE_ENGLISH);
		} else if (m_PrefsValues.getLanguage() == 1) {
			mLocale = new Locale(Utility.LOCALE_TURKISH);
		}
		Locale.setDefault(mLocale);
		Configuration config = new Configuration();
		config.locale = mLocale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_account);
		extras = getIntent().getExtras();
		// Only whether extras exist is checked, not what they contain. With any extras the screen
		// slides in from the left; without extras it slides in from the right.
		if (extras != null) {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		InitUI();
	}
	private void InitUI() {
		harlowFont = Typeface.createFromAsset(getAssets(), "fonts/Harlow_Solid_Italic_Italic.ttf");
		textViewHeader = (TextView) findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		listViewAccount = (ListView) findViewById(R.id.listViewAccount);

		LoadAllUserInfo();
	}
	private void LoadAllUserInfo() {
		List<CUserInfo> userInfoList=null;
		// A database failure is swallowed here and leaves userInfoList null. The next block turns
		// that into an empty list, so the two fixed rows still appear.
		try {
			UserInfoTable db = new UserInfoTable(this);
			db.open();
			userInfoList = db.getAllUserInfo();
			db.close();
		} catch (Exception ex) {
		}
		try {
			if (userInfoList == null) {
				userInfoList = new ArrayList<CUserInfo>();
			}
			if (userInfoList == null)return;
			
			
			// The fixed rows are appended after the stored accounts and keep id 0, which
			// ShowActivity uses to tell them apart from real accounts.
			CUserInfo userInfoExisting=new CUserInfo();
			userInfoExisting.setUserName(getResources().getString(R.string.existingaccount));
			userInfoList.add(userInfoExisting);
			
			CUserInfo userInfoNew=new CUserInfo();
			userInfoNew.setUserName(getResources().getString(R.string.newaccount));
			userInfoList.add(userInfoNew);
			
			
			ListViewUserInfoCustomizeAdapter adapter = new ListViewUserInfoCustomizeAdapter(
					this, userInfoList, m_onClickUserInfo,0);
			listViewAccount.setAdapter(adapter);
		} catch (Exception ex) {
			Log.w(tag, ex.getMessage());
		}

	}
	private ListViewUserInfoCustomizeAdapter.onClickUserInfo m_onClickUserInfo = new ListViewUserInfoCustomizeAdapter.onClickUserInfo() {
		@Override
		public void onClickUserInfoDetails(CUserInfo userInfo, int type) {
			if (type == 1) {
				ShowActivity(userInfo);
			} else if (type == 2) {
				ShowRemoveAccountActivity(userInfo);
			}
		}
	};
	private void ShowRemoveAccountActivity(CUserInfo userInfo) {
		Intent tmpIntent = new Intent(AccountActivity.this,	RemoveAccountActivity.class);
		// The account is handed to RemoveAccountActivity through a static field set before
		// startActivity, not through an Intent extra.
		RemoveAccountActivity.userInfo=userInfo;
		startActivity(tmpIntent);
		finish();
	}
	private void ShowActivity(CUserInfo userInfo) {
		try {
			// A fixed row is recognised by id 0 together with its label in the current language. A
			// row with id 0 and any other name does nothing, and so does any id below 0.
			if (userInfo.getId() == 0&& userInfo.getUserName().equals(getResources().getString(R.string.existingaccount))) {
				onclickExistingAccountButton();
			} else if (userInfo.getId() == 0 && userInfo.getUserName().equals(getResources().getString(R.string.newaccount))) {
				onclickNewAccountButton();
			} else if (userInfo.getId() > 0) {
				ShowProfileActivity(userInfo);
			}
		} catch (Exception ex) {
			Log.w(tag, ex.getMessage());
		}
	}
	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			onclickImageViewBackButton();
		}
	}
	private void onclickImageViewBackButton() {
		Intent tmpIntent = new Intent(AccountActivity.this,HomeActivity.class);
		tmpIntent.putExtra("key", "animate");
		startActivity(tmpIntent);
		finish();
	}
	private void onclickExistingAccountButton() {
		Intent tmpIntent = new Intent(AccountActivity.this,LoginActivity.class);
		// The login mode is passed by setting LoginActivity's static openType to 1 before the
		// launch, instead of through the Intent.
		LoginActivity.openType=1;
		startActivity(tmpIntent);
		finish();
	}
	private void onclickNewAccountButton() {
		Intent tmpIntent = new Intent(AccountActivity.this,NewAccountActivity.class);
		startActivity(tmpIntent);
		finish();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	private void ShowProfileActivity(CUserInfo userInfo) {
		Intent tmpIntent = new Intent(AccountActivity.this,ProfileActivity.class);
		// As on the removal path, the chosen account goes through a static field that has to be
		// set before startActivity.
		ProfileActivity.userInfo = userInfo;
		startActivity(tmpIntent);
		finish();
	}
	
}
