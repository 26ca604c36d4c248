/*
 * Logs a user in against the server and, on success, stores the account locally and fetches its
 * friends before opening NewGameActivity. A login tap first checks connectivity, then checks the
 * local UserInfoTable. Credentials that are already stored send the user back to OnlineActivity
 * without querying the server. The server lookup, the local insert in LoginSuccessfully and the
 * friend request in LoadAllFriends run in that order and share the loader field. That loader is
 * shown once at the start and dismissed on the success, failure and error paths. The chosen
 * language is applied to the locale and resources before the layout is inflated.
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

import com.bribevan.android.wordabula.dao.ICFriendInfoDao;
import com.bribevan.android.wordabula.dao.ICUserInfoDao;
import com.bribevan.android.wordabula.dao.impl.CFriendInfoDao;
import com.bribevan.android.wordabula.dao.impl.CUserInfoDao;
import com.bribevan.android.wordabula.model.CFriendInfo;
import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.DataBaseHelper.UserInfoTable;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;
import com.ixtevo.android.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PlayOnlineActivity extends Activity implements View.OnClickListener {
    private final String tag = "PlayOnlineActivity";

    private Typeface harlowFont;
    private TextView textViewHeader;
    private Button btnback;
    private Button btnLogin;
    private TextView textViewaccountInfo;
    Bundle extras;
    private EditText editTextuserName;
    private EditText editTextPassword;
    /**
     * Held as a field, not a local, because it is shown in onClickAddAccountButton and dismissed
     * later in LoginSuccessfully or inside the friend-list callbacks.
     */
    private Loader loader;
    private List<CFriendInfo> friendInfolist;

    Locale mLocale;
    private PrefsValues m_PrefsValues ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_PrefsValues =new PrefsValues(this) ;

        // Language 0 selects English and 1 selects Turkish; the locale is applied before
        // setContentView so the inflated layout uses it.
        if(m_PrefsValues.getLanguage()==0){
            mLocale = new Locale(Utility.LOCALE_ENGLISH);
        }
        else if(m_PrefsValues.getLanguage()==1){
            mLocale = new Locale(Utility.LOCALE_TURKISH);
        }

        Locale.setDefault(mLocale);
        Configuration config = new Configuration();
        config.locale = mLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_playonline);
        extras = getIntent().getExtras();
        // Any extras on the launching intent pick the slide-in-left animation; otherwise the
        // screen slides in from the right.
        if (extras != null)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        else
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        InitUI();
    }

    private void InitUI() {
        harlowFont = Typeface.createFromAsset(getAssets(), "fonts/Harlow_Solid_Italic_Italic.ttf");
        textViewHeader = (TextView) findViewById(R.id.textViewHeader);
        textViewHeader.setTypeface(harlowFont);

        btnback = (Button) findViewById(R.id.btnBack);
        btnback.setOnClickListener(this);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        textViewaccountInfo = (TextView) findViewById(R.id.textViewaccountInfo);

        editTextuserName = (EditText) findViewById(R.id.editTextUserName);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
    }

    @Override
    public void onClick(View v) {
        if (btnback == v)
            onBackButtonClick();
        else if (btnLogin == v)
            onClickLoginButton();
    }

    private void onBackButtonClick() {
        Intent intent = new Intent(this,
                OnlineActivity.class);
        intent.putExtra("key", "animate");
        startActivity(intent);
        finish();
    }

    private void onClickLoginButton() {
        // Login runs the add-account flow; the button has no behaviour of its own.
        onClickAddAccountButton();
    }

    private void onClickAddAccountButton() {
        try {
            if (haveNetworkConnection() == false) {
                Toast.makeText(this, "No Internet Connectivity,  Please check!", Toast.LENGTH_LONG).show();
                ShowErrorActivity(getResources().getString(R.string.error_internet_required));
            } else {
                // CheckAlreadyLogin returns false for credentials already in the local table, so
                // this branch skips the server request and returns to OnlineActivity.
                if (CheckAlreadyLogin() == false) {
                    Toast.makeText(this, "User already login", Toast.LENGTH_LONG).show();
                    onBackButtonClick();
                } else {
                    // On success the loader stays up through LoginSuccessfully and LoadAllFriends
                    // until the friend request completes.
                    loader = new Loader(this);
                    loader.show();
                    final ICUserInfoDao userInfoDao = new CUserInfoDao(this);
                    userInfoDao.GetUserInfoByUserNameAndPassword(editTextuserName.getText().toString(), editTextPassword.getText().toString(), new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            super.onSuccess(response);
                            try {
                                // Only the first user returned is logged in. An empty or null
                                // list, or a parse error, is reported as wrong credentials and
                                // leaves the user on this screen.
                                List<CUserInfo> userInfoList = userInfoDao.GetUserInfoFromJSONObject(response);
                                if (userInfoList != null && userInfoList.size() > 0)
                                    LoginSuccessfully(userInfoList.get(0));
                                else {
                                    loader.dismiss();
                                    Toast.makeText(PlayOnlineActivity.this, "Wrong user name or password", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex) {
                                loader.dismiss();
                                Toast.makeText(PlayOnlineActivity.this, "Wrong user name or password", Toast.LENGTH_LONG).show();
                                Log.w(tag, ex.getMessage());
                            }

                        }

                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                            loader.dismiss();
                            // A transport failure goes to ErrorActivity with the throwable's
                            // message, which also finishes this screen.
                            ShowErrorActivity(error.getMessage());
                        }
                    });
                }
            }
        } catch (Exception ex) {
            Log.w(tag, ex.getMessage());
        }
    }

    private void LoginSuccessfully(CUserInfo userInfo) {
        try {
            // The user is written to the local table before friends load, so a later
            // CheckAlreadyLogin can match these credentials. The table is opened and closed around
            // the single insert.
            UserInfoTable userInfoTable = new UserInfoTable(this);
            userInfoTable.open();
            userInfoTable.createUserInfo(userInfo);
            userInfoTable.close();
            LoadAllFriends(userInfo);
        } catch (Exception ex) {
            loader.dismiss();
            Log.w(tag, ex.getMessage());
        }
    }

    // Returns false when the entered credentials already belong to a stored user.
    private Boolean CheckAlreadyLogin() {
        // Rows that are null or have an id of zero or less are skipped. The user name is trimmed
        // before an exact comparison, but the password goes to passwordMatches as typed. Any
        // exception while reading the table falls through to true, so the server login goes ahead.
        try {
            UserInfoTable userInfoTable = new UserInfoTable(this);
            userInfoTable.open();
            List<CUserInfo> userInfoList = userInfoTable.getAllUserInfo();
            userInfoTable.close();
            for (CUserInfo userInfo : userInfoList) {
                if (userInfo != null && userInfo.getId() > 0) {
                    if (editTextuserName.getText().toString().trim().equals(userInfo.getUserName()) && UserInfoTable.passwordMatches(editTextPassword.getText().toString(), userInfo.getPassword())) {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            Log.w(tag, ex.getMessage());
        }
        return true;
    }

    private void LoadAllFriends(final CUserInfo userInfo) {
        if (haveNetworkConnection() == false) {
            // The loader was shown by onClickAddAccountButton, so it is dismissed here before
            // leaving for ErrorActivity.
            loader.dismiss();
            Toast.makeText(this, "No Internet Connectivity,  Please check!", Toast.LENGTH_LONG).show();
            ShowErrorActivity(getResources().getString(R.string.error_internet_required));
        } else {
            // Starts empty, so a short or unparseable success response forwards an empty list
            // rather than null.
            friendInfolist = new ArrayList<CFriendInfo>();
            if (userInfo != null) {
                try {
                    final ICFriendInfoDao friendInfoDao = new CFriendInfoDao(this);
                    friendInfoDao.GetCFriendInfoByUserID(userInfo.getId(), new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            super.onSuccess(response);
                            try {
                                loader.dismiss();
                                // Responses of ten characters or fewer are treated as holding no
                                // friends. Parse exceptions are swallowed, keeping the empty list.
                                if (response != null && response.toString().length() > 10) {
                                    friendInfolist = friendInfoDao.GetCFriendInfoFromJSONObject(response);
                                }
                            } catch (Exception ex) {
                            }
                            showNewGameActivity(friendInfolist,userInfo);
                        }

                        @Override

                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                            loader.dismiss();
                            // A failed friend request still opens NewGameActivity, but with a null
                            // friend list.
                            showNewGameActivity(null,userInfo);
                        }
                    });
                } catch (Exception ex) {
                    Log.w(tag, ex.getMessage());
                    loader.dismiss();
                }
            }
        }
    }

    /**
     * Hands data through NewGameActivity's static fields, which must be set before startActivity.
     * There is no finish call, so this login screen stays in the back stack.
     */
    private void showNewGameActivity(List<CFriendInfo> friendInfolist, CUserInfo userInfo) {
        Intent intent = new Intent(this, NewGameActivity.class);
        NewGameActivity.friendInfolist = friendInfolist;
        NewGameActivity.userInfo = userInfo;
        startActivity(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    private boolean haveNetworkConnection() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires an active network that is both available and connected.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
    }
    private void ShowErrorActivity(String message)
    {
        // ErrorActivity receives the text under the message extra, and this screen then finishes.
        Intent intent = new Intent(this, ErrorActivity.class);
        intent.putExtra("message", message);
        startActivity(intent);
        finish();
    }
}
