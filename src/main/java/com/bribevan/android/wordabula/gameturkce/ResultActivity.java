/*
 * Shows the end-of-game screen. onCreate applies the saved language and entry animation and puts
 * the intent's message extra into the info view. InitUI then binds the views, and FillData fills
 * names and scores from the shared GlobalInfo.result. A player name made only of digits starts an
 * asynchronous lookup, whose callback later replaces that name with the account's Facebook name.
 * Back goes to HomeActivity, while show board only finishes this screen.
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

import com.bribevan.android.wordabula.dao.ICUserInfoDao;
import com.bribevan.android.wordabula.dao.impl.CUserInfoDao;
import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.model.GlobalInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;
import com.ixtevo.android.util.Utility;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ResultActivity extends Activity implements View.OnClickListener {

	Bundle extras;
	private TextView textViewHeader, textViewGameOver, textViewMessageInfo,
			textViewPlayer1, textViewPlayer1GameNo, textViewPlayer1AbandNo,
			textViewPlayer1Points, textViewPlayer1WinNo, textViewPlayer2,
			textViewPlayer2GameNo, textViewPlayer2AbandNo,
			textViewPlayer2Points, textViewPlayer2WinNo;
	private Button btnBack, btnShowBoard;
	private Typeface harlowFont;
	Locale mLocale;
	private PrefsValues m_PrefsValues;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_PrefsValues=new PrefsValues(this);
		if(m_PrefsValues.getLanguage()==0)
			mLocale = new Locale(Utility.LOCALE_ENGLISH);
		else if(m_PrefsValues.getLanguage()==1)
			mLocale=new Locale(Utility.LOCALE_TURKISH);
		Locale.setDefault(mLocale);
		Configuration config = new Configuration();
		config.locale = mLocale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_result);
		extras = getIntent().getExtras();
		if (extras != null) {
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		} else { // Changes the animation of the next activity
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		// Bound here rather than in InitUI because the message is set before InitUI runs. A
		// missing message key gives null, which leaves the view empty.
		textViewMessageInfo = (TextView) findViewById(R.id.textViewMessageInfo);
		if (extras != null) {
			String message = extras.getString("message");
			textViewMessageInfo.setText(message);
		}
		InitUI();
		FillData();
	}

	private void InitUI() {
		harlowFont = Typeface.createFromAsset(getAssets(),
				"fonts/Harlow_Solid_Italic_Italic.ttf");
		textViewHeader = (TextView) findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		btnShowBoard = (Button) findViewById(R.id.btnShowBoard);
		btnShowBoard.setOnClickListener(this);

		
		textViewPlayer1 = (TextView) findViewById(R.id.textViewPlayer1);
		textViewPlayer1GameNo = (TextView) findViewById(R.id.textViewPlayer1GameNo);
		textViewPlayer1AbandNo = (TextView) findViewById(R.id.textViewPlayer1AbandNo);
		textViewPlayer1Points = (TextView) findViewById(R.id.textViewPlayer1Points);
		textViewPlayer1WinNo = (TextView) findViewById(R.id.textViewPlayer1WinNo);

		textViewPlayer2 = (TextView) findViewById(R.id.textViewPlayer2);
		textViewPlayer2GameNo = (TextView) findViewById(R.id.textViewPlayer2GameNo);
		textViewPlayer2AbandNo = (TextView) findViewById(R.id.textViewPlayer2AbandNo);
		textViewPlayer2Points = (TextView) findViewById(R.id.textViewPlayer2Points);
		textViewPlayer2WinNo = (TextView) findViewById(R.id.textViewPlayer2WinNo);
	}

	/**
	 * Requires GlobalInfo.result to be set. Names are shown as they are first, so a failed or slow
	 * lookup leaves the digits visible. Player 2's name may be null, and it is then not looked up.
	 */
	private void FillData() {
		
		textViewPlayer1.setText(GlobalInfo.result.getPlayer1Name());

		textViewPlayer2.setText(GlobalInfo.result.getPlayer2Name());
		
		// A numeric player name is a Facebook ID; resolve it to the Facebook name
		if(isNumeric(GlobalInfo.result.getPlayer1Name()))
		{
			SetUserNameByFacebookID(GlobalInfo.result.getPlayer1Name(), 1);
		}
		
		if(GlobalInfo.result.getPlayer2Name() != null && isNumeric(GlobalInfo.result.getPlayer2Name()))
		{
			SetUserNameByFacebookID(GlobalInfo.result.getPlayer2Name(),2);
		}

		textViewPlayer1Points.setText(GlobalInfo.result.getPlayer1Score());
		textViewPlayer2Points.setText(GlobalInfo.result.getPlayer2Score());
	}
	
	
	
	/**
	 * Returns true when every char is a digit by Character.isDigit. For example, "1000456" gives
	 * true, and "Ali7" gives false at 'A'. An empty string has no chars to reject and also gives
	 * true, while a null string throws.
	 */
	public static boolean isNumeric(String str)
	  {
	    for (char c : str.toCharArray())
	    {
	        if (!Character.isDigit(c)) return false;
	    }
	    return true;
	  }

	
/**
 * type picks the label to overwrite: 1 for player 1, any other value for player 2. The request
 * returns at once, and the handler runs later to write the name.
 */
private void SetUserNameByFacebookID(String facebookID, final int type) {
	
	
		try {
			
			final ICUserInfoDao userInfoDao = new CUserInfoDao(this);
			userInfoDao.GetUserInfoByFacebookID(facebookID,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject objResult) {
							super.onSuccess(objResult);
							// Responses whose text is 20 characters or fewer are ignored, as is an
							// empty parsed list. Only the first entry's Facebook name is used.
							if (objResult != null
									&& objResult.toString().length() > 20) {
								
								// A parse error is swallowed, which leaves the label showing the
								// ID.
								try {
									List<CUserInfo> userInfoList = userInfoDao
											.GetUserInfoFromJSONObject(objResult);

									if (userInfoList != null
											&& userInfoList.size() > 0) {
										if(type==1)
										textViewPlayer1.setText(userInfoList.get(0).getFacebookName());
										else
											textViewPlayer2.setText(userInfoList.get(0).getFacebookName());
									}
									
								} catch (Exception e) {
									
								}
							
							}
						}

						// Failure only defers to the base handler, so the label keeps the numeric
						// ID.
						@Override
						public void onFailure(Throwable e) {
							super.onFailure(e);
						}
					});

			
		} catch (Exception ex) {
			Log.w("Exception", ex.getMessage());
		}
	
}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			ShowHomeActivity();
		} else if (btnShowBoard == v) {
			ShowBoardActivity();
		}
	}

	private void ShowHomeActivity() {
		Intent myIntent;
		myIntent = new Intent(ResultActivity.this, HomeActivity.class);
		// Home is opened with view set to second, unlike the key extra the other screens send.
		myIntent.putExtra("view", "second");
		startActivity(myIntent);
		finish();
	}

	/**
	 * No new intent is started: finishing reveals the activity beneath this one in the task, if
	 * there is one.
	 */
	private void ShowBoardActivity() {
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

}
