/*
 * Starts an online game from a screen with two play buttons, one for a random opponent and one for
 * friends. Either button first checks connectivity. It then fetches the user's matchmaking record
 * and updates or creates it with the saved game settings. Next it asks the server to pair the user
 * and polls for a game record. Every delayed step goes through the single runnable, which picks
 * its action from runnableType and counts its runs in count; the seventh run gives up and opens
 * the closest-opponent screen. Errors open the error screen, while back and cancel go to other
 * screens.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.android.wordabula.dao.ICGameInfoDao;
import com.bribevan.android.wordabula.dao.ICRandomOpponentDao;
import com.bribevan.android.wordabula.dao.impl.CGameInfoDao;
import com.bribevan.android.wordabula.dao.impl.CRandomOpponentDao;
import com.bribevan.android.wordabula.model.CFriendInfo;
import com.bribevan.android.wordabula.model.CGameInfo;
import com.bribevan.android.wordabula.model.CRandomOpponent;
import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.model.GlobalInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;
import com.ixtevo.android.util.Utility;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewGameActivity extends Activity implements View.OnClickListener {

	private final String tag = "NewGameActivity";
	private Button btnBack,btnRandomOpponent,btnCancel,btnPlayWithFriends;
	private TextView textViewHeader;
	private Typeface harlowFont;
	private LinearLayout linearlayout_dialog;
	private SharedPreferences mPrefs;
	/**
	 * Supplies the user name and total-game count for every server request and is passed on to
	 * later screens; nothing in this class assigns it, so it must be set before a play button is
	 * pressed.
	 */
	public static CUserInfo userInfo;
	public static List<CFriendInfo> friendInfolist;
	protected static JSONArray originalArray;
	/**
	 * type holds the playing mode sent to the server as isRandom (1 for the random-opponent
	 * button, 0 for friends) and is reused when a failed registration is retried; count is the
	 * number of runnable steps taken so far and is never reset, so it spans every step kind.
	 */
	private int type = 0,count = 0;
	private Loader loader;
	private PrefsValues m_PrefsValues;
	private CRandomOpponent randomOpponent;
	private String graph_or_fql;
	Locale mLocale;
	ProgressDialog progressDialog;
	String[] permissions = new String[]{"offline_access", "publish_stream", "user_photos", "publish_checkins", "photo_upload"};
	
	/**
	 * runnableType picks the runnable's action: 1 polls for a game, 2 repeats the whole
	 * registration, 3 opens the waiting screen; times only numbers the log lines.
	 */
	private int runnableType = 0,times=0;
	private Handler handler;
	// Polling step; after six attempts falls back to the closest-opponent screen.
	private Runnable runnable = new Runnable () {
		@Override
		public void run () {
			// A step queued before the screen was left does nothing.
			if (isFinishing()) {
				return;
			}
			// Because count is shared, the limit covers all steps together. With a short pairing
			// reply (first poll after 10 s) and no game found (a poll every 7 s), runs fall at 10,
			// 17, 24, 31, 38 and 45 s, and the seventh at 52 s opens the closest screen, network
			// time aside. A type 3 step also counts, so a game found on the sixth run makes the
			// waiting step the seventh, and it goes to the closest screen.
			count++;
			if (count > 6) {
				ShowNewGameClosestActivity();
			}
			else{
				if (runnableType == 1)
				{
					Log.d("Method","GetOpponent()");
					Log.d("Timer Test","Timer Count="+times++);
					GetOpponent();
				}
				else if (runnableType == 2)
				{
					Log.d("Method","GetOpponent()");
					Log.d("Timer Test","Timer Count="+times++);
					GetRandomInfoForPlayingMode(type);
					
				}
				else if (runnableType == 3)
				{
					Log.d("Method","GetOpponent()");
					Log.d("Timer Test","Timer Count="+times++);
					ShowWaitingActivity();
				}
			}
		}
	};
	Bundle extras;
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    m_PrefsValues = new PrefsValues(this);
	    
	    // Language setting 0 selects English and 1 Turkish; the default locale and resource
	    // configuration are updated before setContentView so the layout is inflated with strings
	    // of the chosen language.
	    if (m_PrefsValues.getLanguage() == 0 ) mLocale = new Locale(Utility.LOCALE_ENGLISH);
	    else if(m_PrefsValues.getLanguage() == 1 ) mLocale = new Locale(Utility.LOCALE_TURKISH);
	    
	    Locale.setDefault(mLocale);
		Configuration config = new Configuration();
		config.locale = mLocale;
		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
	    
		try {
  	    setContentView(R.layout.activity_newgame);	
  	   extras=getIntent().getExtras();
             // A launch carrying any extras slides in from the left, one without extras from the
             // right.
             if(extras!=null)
             {
                  overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                  
                  
             }
             else
             {
                  overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
             }
         
  	    
		 m_PrefsValues = new PrefsValues(this);
	     
	     InitUI();
	     // The handler is created only after the layout and views are set up; an exception before
	     // this point is only logged.
	     handler = new Handler();
		}
		catch (Exception e) {
			Log.w("Exception",e.getMessage());
		}
	}
	private void InitUI()
	{
		harlowFont = Typeface.createFromAsset(getAssets(),"fonts/Harlow_Solid_Italic_Italic.ttf");
		textViewHeader = (TextView)findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);
		
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		btnRandomOpponent = (Button) findViewById(R.id.btnRandomOpponent);
		btnRandomOpponent.setOnClickListener(this);
		
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		
		btnPlayWithFriends = (Button) findViewById(R.id.btnPlayWithFriends);
		btnPlayWithFriends.setOnClickListener(this);
		
		linearlayout_dialog = (LinearLayout)findViewById(R.id.linearlayout_dialog);
		// The panel stays hidden until a play button starts the request sequence and is hidden
		// again only when the waiting screen opens.
		linearlayout_dialog.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if(v ==btnBack)
		{
			onclickBackButton();
		}
		else if(v ==btnRandomOpponent)
		{
			// The random-opponent button sends mode 1; the friends button below sends mode 0.
			GetRandomInfoForPlayingMode(1);
		}
		else if(v ==btnCancel)
		{
			onclickbtnCancelButton();
		}
		else if(v ==btnPlayWithFriends)
		{
			GetRandomInfoForPlayingMode(0);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued step so none runs after the screen is destroyed, together with the
		// isFinishing check in the runnable, which covers the time between finish() and this call.
		handler.removeCallbacksAndMessages(null);
	}

	private void onclickBackButton()
	{
		Intent intent =  new Intent(NewGameActivity.this,HomeActivity.class);
		intent.putExtra("key","animate");
		startActivity(intent);
		finish();
	}

	private void onclickRandomOpponentButton()
	{
		
	}

	private void GetRandomInfoForPlayingMode(int temptype)
	{
		// The mode is stored before the network check so a retry through runnableType 2 repeats
		// the same mode.
		this.type = temptype;
	    if(!haveNetworkConnection())
		{
	    	Toast.makeText(NewGameActivity.this, "No Internet Connectivity,  Please check!", Toast.LENGTH_LONG).show();
			ShowErrorActivity(getResources().getString(R.string.error_internet_required));
		}
		else
		{
			// The panel is shown before the request and stays up through all later retries.
			linearlayout_dialog.setVisibility(View.VISIBLE);
			final ICRandomOpponentDao randomOpponentDao = new CRandomOpponentDao(NewGameActivity.this);
			
			try {
				// Looks up the user's existing record so that one with an id above 0 is modified
				// rather than a new one created.
				randomOpponentDao.GetCRandomOpponentByUserName(userInfo.getUserName(),new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject json)
					{
						super.onSuccess(json);
						// Bodies of 10 characters or fewer count as "no existing entry", and a
						// fresh record is created, as for a body that parses to an empty list. A body
						// that fails to parse counts as a failed request.
						if (json != null && json.toString().length() > 10) {
							try {
								List<CRandomOpponent> randomOpponentList = randomOpponentDao.GetRandomOpponentFromJSONObject(json);
								if (randomOpponentList != null && randomOpponentList.size() > 0) {
									UpdateFriendRandomPlayingMode(type, randomOpponentList.get(0));
								} else {
									UpdateFriendRandomPlayingMode(type, null);
								}
							} catch (Exception e) {
								onFailure(e);
							}
						}
						else {
							UpdateFriendRandomPlayingMode(type,null);
						}
					}
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						// A failed lookup is not retried; it ends on the error screen.
						ShowErrorActivity(getResources().getString(R.string.error_internet_required));
					}
				});
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Fills the record with the saved settings, the user's name and game count, the mode and the
	 * current time in milliseconds as a string, then saves it. It modifies the record when the
	 * server record has an id above 0 and creates one otherwise; a successful save leads to the
	 * pairing request.
	 */
	private void UpdateFriendRandomPlayingMode(int type,CRandomOpponent temprandomOpponent)
	{
		ICRandomOpponentDao randomOpponentDao = new CRandomOpponentDao(NewGameActivity.this);
		this.randomOpponent = temprandomOpponent;
		if(this.randomOpponent == null)
		{
			this.randomOpponent = new CRandomOpponent();
		}
		// isHold is reset to 0 here; the fallback to the closest screen sets it to 1 for this user
		// name.
		this.randomOpponent.setIsHold(0);
		
		randomOpponent.setLanguage(m_PrefsValues.getLanguage());
		
		randomOpponent.setLimitType(m_PrefsValues.getLimitType());
		randomOpponent.setLimitPoint(m_PrefsValues.getPoint());
		randomOpponent.setLimitTime(m_PrefsValues.getTime());
		randomOpponent.setMoveTime(m_PrefsValues.getMoveTime());
		
		this.randomOpponent.setNoofPlayer(m_PrefsValues.getNoOfPlayer());
	
		Date date = new Date();
		long time = date.getTime();
		this.randomOpponent.setTime(String.valueOf(time));
		this.randomOpponent.setTotalGame(userInfo.getTotalGame());
		this.randomOpponent.setUserName(userInfo.getUserName());
		this.randomOpponent.setIsRandom(type);
		
		if(this.randomOpponent.getId() >0)
		{
			try {
				randomOpponentDao.ModifyCRandomOpponent(this.randomOpponent,new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject json)
					{
						 {
							// A non-null JSONObject always prints at least "{}", so any parsed
							// reply continues to pairing.
							if(json != null && json.toString().length() >0)
							{
								GetRandomopponent(NewGameActivity.this.randomOpponent);
							}
						}
					}
					
					@Override
					public void onFailure(Throwable error) {
						// The whole registration is retried after 5 s.
						runnableType = 2;
						handler.postDelayed(runnable, 5000);
				    }
				});
			} catch (Exception e) {}
		}
		else
		{
			try {
				randomOpponentDao.CreateCRandomOpponent(this.randomOpponent,new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject json)
					{
						 {
							// Unlike the modify path, this checks the number of keys, so an empty
							// object stops here without scheduling anything.
							if(json != null && json.length() >0)
							{
								GetRandomopponent(NewGameActivity.this.randomOpponent);
							}
						}
					}
					
					@Override
					public void onFailure(Throwable error) {
						runnableType = 2;
						handler.postDelayed(runnable, 5000);
				    }
				});
			} catch (Exception e) {}
		}
	}
	
	private void GetRandomopponent(CRandomOpponent randomOpponent)
	{
		try
		{
			final ICRandomOpponentDao randomOpponentDao = new CRandomOpponentDao(NewGameActivity.this);
			// Asks the server to pair the user. Its reply only sets the delay before the first
			// game poll: 8 s for a body longer than 20 characters, 10 s otherwise. A failed
			// request repeats registration after 5 s.
			randomOpponentDao.GetRandomPlayer(randomOpponent, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject json) {
					super.onSuccess(json);
					if(json != null && json.toString().length() > 20)
					{
						runnableType = 1;
				        handler.postDelayed(runnable, 8000);
						
					}
					else
					{
						runnableType = 1;
				        handler.postDelayed(runnable, 10000); 
					}
				}
				
				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					runnableType = 2;
			        handler.postDelayed(runnable, 5000);
				}
			});
		}
		catch (Exception e) {
			
		}
	}
	
	private void GetOpponent()
	{
		try
		{
			final ICGameInfoDao gameInfoDao = new CGameInfoDao(NewGameActivity.this);
			// Polls for a game record for this user; the first record of a non-empty list ends the
			// polling.
			gameInfoDao.GetGameInfoByUsername(userInfo.getUserName(),new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject json) {
					super.onSuccess(json);
					// A body of 15 characters or fewer counts as "no game yet" and schedules
					// another poll in 7 s, as a longer body that parses to an empty list or fails
					// to parse does.
					if(json != null && json.toString().length() > 15)
					{
						try 
						{
							List<CGameInfo> gameInfoList = gameInfoDao.GetCGameInfoFromJSONObject(json);
							if (gameInfoList != null && gameInfoList.size() > 0) {
								GetGameInfo(gameInfoList.get(0));
							} else {
								// Passing null routes an empty list to the same 7 s retry as a
								// failed request.
								onFailure(null);
							}
						} catch (Exception e) {
							onFailure(e);
						}
					}
					else
					{
						runnableType = 1;
				        handler.postDelayed(runnable, 7000);
					}
				}
				
				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					runnableType = 1;
			        handler.postDelayed(runnable, 7000);
			    }
			});
			
		} catch (Exception e) {
			Log.w(tag,e.getMessage());
			ShowErrorActivity("");
		}
	}
	
	private void GetGameInfo(CGameInfo gameInfo)
	{
		Toast.makeText(NewGameActivity.this, "Game Info Collected", Toast.LENGTH_LONG).show();
		// The game and user are stored in GlobalInfo for the screens opened next.
		GlobalInfo.gameInfo = gameInfo;
		GlobalInfo.userInfo = userInfo;
		// The waiting screen opens 3 s later through the runnable, so this step also counts toward
		// the seven-step limit.
		runnableType = 3;
        handler.postDelayed(runnable, 3000);
	}
	
	private void ShowBoardActivity()
	{
		linearlayout_dialog.setVisibility(View.GONE);
		Intent intent = new Intent(NewGameActivity.this,OnLineBoardActivity.class);
		OnLineBoardActivity.isOnline = true;
		startActivity(intent);
		finish();
	}
	private void ShowWaitingActivity()
	{
		linearlayout_dialog.setVisibility(View.GONE);
		Intent intent = new Intent(NewGameActivity.this,NewGameWaitingActivity.class);
		OnLineBoardActivity.isOnline = true;
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event) {	  
	  return super.onKeyUp(keyCode, event);
	}

	
	private void CheckGameFriends(List<CFriendInfo> friendInfolist)
	{
		if(friendInfolist != null)
		{
			friendInfolist.size();
		}
	}
	
	private void onclickbtnCancelButton()
	{
		try 
		{
			// Clears queued steps before leaving so no pending poll opens another screen after
			// cancel.
			handler.removeCallbacksAndMessages(null);
		} 
		catch (Exception e) 
		{
			
		}
		
		Intent intent =  new Intent(NewGameActivity.this,OnlineActivity.class);
		intent.putExtra("view","Second");
		startActivity(intent);
		finish(); 
	}
	
	private void ShowErrorActivity(String message)
	{
		Intent intent =  new Intent(NewGameActivity.this,ErrorActivity.class);
		intent.putExtra("message",message);
		startActivity(intent);
		finish();
	}
	
	private void ShowNewGameClosestActivity()
	{
		try 
		{
			ICRandomOpponentDao randomOpponentDao = new CRandomOpponentDao(NewGameActivity.this);
			// Sets isHold to 1 for this user's record. The reply is not awaited, so the next
			// screen starts at once and receives userInfo through its static field.
			randomOpponentDao.UpdateRandomInfoByIsHoldByUserName(1,userInfo.getUserName(),new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject json) {
					super.onSuccess(json);
				}
			});
		} 
		catch (Exception e) {
			
		}
		Intent intent = new Intent(NewGameActivity.this,NewGameClosestActivity.class);
		NewGameClosestActivity.userInfo = userInfo;
		startActivity(intent);
		finish();
	}
	
	private boolean haveNetworkConnection()
	{
		final ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports itself both available and connected.
		return cm.getActiveNetworkInfo() != null &&
				cm.getActiveNetworkInfo().isAvailable() &&
				cm.getActiveNetworkInfo().isConnected();
	}
}
