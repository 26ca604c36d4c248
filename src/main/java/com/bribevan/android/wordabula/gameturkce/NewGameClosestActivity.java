/*
 * Registers the signed-in user as waiting for a random online opponent, then polls the server
 * until a game exists and moves on to the waiting screen. A Start click runs
 * GetRandomInfoForPlayingMode, which fetches the user's opponent record.
 * UpdateFriendRandomPlayingMode fills that record from preferences and saves it, GetRandomopponent
 * asks for a player, GetOpponent polls for a game, and GetGameInfo publishes it through
 * GlobalInfo. Every delayed retry goes through the one shared runnable, with runnableType choosing
 * the step and count capping the runs. The static userInfo must be set before Start is clicked,
 * since every step dereferences it.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;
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

/**
 * onClick matches the clicked view by identity against the button fields, so each button needs its
 * own branch there as well as a listener.
 */
public class NewGameClosestActivity extends Activity implements View.OnClickListener {

	private Button btnBack, btnStartNew, btnJoinClosest,btnCancel;
	private TextView textViewHeader;
	private LinearLayout linearlayout_dialog;

	/**
	 * Used only for the warning logged when GetOpponent throws while sending.
	 */
	private final String tag = "NewGameActivity";
	public static List<CFriendInfo> friendInfolist;

	/**
	 * Playing-mode value sent to the server as isRandom; it is saved here so a type 2 retry
	 * re-registers with the same mode.
	 */
	private int type = 0;
	/**
	 * Counts runs of the runnable across all step kinds and is never reset within an instance; the
	 * seventh run, with count at 7, shows the error screen instead of retrying.
	 */
	private int count = 0;

	String[] permissions = { "offline_access", "publish_stream", "user_photos",
			"publish_checkins", "photo_upload" };
	protected static JSONArray originalArray;
	private String graph_or_fql;
	public static CUserInfo userInfo;

	private SharedPreferences mPrefs;

	private Typeface harlowFont;

	/**
	 * Held as a field so the save callbacks can pass the same record on to GetRandomopponent.
	 */
	private CRandomOpponent randomOpponent;

	/**
	 * Created in onCreate; every delayed step is posted here, and onDestroy clears them.
	 */
	private Handler handler;

	/**
	 * 1 polls for a game, 2 redoes the whole registration, 3 opens the waiting screen; there is
	 * one runnable instance, so the last value written before it runs decides the step.
	 */
	private int runnableType = 0;

	/**
	 * Only feeds the log lines in the runnable.
	 */
	private int times = 0;

	Bundle extras;
	
	private PrefsValues m_PrefsValues;
	Locale mLocale;
	
	// Polling step; gives up with the error screen after six runs
	private Runnable runnable = new Runnable() {
		public void run() {
			// A step queued before the screen was left does nothing.
			if (isFinishing()) {
				return;
			}
			// Incremented before the check, so runs 1 to 6 do their step and run 7 fails.
			count++;
			if (count > 6) {
				ShowErrorActivity("");
			} else {
				if (runnableType == 1) {
					Log.d("Method", "GetOpponent()");
					Log.d("Timer Test", "Timer Count=" + times++);
					GetOpponent();
				} else if (runnableType == 2) {
					Log.d("Method", "GetOpponent()");
					Log.d("Timer Test", "Timer Count=" + times++);
					GetRandomInfoForPlayingMode(type);
				} else if (runnableType == 3) {
					Log.d("Method", "GetOpponent()");
					Log.d("Timer Test", "Timer Count=" + times++);
					ShowWaitingActivity();
				}
			}
		}
	};

	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_PrefsValues = new PrefsValues(this);
		// Language setting 0 selects English and 1 selects Turkish.
		if(m_PrefsValues.getLanguage() == 0)
		{
			mLocale = new Locale(Utility.LOCALE_ENGLISH);
		}else if(m_PrefsValues.getLanguage() == 1)
		{
			mLocale = new Locale(Utility.LOCALE_TURKISH);
		}
		Locale.setDefault(mLocale);
		// The configuration is updated before setContentView so the layout's strings resolve in
		// the chosen language.
		Configuration config = new Configuration();
		config.locale = mLocale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
		setContentView(R.layout.activity_newgame_closest);
		extras = getIntent().getExtras();
		// Intents carrying extras, such as one with a key entry, slide the screen in from the
		// left; a plain intent slides it in from the right.
		if (extras != null) {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		m_PrefsValues = new PrefsValues(this);
		InitUI();
		handler = new Handler();
	}

