/*
 * Waiting screen shown before an online game starts: it applies the stored language, tells the
 * server the current user is ready, then polls the game record every five seconds until every
 * occupied player slot is flagged ready. UpdateGameInfoPlayerReady schedules the shared runnable,
 * and the runnable calls GetGameInfoForReady. Any empty, unready or unparseable reply reposts the
 * runnable, so the handler and the count field carry the polling state between requests. When all
 * players are ready it opens the online board. A request failure, more than 15 polls, or the back
 * or cancel button sets the game status to "absenceOpponent" and leaves this screen. GlobalInfo
 * must already hold the user and the game before onCreate runs.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.TextView;

import com.bribevan.android.wordabula.dao.ICGameInfoDao;
import com.bribevan.android.wordabula.dao.impl.CGameInfoDao;
import com.bribevan.android.wordabula.model.CFriendInfo;
import com.bribevan.android.wordabula.model.CGameInfo;
import com.bribevan.android.wordabula.model.CRandomOpponent;
import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.model.GlobalInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;
import com.ixtevo.android.util.Utility;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewGameWaitingActivity extends Activity implements View.OnClickListener{

	private TextView textViewHeader;
	private Button btnBack;
	private Button btnCancel;
	private Typeface harlowFont;
	private Dialog dialog;
	Bundle extras;
	
	private final String tag="NewGameActivity";
	private int type=0;
	
	
	/**
	 * Number of times the polling runnable has run for this instance; it is never reset.
	 */
	private int count=0;
	public static List<CFriendInfo> friendInfolist;
	public static CUserInfo userInfo;
	private CRandomOpponent randomOpponent;
	
	String[] permissions = new String[] { "offline_access","publish_stream","user_photos","publish_checkins","photo_upload" }; 
	
	private String graph_or_fql;
	protected static JSONArray originalArray;
	private Handler	handler;
	/**
	 * Set to 1 before each post so that the runnable takes its polling branch.
	 */
	private int runnableType=0;
	private int times=0;
	Locale mLocale;
	private PrefsValues m_PrefsValues;
	private SharedPreferences mPrefs;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_PrefsValues=new PrefsValues(this);

		// Language 0 selects English and 1 selects Turkish. The configuration update has to run
		// before setContentView so that the layout inflates with strings in that language.
		if (m_PrefsValues.getLanguage() == 0) {
			mLocale = new Locale(Utility.LOCALE_ENGLISH);
		} else if (m_PrefsValues.getLanguage() == 1) {
			mLocale = new Locale(Utility.LOCALE_TURKISH);

		}
		Locale.setDefault(mLocale);
		Configuration config = new Configuration();
		config.locale = mLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_newgamewait);
		extras = getIntent ().getExtras ();

		// Extras with any content pick the slide-in-from-left animation pair, and a launch with no
		// extras slides in from the right.
		if (extras != null) {
			overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			overridePendingTransition (R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		m_PrefsValues=new PrefsValues(this);
		InitUI();
		// Created on the main thread, so posted runs execute on the UI thread. It must exist
		// before UpdateGameInfoPlayerReady, which posts to it.
		handler	=	new	Handler	();
		UpdateGameInfoPlayerReady();
	}

	

	private void InitUI(){
		harlowFont = Typeface.createFromAsset(getAssets(), "fonts/Harlow_Solid_Italic_Italic.ttf");


		textViewHeader =(TextView)findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);

		btnBack=(Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		btnCancel=(Button)findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

	}



	@Override
	public void onClick(View v) {
		if(v==btnBack){
			onclickBackButton();
		}else if(v==btnCancel){
			onclickbtnCancelButton();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping every pending post stops the poll, so a late run cannot open another screen
		// after this one is gone.
		handler.removeCallbacksAndMessages(null);
	}

	private void onclickBackButton(){
		FinishedGame();
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("key", "animate");		
		startActivity(intent);
		finish();

	}


	/**
	 * Finds the user's slot (1 to 4) by matching the user name against the four player names, then
	 * sends the game id, name and slot to the server. For example, a user whose name equals
	 * getPlayer3 sends 3, and a name that matches no slot sends 0. Polling is scheduled after 5000
	 * ms whatever happens to this request.
	 */
	private void UpdateGameInfoPlayerReady()
	{
		try
		{
			int type=0;
			ICGameInfoDao gameInfoDao=new CGameInfoDao(this);
			// The user is the player whose name equals the user name.
			if(GlobalInfo.userInfo.getUserName()!=null &&GlobalInfo.userInfo.getUserName().equals(GlobalInfo.gameInfo.getPlayer1()))
				type=1;
			else if(GlobalInfo.userInfo.getUserName()!=null &&GlobalInfo.userInfo.getUserName().equals(GlobalInfo.gameInfo.getPlayer2()))
				type=2;
			else if(GlobalInfo.userInfo.getUserName()!=null &&GlobalInfo.userInfo.getUserName().equals(GlobalInfo.gameInfo.getPlayer3()))
				type=3;
			else if(GlobalInfo.userInfo.getUserName()!=null &&GlobalInfo.userInfo.getUserName().equals(GlobalInfo.gameInfo.getPlayer4()))
				type=4;

			// If the user name is null, toString throws here; the empty catch swallows it and
			// polling is still scheduled below.
			gameInfoDao.UpdateGameInfoByPlayerUserName(GlobalInfo.gameInfo.getId(), GlobalInfo.userInfo.getUserName().toString(), type, new JsonHttpResponseHandler()
			{
				public void onSuccess(JSONArray response){
					super.onSuccess(response);
				}
				public void onFailure(Throwable error){
					super.onFailure(error);
					// A failure that arrives after the screen is closing is ignored. Otherwise the
					// user goes to the error screen, which also marks the game absent.
					if (isFinishing()) {
						return;
					}
					ShowErrorActivity("Parsing error");
				}	
			});
		}
		catch (Exception e)
		{

		}
		runnableType=1;
		handler.postDelayed(runnable,5000);
	}


	// Polls the game state; gives up after 15 attempts
	private Runnable	runnable	=	new	Runnable	()
	{
		public	void	run	()
		{
			// The 16th run sends the user to the error screen with an empty message instead of
			// polling. Because each run is posted 5000 ms after the previous reply, this happens
			// at least 80 seconds after the first post.
			count++;
			if(count>15){
				ShowErrorActivity("");
			}else	if	(runnableType	==	1	)
			{
				Log.d("Method", "GetOpponent()");
				Log.d("Timer Test", "Timer Count=" + times++);
				GetGameInfoForReady();
			}
		}
	};


	/**
	 * Fetches the game record by id and checks only the first parsed entry. Every outcome except a
	 * request failure either opens the board or reposts the runnable for another try in 5000 ms.
	 */
	private void GetGameInfoForReady(){

		try{		
			final ICGameInfoDao gameInfoDao= new CGameInfoDao(this);
			gameInfoDao.GetCGameInfoByID(GlobalInfo.gameInfo.getId(), new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					// A reply that comes after the user left the screen is dropped.
					if (isFinishing()) {
						return;
					}
					try{
						// Responses of 15 characters or fewer, with an empty parsed list, or that
						// fail to parse are treated as empty and just reschedule the poll.
						if(response!=null && response.toString().length()>15){
							List<CGameInfo> gameInfoList=gameInfoDao.GetCGameInfoFromJSONObject(response);
							if(gameInfoList!=null && gameInfoList.size()>0){
								// The poll's runnable has already run at this point, so no post is
								// pending when the board opens.
								if(CheckGameInfoForReady(gameInfoList.get(0))){				
									ShowOnLineBoardInfo();
								}else{
									runnableType=1;
									handler.postDelayed(runnable,5000);
								}
							}else{
								runnableType=1;
								handler.postDelayed(runnable,5000);
							}
						}else{
							runnableType=1;
							handler.postDelayed(runnable,5000);
						}
					}catch(Exception e){
						runnableType=1;
						handler.postDelayed(runnable,5000);
					}
				}
				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					if (isFinishing()) {
						return;
					}

					ShowErrorActivity("Parsing error");
				}
			});
		}catch(Exception e){

		}

	}
 
	// Ready when every occupied player slot has its ready flag set
	private Boolean CheckGameInfoForReady(CGameInfo gameInfo){
		// Each flag starts true, so an empty slot (null or "") counts as ready. An occupied slot
		// turns false until its ready value equals 1. If all four slots are empty, the result is
		// true; a null game returns false.
		boolean p1Ready=true;boolean	p2Ready=true;boolean p3Ready=true;boolean p4Ready=true;
		if(gameInfo!=null){
			if(gameInfo.getPlayer1()!=null && gameInfo.getPlayer1().length()>0)
				p1Ready=false;
			if(gameInfo.getPlayer2()!=null && gameInfo.getPlayer2().length()>0)
				p2Ready=false;
			if(gameInfo.getPlayer3()!=null && gameInfo.getPlayer3().length()>0)
				p3Ready=false;
			if(gameInfo.getPlayer4()!=null && gameInfo.getPlayer4().length()>0)
				p4Ready=false;

			if(gameInfo.getIsReadyPlayer1()==1)
				p1Ready=true;
			if(gameInfo.getIsReadyPlayer2()==1)
				p2Ready=true;
			if(gameInfo.getIsReadyPlayer3()==1)
				p3Ready=true;
			if(gameInfo.getIsReadyPlayer4()==1)
				p4Ready=true;

			// Example: players 1 and 2 set, only player 1 ready, so p2Ready is false and the
			// result is false.
			if(p1Ready && p2Ready && p3Ready && p4Ready){
				return true;
			}	
		}
		return false;
	}


	private	void	ShowOnLineBoardInfo(){
		Intent intent = new Intent(this, OnLineBoardActivity.class);
		// The static flag is set before the board starts, so the board sees it when it is created.
		OnLineBoardActivity.isOnline=true;
		startActivity(	intent);
		finish	();

	}

	/**
	 * Pending polls are removed first so that none fires after leaving. Then the game status is
	 * set to "absenceOpponent"; the reply is ignored and any exception is swallowed.
	 */
	private void FinishedGame(){		
		try
		{	
			handler.removeCallbacksAndMessages(null);
		}catch (Exception e){}

		try
		{
			final ICGameInfoDao gameInfoDao=new CGameInfoDao(this);
			gameInfoDao.UpdateGameInfoStatusByGameIDAndStatus(GlobalInfo.gameInfo.getId(), "absenceOpponent", new JsonHttpResponseHandler()
			{
				public void onSuccess(JSONObject response){
					super.onSuccess(response);					
				}
			});
		}
		catch (Exception e)
		{

		}

	}

	/**
	 * Same cleanup as the back button, but it returns to PlayOnlineActivity with the "view" extra
	 * set to "Second".
	 */
	private void onclickbtnCancelButton(){
		FinishedGame();
		Intent intent = new Intent(this,PlayOnlineActivity.class);
		intent.putExtra("view", "Second");
		startActivity(intent);
		finish();
	}


	/**
	 * Sends the same "absenceOpponent" update as FinishedGame but leaves pending posts in place,
	 * then passes the message to ErrorActivity. The message is "" when polling times out and
	 * "Parsing error" when a request fails.
	 */
	private	void	ShowErrorActivity	(String message)
	{
		try
		{
			final ICGameInfoDao gameInfoDao=new CGameInfoDao(this);
			gameInfoDao.UpdateGameInfoStatusByGameIDAndStatus(GlobalInfo.gameInfo.getId(), "absenceOpponent", new JsonHttpResponseHandler()
			{
				public void onSuccess(JSONObject response){
					super.onSuccess(response);					
				}
			});
		}
		catch (Exception e){}
		Intent intent = new Intent(this, ErrorActivity.class);
		intent.putExtra("message", message);
		startActivity(	intent);
		finish	();

	}

	/**
	 * True only when an active network exists and is both available and connected; the active
	 * network is looked up again for each check.
	 */
	private boolean haveNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();
	}

}
