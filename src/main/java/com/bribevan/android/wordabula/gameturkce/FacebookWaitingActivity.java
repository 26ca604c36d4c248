/*
 * Signs the player in with Facebook, links the account to a game-server user, registers the player
 * as seeking a random opponent, and polls until a game exists. Control runs through asynchronous
 * callbacks: the session callback loads the Facebook profile, the profile lookup finds or creates
 * the server user, and that user drives registration and the search. Every later step is queued on
 * one Handler as the shared runnable, with runnableType choosing what the next run does. The count
 * field caps the runs. If the cap is reached, the screen holds the registration and moves to the
 * closest-game screen instead of the waiting screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.android.wordabula.dao.ICGameInfoDao;
import com.bribevan.android.wordabula.dao.ICRandomOpponentDao;
import com.bribevan.android.wordabula.dao.ICUserInfoDao;
import com.bribevan.android.wordabula.dao.impl.CGameInfoDao;
import com.bribevan.android.wordabula.dao.impl.CRandomOpponentDao;
import com.bribevan.android.wordabula.dao.impl.CUserInfoDao;
import com.bribevan.android.wordabula.model.CFriendInfo;
import com.bribevan.android.wordabula.model.CGameInfo;
import com.bribevan.android.wordabula.model.CRandomOpponent;
import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.model.GlobalInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.DataBaseHelper.UserInfoTable;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;
import com.ixtevo.android.util.Utility;
import com.facebook.GraphObject;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookWaitingActivity extends Activity {

	Bundle extras;

	private Handler handler;
	private CRandomOpponent randomOpponent;
	

	private SharedPreferences mPrefs;
	private PrefsValues m_PrefsValues;
	private String graph_or_fql;
	private Typeface harlowFont;
	private TextView textViewHeader;
	private TextView textViewMobile;
	
	Locale mLocale;
	private Loader loader;
	/**
	 * Static, so the chain's later steps and the closest-game screen read the same user. It is set
	 * once the server account is known, and every DAO call after that reads its user name.
	 */
	public static CUserInfo userInfo;
	public static CFriendInfo friendInfo;

	private final String tag = "FacebookWaitingActivity";
	/**
	 * Playing mode kept in a field so the retry step, runnableType 2, can rerun registration with
	 * the same value.
	 */
	private int type = 0;
	/**
	 * Counts every run of runnable, whatever step it performs, and is never reset, so the seventh
	 * run ends the search.
	 */
	private int count = 0;
	Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	private String TAG = "SessionLoginSampleActivity";
	String[] permissions = { "offline_access", "publish_stream",
			"user_photos", "publish_checkins", "photo_upload" };
	ProgressDialog progressDialog;
	protected static JSONArray originalArray;
	static final String URL_PREFIX_FRIENDS = "https://graph.facebook.com/me/friends?access_token=";
	
	/**
	 * Chooses the next run's step: 1 polls for a game, 2 redoes registration, 3 opens the waiting
	 * screen.
	 */
	private int runnableType = 0;

	/**
	 * Only feeds the debug log.
	 */
	private int times = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_PrefsValues = new PrefsValues(this);
		// Language 0 selects English and 1 selects Turkish; the base resources are updated before
		// the layout inflates, so its strings use that locale.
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

		try {
			setContentView(R.layout.activity_facebook_waiting);

			extras = this.getIntent().getExtras();
			if (extras != null) {
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			} else {
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

			m_PrefsValues = new PrefsValues(this);
			
			
			
			// Becomes true when the session is created or restored here. In that case the profile
			// load is left to statusCallback, which fires once the session opens.
			Boolean isCallBack = false;
			Session session = Session.getActiveSession();
			// Restores from the saved bundle first, so a session written by onSaveInstanceState
			// survives recreation; otherwise a fresh one is built, and a cached token opens it
			// without the login screen.
			if (session == null) {
				if (savedInstanceState != null) {
					session = Session.restoreSession(this, null,
							statusCallback, savedInstanceState);
				}
				if (session == null) {
					session = new Session(this);
				}
				Session.setActiveSession(session);
				if (session.getState().equals(
						SessionState.CREATED_TOKEN_LOADED)) {
					session.openForRead(new Session.OpenRequest(this)
							.setCallback(statusCallback));
				}
				
				isCallBack = true;
			}
			// An unopened session goes to login; an already-open active session loads the profile
			// directly, because no status change will arrive to trigger it.
			if (!session.isOpened()){
				onClickLogin();
			}
			else if (session.isOpened() && !isCallBack){
				LoadFacebookUserInfo();
			}
			InitUI();
			// The handler is created after the requests above start; their replies arrive later,
			// and the runnable posts that use it come only after those replies.
			handler = new Handler();
		} catch (Exception e) {
			Log.w("Exception", e.getMessage());
		}
	}

	
	private void InitUI(){
		harlowFont = Typeface.createFromAsset(this.getAssets(),
                "fonts/Harlow_Solid_Italic_Italic.ttf");
		
		textViewHeader=(TextView)findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);
		
		
	}
	
	
	
	/**
	 * The mode is stored before the network check so a retry step can reuse it. The lookup's
	 * result, an existing record or none, is handed to UpdateFriendRandomPlayingMode.
	 */
	private void GetRandomInfoForPlayingMode(int temptype) {
		type = temptype;
		if (!haveNetworkConnection()) {
			Toast.makeText(this, "No Internet Connectivity,  Please check!",
					Toast.LENGTH_LONG).show();
			ShowErrorActivity(getResources().getString(
                    R.string.error_internet_required));
		} else {
			final ICRandomOpponentDao randomOpponentDao = new CRandomOpponentDao(
					this);
			try {
				randomOpponentDao.GetCRandomOpponentByUserName(
						userInfo.getUserName(), new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								// A short reply, or one with an empty list, means no record yet; one
								// that fails to parse counts as a failed request.
								if (response != null
										&& response.toString().length() > 20) {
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
									} catch (Exception ee) {
										onFailure(ee);
									}
								} else {
									UpdateFriendRandomPlayingMode(type, null);
								}
							}

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);
								ShowErrorActivity(getResources().getString(
                                        R.string.error_internet_required));
							}

						});
			} catch (Exception ex) {
				Log.w("FacebookWaitingActivity", ex.getMessage());
			}
		}
	}

	/**
	 * Fills the record from the stored game preferences and the current user. It clears the hold
	 * flag that ShowNewGameClosestActivity sets and stamps the current time in milliseconds.
	 */
	private void UpdateFriendRandomPlayingMode(final int type,
			CRandomOpponent temprandomOpponent) {
		final ICRandomOpponentDao randomOpponentDao = new CRandomOpponentDao(
				this);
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
		randomOpponent.setTime(String.valueOf(date.getTime()));
		randomOpponent.setTotalGame(userInfo.getTotalGame());
		randomOpponent.setUserName(userInfo.getUserName());
		randomOpponent.setIsRandom(type);

		// A record that has a server id is updated in place; a new one has no id, so it is
		// created.
		if (randomOpponent.getId() > 0) {
			try {
				randomOpponentDao.ModifyCRandomOpponent(randomOpponent,
						new JsonHttpResponseHandler() {
							@SuppressWarnings("unused")
							@Override
							public void onSuccess(JSONObject response) {
								// An empty reply schedules nothing, so the chain stops at this
								// point.
								if (response != null
										&& response.toString().length() > 0) {
									GetRandomopponent(randomOpponent);
								}
							}

							@SuppressWarnings("unused")
							@Override
							public void onFailure(Throwable error) {
								// The whole registration is retried after 5 s.
								runnableType = 2;
								handler.postDelayed(runnable, 5000);
							}

						});
			} catch (Exception ex) {

			}
		} else {
			try {
				randomOpponentDao.CreateCRandomOpponent(randomOpponent,
						new JsonHttpResponseHandler() {
							@SuppressWarnings("unused")
							@Override
							public void onSuccess(JSONObject response) {
								// Here length() counts the reply's keys rather than its text, so
								// any non-empty object continues.
								if (response != null && response.length() > 0) {
									GetRandomopponent(randomOpponent);
								}

							}

							@SuppressWarnings("unused")
							@Override
							public void onFailure(Throwable error) {
								runnableType = 2;
								handler.postDelayed(runnable, 5000);
							}

						});
			} catch (Exception ex) {

			}
		}

	}

	/**
	 * Asks the server to pair this registration. Success either way moves to game polling, just
	 * sooner when the reply has data; failure retries registration.
	 */
	private void GetRandomopponent(CRandomOpponent randomOpponent) {
		try {
			final ICRandomOpponentDao randomOpponentDao = new CRandomOpponentDao(
					this);
			randomOpponentDao.GetRandomPlayer(randomOpponent,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							super.onSuccess(response);
							// Responses longer than 20 characters are taken to carry data
							if (response != null
									&& response.toString().length() > 20) {
								runnableType = 1;
								handler.postDelayed(runnable, 8000);
							} else {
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
		} catch (Exception ex) {

		}

	}

	// Polls according to runnableType; after six runs it gives up and shows the closest-game screen
	Runnable runnable = new Runnable() {
		public void run() {
			// A step queued before the screen was left does nothing.
			if (isFinishing()) {
				return;
			}
			count = count + 1;
			if (count > 6) {
				ShowNewGameClosestActivity();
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

	/**
	 * Fetches the game for this user. A found game moves to GetGameInfo; otherwise the poll
	 * repeats after 7 s, still bounded by count.
	 */
	private void GetOpponent() {
		try {
			final ICGameInfoDao gameInfoDao = new CGameInfoDao(this);
			gameInfoDao.GetGameInfoByUsername(userInfo.getUserName(),
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							super.onSuccess(response);
							// Responses longer than 15 characters are taken to carry data; an
							// empty list or one that fails to parse is polled again
							if (response != null
									&& response.toString().length() > 15) {
								try {
									List<CGameInfo> gameInfoList = gameInfoDao
											.GetCGameInfoFromJSONObject(response);
									if (gameInfoList != null
											&& gameInfoList.size() > 0) {
										GetGameInfo(gameInfoList.get(0));
									} else {
										// An empty parsed list is treated like a failed request,
										// so it schedules the same 7 s retry.
										onFailure(null);
									}
								} catch (Exception ex) {
									onFailure(ex);
								}
							} else {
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
		} catch (Exception ex) {
			Log.w("FacebookWaitingActivity", ex.getMessage());
			// A failure while sending the request leaves the screen with an empty error message.
			ShowErrorActivity("");
		}
	}

	/**
	 * The game and user are published through GlobalInfo for the next screen; the 3 s delay passes
	 * through runnable, so this step also counts toward the cap.
	 */
	private void GetGameInfo(CGameInfo gameInfo) {
		Toast.makeText(this, "Game Info Collected", Toast.LENGTH_LONG).show();
		GlobalInfo.gameInfo = gameInfo;
		GlobalInfo.userInfo = userInfo;
		runnableType = 3;
		handler.postDelayed(runnable, 3000);
	}

	@SuppressWarnings("unused")
	private void ShowBoardActivity() {
		// The online flag is static and is set before the board screen starts, so that screen can
		// read it.
		Intent i = new Intent(this, OnLineBoardActivity.class);
		OnLineBoardActivity.isOnline = true;
		startActivity(i);
		finish();
	}

	private void ShowWaitingActivity() {
		Intent i = new Intent(this, NewGameWaitingActivity.class);
		OnLineBoardActivity.isOnline = true;
		startActivity(i);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}

	

	@SuppressWarnings("unused")
	private void CheckGameFriends(List<CFriendInfo> friendInfolist) {
		if (friendInfolist != null) {
			friendInfolist.size();
		}
	}


	@SuppressWarnings("unused")
	private void onclickbtnCancelButton() {
		try {
			// Removing with null clears all callbacks and messages posted to this handler.
			handler.removeCallbacksAndMessages(null);
		} catch (Exception ex) {

		}
		Intent i = new Intent(this, OnlineActivity.class);
		i.putExtra("view", "Second");
		startActivity(i);
		finish();
	}

	

	private void ShowErrorActivity(String message) {
		Intent i = new Intent(this, ErrorActivity.class);
		i.putExtra("message", message);
		startActivity(i);
		finish();
	}

	/**
	 * Marks the registration as held on the server without waiting for the reply, then passes the
	 * user to the next screen through its static field.
	 */
	private void ShowNewGameClosestActivity() {
		try {
			ICRandomOpponentDao randomOpponentDao = new CRandomOpponentDao(this);
			randomOpponentDao.UpdateRandomInfoByIsHoldByUserName(1,
					userInfo.getUserName(),
					new JsonHttpResponseHandler() {
						@SuppressWarnings("unused")
						@Override
						public void onSuccess(JSONObject response) {
							super.onSuccess(response);

						}
					});
		} catch (Exception ex) {

		}
		Intent i = new Intent(this, NewGameClosestActivity.class);
		NewGameClosestActivity.userInfo = userInfo;
		startActivity(i);
		finish();
	}

	/**
	 * True only when an active network exists and it is both available and connected.
	 */
	private boolean haveNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable() && cm
				.getActiveNetworkInfo().isConnected());
	}

	// FACEBOOK
	@Override
	public void onStart() {
		super.onStart();
		// The callback is attached only while the screen is started and is removed in onStop, so
		// session changes reach it only in that window.
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending steps so no delayed run fires after the screen is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the login screen's result to the session so an open in progress can complete.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Saving the session lets onCreate restore it from the bundle. The token is also kept in
		// the preferences while the session is open.
		Session.saveSession(session, outState);
		if (session.isOpened()) {
			m_PrefsValues.setAccessToken(session.getAccessToken());
		}

	}

	private void updateView() {
		Session.getActiveSession();
	}

	private void onClickLogin() {
		if (!haveNetworkConnection()) {
			Toast.makeText(this, "No Internet Connectivity,  Please check!",
					Toast.LENGTH_LONG).show();
			ShowErrorActivity(getResources().getString(
                    R.string.error_internet_required));
		} else {
			Session session = Session.getActiveSession();
			// A session that is neither opened nor closed is opened for reading; otherwise a new
			// active session is opened with the SDK's login interface allowed.
			if (!session.isOpened() && !session.isClosed()) {
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(statusCallback));
			} else {
				Session.openActiveSession(this, true, statusCallback);
			}
		}
	}

	private void onClickLogout() {
		// Resets the mode and clears the cached token, so the next open needs a fresh login.
		type = 0;
		Session session = Session.getActiveSession();
		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}

	/**
	 * Runs on each session state change; only an opened session starts the profile load and stores
	 * the token.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		public void call(Session session, SessionState state, Exception exception) {
			if (session.isOpened()) {
				LoadFacebookUserInfo();
				m_PrefsValues.setAccessToken(session.getAccessToken());
			}

		}
	}

	private void LoadFacebookUserInfo() {
		 if (!haveNetworkConnection()) {
				Toast.makeText(this,
						"No Internet Connectivity,  Please check!",
						Toast.LENGTH_LONG).show();
				ShowErrorActivity(getResources().getString(
                        R.string.error_internet_required));
			} else {
		// The FQL query asks for the signed-in user's own id, name and picture; the reply's "data"
		// array goes to LoadFacebookData.
		String fqlQuery = "SELECT uid, name, pic_square FROM user where uid = me()";
		Bundle params = new Bundle();
		params.putString("q", fqlQuery);
		Session session = Session.getActiveSession();
		Request request = new Request(session, "/fql", params,
				HttpMethod.GET, new Request.Callback() {
					public void onCompleted(Response response) {
						Log.i(TAG, "Result: " + response.toString());
						try {
					        GraphObject graphObject = response.getGraphObject();
					        if (graphObject != null){
						        JSONObject jsonObject = graphObject.getInnerJSONObject();
						        Log.d("data", jsonObject.toString(0));
						        JSONArray array=jsonObject.getJSONArray("data");
						        LoadFacebookData(array);
					        }
					        else{
					        	// A reply without a graph object sends the user to the error
					        	// screen; a JSON error is only printed.
					        	ShowErrorActivity("Parsing Error");
					        }
					    } catch (JSONException e) {
					        e.printStackTrace();
					    }
					}
				});
		 Request.executeBatchAsync(request);
		 }
	}

	/**
	 * Shows a progress dialog, reads the name and uid of each row, and hands the result on for
	 * account lookup; an empty array stops here.
	 */
	private void LoadFacebookData(JSONArray original) {
		 progressDialog=new ProgressDialog(this);
		 progressDialog.show();
		try{
		String facebookID = "";
		String name = "";
		CFriendInfo friendInfo = new CFriendInfo();
		if(original.length()!=0)
		{
			// Each iteration replaces friendInfo, so only the last row is kept; the query for the
			// user alone yields one row.
			for (int i = 0; i < original.length(); i++) {
				friendInfo = new CFriendInfo();
				JSONObject JOFriends = original.getJSONObject(i);
				if (JOFriends.has("name")) {
					name = JOFriends.getString("name");
					friendInfo.setName(name);
				} else {
					friendInfo.setName(null);
				}

				if (JOFriends.has("uid")) {
					facebookID = JOFriends.getString("uid");
					friendInfo.setFacebookID(facebookID);
				} else {
					friendInfo.setFacebookID(null);
				}
				
			}
		
			GlobalInfo.friendInfo = friendInfo;
			UpdateUserInfoByFaceBookID(friendInfo);
		}
			}
			catch(Exception ex){

				Log.w("exception", ex.getMessage());
			}
	}

	/**
	 * Looks the Facebook id up on the server. A match continues with that user; a short reply or
	 * an empty list creates a new account instead.
	 */
	private void UpdateUserInfoByFaceBookID(final CFriendInfo friendInfo) {
		try {
			final ICUserInfoDao userInfoDao = new CUserInfoDao(this);
			userInfoDao.GetUserInfoByFacebookID(friendInfo.getFacebookID(),
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							super.onSuccess(response);
							// Responses longer than 15 characters are taken to carry data
							if (response != null && response.toString().length() > 15) {
												try {
													List<CUserInfo> userInfoList = userInfoDao
															.GetUserInfoFromJSONObject(response);
													if (userInfoList != null
															&& userInfoList.size() > 0) {
														ShowFacebookWaitingActivity(userInfoList
																.get(0));
													} else {
														CreateUserInfoForUser(friendInfo);
													}
												} catch (Exception ex) {

												}
											} else {
												CreateUserInfoForUser(friendInfo);
											}
										}

										@Override
										public void onFailure(Throwable error) {
											super.onFailure(error);
											ShowErrorActivity(getResources().getString(
													R.string.error_internet_required));
										}
									});
		} catch (Exception ex) {

		}

	}

	/**
	 * The new account uses the Facebook id as both user name and password, and starts with zero
	 * counters and empty strings for email, image and ranking.
	 */
	private void CreateUserInfoForUser(CFriendInfo friendInfo) {
		try {
			final ICUserInfoDao userInfoDao = new CUserInfoDao(this);
			CUserInfo userInfo = new CUserInfo();
			userInfo.setAbandoned(0);
			userInfo.setEmailAddress("");
			userInfo.setFacebookID(friendInfo.getFacebookID());
			userInfo.setImageName("");
			userInfo.setLoss(0);
			userInfo.setMaxgamepoint(0);
			userInfo.setMinmovepoint(0);
			userInfo.setPassword(friendInfo.getFacebookID());
			userInfo.setRanking("");

			userInfo.setTotalFriends(0);

			userInfo.setTotalGame(0);
			userInfo.setTotalPoint(0);

			userInfo.setUserName(friendInfo.getFacebookID());
			String facebookName = friendInfo.getName();
			// The display name is cut to at most 8 characters: "Abcdefghijk" becomes "Abcdefgh",
			// while "Ann" stays whole. A null name throws here and is only logged, so no account
			// is sent.
			userInfo.setFacebookName(facebookName.substring(0, Math.min(8, facebookName.length())));
			userInfo.setUserType("FACEBOOK");
			userInfo.setWin(0);

			userInfoDao.CreateUserInfoByFacebookID(userInfo,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							super.onSuccess(response);
							try {
								List<CUserInfo> userInfoList = userInfoDao
										.GetUserInfoFromJSONObject(response);
								if (userInfoList != null
										&& userInfoList.size() > 0) {
									// The created user is stored locally before the search starts;
									// an empty reply list does neither.
									AddUserInfoLocalDataBase(userInfoList.get(0));
									ShowFacebookWaitingActivity(userInfoList
											.get(0));
								}
							} catch (Exception ex) {

							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							ShowErrorActivity(getResources().getString(
                                    R.string.error_internet_required));
						}
					});
		} catch (Exception ex) {
			Log.w("Exception", ex.getMessage());
		}
	}

	private void AddUserInfoLocalDataBase(CUserInfo userInfo) {
		// Only a user with a positive server id is written to the local table.
		if (userInfo != null && userInfo.getId() > 0) {
			UserInfoTable userInfoTable = new UserInfoTable(this);
			userInfoTable.open();
			userInfoTable.createUserInfo(userInfo);
			userInfoTable.close();
			
		}
	}

	/**
	 * Sets the shared static user and then starts registration in mode 1; this user is the one
	 * every later request reads.
	 */
	private void ShowFacebookWaitingActivity(CUserInfo userInfo) {
		try {
			this.userInfo = userInfo;
			GetRandomInfoForPlayingMode(1);
		} catch (Exception ex) {

		}
	}

	
}