	private void InitUI() {
		harlowFont = Typeface.createFromAsset(getAssets(),
				"fonts/Harlow_Solid_Italic_Italic.ttf");

		textViewHeader = (TextView) findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		btnStartNew = (Button) findViewById(R.id.btnStartNew);
		btnStartNew.setOnClickListener(this);

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		btnJoinClosest = (Button) findViewById(R.id.btnJoinClosest);
		btnJoinClosest.setOnClickListener(this);

		linearlayout_dialog = (LinearLayout) findViewById(R.id.linearlayout_dialog);
		// The waiting dialog stays hidden until a search starts and is hidden again only when the
		// waiting or board screen is opened.
		linearlayout_dialog.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			onclickBackButton();
		} else if (v == btnStartNew) {
			// Start passes playing mode 1 to the registration chain.
			GetRandomInfoForPlayingMode(1);
		} else if(v == btnCancel)
		{
			onclickbtnCancelButton();
		} 

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued steps stops a late retry from opening screens after this one is gone;
		// the runnable's isFinishing check covers steps that fire while finishing.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Returns home with the "animate" extra and closes this screen.
	 */
	private void onclickBackButton() {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("key", "animate");
		startActivity(intent);
		finish();
	}

	private void onclickRandomOpponentButton()
	{
		
	}

