/*
 * Shows the online accounts held in the static userInfoList and routes a tap on one of them. An
 * entry carrying the otherAccount string opens the login screen PlayOnlineActivity. An entry with
 * a positive id starts an asynchronous friend-list request, and its result goes to NewGameActivity
 * through that activity's static fields. The language preference is applied to the default locale
 * and to resources in onCreate before the layout is inflated, and each navigation away from this
 * screen calls finish.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.android.wordabula.dao.ICFriendInfoDao;
import com.bribevan.android.wordabula.dao.impl.CFriendInfoDao;
import com.bribevan.android.wordabula.model.CFriendInfo;
import com.bribevan.android.wordabula.model.CUserInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.valrotra.android.taxicabclient.customizeview.ListViewUserInfoCustomizeAdapter;
import com.ixtevo.android.asynchttp.JsonHttpResponseHandler;
import com.ixtevo.android.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PlayOnlineAccountListActivity extends Activity implements View.OnClickListener {

    private final String tag = "PlayOnlineAccountListActivity";

    private Typeface harlowFont;
    private TextView textViewHeader;
    private Button btnback;
    /**
     * Static, so the list outlives this activity instance and is shared with any code that fills
     * it; FillListViewAccount creates it when null and appends to it in place.
     */
    public static List<CUserInfo> userInfoList;

    Bundle extras;

    private ListView listViewAccount;
    private List<CFriendInfo> friendInfolist;

    Locale mLocale;
    private PrefsValues m_PrefsValues ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_PrefsValues =new PrefsValues(this) ;


        // Language 0 selects English and 1 selects Turkish. The locale goes to the default and to
        // the base context's resources before setContentView, so the layout and later getString
        // lookups resolve in that language.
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
        setContentView(R.layout.activity_playonline_accountlist);
        extras = getIntent().getExtras();
        // Any extras on the launching intent pick the slide-in-left animation; a launch without
        // extras slides in from the right.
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
        listViewAccount = (ListView) findViewById(R.id.listViewAccount);

        // Runs last because it needs listViewAccount already looked up.
        FillListViewAccount();
    }

    @Override
    public void onClick(View v) {
        if (btnback == v)
            onBackButtonClick();
    }

    private void onBackButtonClick() {
        Intent intent = new Intent(this,
                OnlineActivity.class);
        intent.putExtra("key", "animate");
        startActivity(intent);
        finish();
    }

    private void onClickLoginButton() {
        
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    private void FillListViewAccount() {
        if (userInfoList == null) {
            userInfoList = new ArrayList<CUserInfo>();
        }
        // Appends the otherAccount placeholder only when no entry already carries that name, so
        // reopening this screen does not stack duplicates: a list of two users becomes three on
        // the first visit and stays three on later visits.
        if (!IsCheckOtherAccount()) {
            CUserInfo userInfo = new CUserInfo();
            userInfo.setUserName(getResources().getString(R.string.otherAccount));
            userInfoList.add(userInfo);
        }
        // Type 1 is passed to the adapter, and it is also the only type the click callback below
        // acts on.
        ListViewUserInfoCustomizeAdapter adapter = new ListViewUserInfoCustomizeAdapter(this, userInfoList, m_onClickUserInfo, 1);
        listViewAccount.setAdapter(adapter);
    }

    private Boolean IsCheckOtherAccount() {
        Boolean isCheck = false;
        // Checks every entry with equals against the localized otherAccount string rather than
        // stopping at the first match.
        for (CUserInfo userInfo : userInfoList) {
            if (userInfo.getUserName().equals(getResources().getString(R.string.otherAccount))) {
                isCheck = true;
            }
        }
        return isCheck;
    }

    private ListViewUserInfoCustomizeAdapter.onClickUserInfo m_onClickUserInfo = new ListViewUserInfoCustomizeAdapter.onClickUserInfo() {

        @Override
        public void onClickUserInfoDetails(CUserInfo userInfo, int type) {
            if (type == 1) {
                ShowActivity(userInfo);
            }
        }

    };

    private void LoadAllFriends(final CUserInfo userInfo) {
        // Without a connection the user gets a toast and is sent to ErrorActivity, which also
        // finishes this screen.
        if (haveNetworkConnection() == false) {
            Toast.makeText(this, "No Internet Connectivity,  Please check!", Toast.LENGTH_LONG).show();
            ShowErrorActivity(getResources().getString(R.string.error_internet_required));
        } else {
            final Loader loader = new Loader(this);
            loader.show();
            // Starts as an empty list, so a success response that is too short or fails to parse
            // still forwards an empty list rather than null.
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
                                // friends and are not parsed. A parse exception is swallowed
                                // before the assignment, leaving the empty list in place.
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
                            // A failed request still opens NewGameActivity, but with a null friend
                            // list.
                            showNewGameActivity(null, userInfo);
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
     * Passes data through NewGameActivity's static fields rather than intent extras, so they are
     * set before startActivity; this screen then finishes.
     */
    private void showNewGameActivity(List<CFriendInfo> friendInfolist, CUserInfo userInfo) {
        Intent intent = new Intent(this, NewGameActivity.class);
        NewGameActivity.friendInfolist = friendInfolist;
        NewGameActivity.userInfo = userInfo;
        startActivity(intent);
        finish();
    }

    private void ShowActivity(final CUserInfo userInfo) {
        try {
            // Only the entry with id 0 and the otherAccount name goes to login; entries with
            // positive ids load friends, and any other combination does nothing.
            if (userInfo.getId() == 0 && userInfo.getUserName().equals(getResources().getString(R.string.otherAccount))) {
                onclickExistingAccountButton();
            } else if (userInfo.getId() > 0) {
                LoadAllFriends(userInfo);
            }
        } catch (Exception ex) {
            Log.w(tag, ex.getMessage());
        }

    }

    private void onclickExistingAccountButton() {
        Intent intent = new Intent(this, PlayOnlineActivity.class);
        startActivity(intent);
        finish();
    }

    private void ShowErrorActivity(String message) {
        Intent intent = new Intent(this, ErrorActivity.class);
        intent.putExtra("message", message);
        startActivity(intent);
        finish();
    }

    private boolean haveNetworkConnection() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires an active network that is both available and connected; getActiveNetworkInfo is
        // queried up to three times.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
    }
}