	/**
	 * Without a connection the user gets a toast and the error screen. Otherwise the dialog is
	 * shown and the user's stored opponent record is fetched by user name. The runnable also calls
	 * this for type 2 retries, passing the saved type.
	 */
	private void GetRandomInfoForPlayingMode(int temptype) {
		this.type = temptype;
		if (!haveNetworkConnection()) {
			Toast.makeText(NewGameClosestActivity.this,
					"No Internet Connectivity,  Please check!",
					Toast.LENGTH_LONG).show();
			ShowErrorActivity(getResources().getString(R.string.error_internet_required));
		} else
		{
			linearlayout_dialog.setVisibility(View.VISIBLE);
			final ICRandomOpponentDao randomOpponentDao = new CRandomOpponentDao(
					NewGameClosestActivity.this);
	
			try {
				randomOpponentDao.GetCRandomOpponentByUserName(
	
				userInfo.getUserName(), new JsonHttpResponseHandler() {
	
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						// A reply of 10 characters or fewer, or one with an empty list, means the
						// user has no opponent record. A fresh one is then built and created. A
						// reply that fails to parse counts as a failed request.
						if (response != null && response.toString().length() > 10) {
							try {
								List<CRandomOpponent> randomOpponentList = randomOpponentDao
										.GetRandomOpponentFromJSONObject(response);
								if (randomOpponentList != null
										&& randomOpponentList.size() > 0) {
									UpdateFriendRandomPlayingMode(type,
											randomOpponentList.get(0));
								} else {
									UpdateFriendRandomPlayingMode(type, null);
								}
							} catch (Exception ex) {
								onFailure(ex);
							}
						} else {
							UpdateFriendRandomPlayingMode(type, null);
						}
					}
	
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						ShowErrorActivity(getResources().getString(R.string.error_internet_required));
					}
	
				});
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Reuses the fetched record or starts a new one, clears the hold flag, and copies language,
	 * limits, move time and player count from preferences. The time is stored as milliseconds
	 * since the epoch, in text. An id above 0 means the server already has the record, so it is
	 * modified; otherwise it is created. Either success leads to GetRandomopponent, and either
	 * failure retries the registration after 15 seconds.
	 */
	private void UpdateFriendRandomPlayingMode(int type,
			CRandomOpponent temprandomOpponent) {
		ICRandomOpponentDao randomOpponentDao = new CRandomOpponentDao(
				NewGameClosestActivity.this);
		randomOpponent = temprandomOpponent;
		if (randomOpponent == null) {
			randomOpponent = new CRandomOpponent();
		}
		randomOpponent.setIsHold(0);
		
		
		randomOpponent.setLanguage(m_PrefsValues.getLanguage());
		randomOpponent.setLimitType(m_PrefsValues.getLimitType());
		randomOpponent.setLimitPoint(m_PrefsValues.getPoint());
		randomOpponent.setLimitTime(m_PrefsValues.getTime());
		randomOpponent.setMoveTime(m_PrefsValues.getMoveTime());
		randomOpponent.setNoofPlayer(m_PrefsValues.getNoOfPlayer());
		

		Date date = new Date();
		long time = date.getTime();
		randomOpponent.setTime(String.valueOf(time));
		randomOpponent.setTotalGame(userInfo.getTotalGame());
		randomOpponent.setUserName(userInfo.getUserName());

		randomOpponent.setIsRandom(type);
		if (randomOpponent.getId() > 0) {
			try {
				randomOpponentDao.ModifyCRandomOpponent(randomOpponent,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(JSONObject response) {
								// An empty modify reply leads to no next step, so the dialog stays
								// up with nothing queued.
								if (response != null
										&& response.toString().length() > 0) {
									GetRandomopponent(randomOpponent);
								}
							}

							@Override
							public void onFailure(Throwable e) {
								// The whole registration is retried after 15 seconds.
								runnableType = 2;
								handler.postDelayed(runnable, (15 * 1000));
							}
						});
			} catch (Exception ex) {
			}
		} else {
			try {
				randomOpponentDao.CreateCRandomOpponent(randomOpponent,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(JSONObject response) {
								// Here length() counts the JSON keys, not characters, so a reply
								// with no keys stops the chain.
								if (response != null && response.length() > 0) {
									GetRandomopponent(randomOpponent);
								}
							}

							@Override
							public void onFailure(Throwable e) {
								runnableType = 2;
								handler.postDelayed(runnable, (15 * 1000));
							}
						});
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Asks the server to pair this record with a random player. A reply longer than 20 characters
	 * starts game polling after 15 seconds. A shorter reply restarts this screen as a fresh
	 * instance. A failure redoes the registration.
	 */
	private void GetRandomopponent(CRandomOpponent randomOpponent) {
		try {
			final ICRandomOpponentDao randomOpponentDao = new CRandomOpponentDao(
					NewGameClosestActivity.this);
	
			randomOpponentDao.GetRandomPlayer(randomOpponent,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject serverMessage) {
							super.onSuccess(serverMessage);
							if (serverMessage != null
									&& serverMessage.toString().length() > 20) {
								runnableType = 1;
								handler.postDelayed(runnable, (15 * 1000));
							} else {
								ShowNewGameClosestActivity();
							}
						}
	
						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							runnableType = 2;
							handler.postDelayed(runnable, (15 * 1000));
						}
					});
		} catch (Exception ex) {

		}
	}

	/**
	 * Polls for a game under the user's name. An exception while sending goes straight to the
	 * error screen, while each failed or empty reply queues another poll, bounded by count.
	 */
	private void GetOpponent() {
		try {

			final ICGameInfoDao gameInfoDao = new CGameInfoDao(
					NewGameClosestActivity.this);
			gameInfoDao.GetGameInfoByUsername(userInfo.getUserName(),
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							super.onSuccess(response);
							// A body of 15 characters or fewer is treated as "no game yet", as is
							// one with an empty list or that fails to parse, and the request is
							// polled again after 10 seconds.
							if (response != null && response.toString().length() > 15) {
								try {
									List<CGameInfo> gameInfoList = gameInfoDao
											.GetCGameInfoFromJSONObject(response);
									if (gameInfoList != null
											&& gameInfoList.size() > 0) {
										GetGameInfo(gameInfoList.get(0));
									} else {
										onFailure(null);
									}
								} catch (Exception ex) {
									onFailure(ex);
								}
							} else {
								runnableType = 1;
								handler.postDelayed(runnable, (10 * 1000));
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							runnableType = 1;
							handler.postDelayed(runnable, (10 * 1000));
						}
					});
		} catch (Exception ex) {
			Log.w(tag, ex.getMessage());
			ShowErrorActivity("");
		}
	}

	/**
	 * Publishes the game and user through GlobalInfo for the next screens and opens the waiting
	 * screen after 6 seconds, through the runnable; that step also counts toward the run limit.
	 */
	private void GetGameInfo(CGameInfo tmpGameInfo) {

		Toast.makeText(NewGameClosestActivity.this, "Game Info Collected",
				Toast.LENGTH_LONG).show();

		GlobalInfo.gameInfo = tmpGameInfo;
		GlobalInfo.userInfo = userInfo;
		runnableType = 3;
		handler.postDelayed(runnable, (6 * 1000));

	}

	/**
	 * Sets the board's static online flag before starting it, then closes this screen.
	 */
	private void ShowBoardActivity() {
		linearlayout_dialog.setVisibility(View.GONE);
		Intent intent = new Intent(this, OnLineBoardActivity.class);
		OnLineBoardActivity.isOnline = true;
		startActivity(intent);
		finish();
	}

	/**
	 * Hides the dialog, marks the board as online, and replaces this screen with the waiting
	 * screen.
	 */
	private void ShowWaitingActivity() {
		linearlayout_dialog.setVisibility(View.GONE);
		Intent intent = new Intent(this, NewGameWaitingActivity.class);
		OnLineBoardActivity.isOnline = true;
		startActivity(intent);
		finish();
	}

	/**
	 * The new instance gets no extras, so it slides in from the right and starts with count at 0;
	 * the static userInfo carries over.
	 */
	private void ShowNewGameClosestActivity() {
		Intent intent = new Intent(this, NewGameClosestActivity.class);
		startActivity(intent);
		finish();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	private void CheckGameFriends(List<CFriendInfo> friendInfolist) {

		if (friendInfolist != null) {
			friendInfolist.size();
		}
	}

	/**
	 * Cancel opens the online menu with view "Second" and closes this screen.
	 */
	private void onclickbtnCancelButton()
	{
		Intent intent = new Intent(this, PlayOnlineActivity.class);
		intent.putExtra("view","Second");
		startActivity(intent);
		finish();
	}
	
	/**
	 * Replaces this screen with the error screen; the run limit and GetOpponent pass an empty
	 * message.
	 */
	private void ShowErrorActivity(String strMessage) {
		Intent intent = new Intent(this, ErrorActivity.class);
		intent.putExtra("message", strMessage);
		startActivity(intent);
		finish();
	}
	
	/**
	 * True only when an active network exists and is both available and connected.
	 */
	private boolean haveNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ((cm.getActiveNetworkInfo() != null)
				&& (cm.getActiveNetworkInfo().isAvailable())
				&& (cm.getActiveNetworkInfo().isConnected())) {
			return true;
		} else {
			return false;
		}
	}
}
