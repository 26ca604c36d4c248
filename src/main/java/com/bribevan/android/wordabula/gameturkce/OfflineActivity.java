/*
 * Offline-mode menu: it applies the stored language and then routes the user to the home screen,
 * to a game against the computer, or to pass-and-play. Both game choices replace GlobalInfo.result
 * with a fresh CResult and set the two player names before the next screen starts, so that screen
 * finds them in that shared field. Every route finishes this activity, so it does not stay in the
 * back stack.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bribevan.android.wordabula.model.CResult;
import com.bribevan.android.wordabula.model.GlobalInfo;
import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.util.Utility;

import java.util.Locale;

public class OfflineActivity extends Activity implements View.OnClickListener{

	private TextView textViewHeader;
	private Button btnBack;
	private Button btnPlayAgainstCPU;
	private Button btnPassPlay;
	private Typeface harlowFont;
	Bundle extras;
	Locale mLocale;
	private PrefsValues m_PrefsValues;

	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_PrefsValues=new PrefsValues(this);
		// Language 0 selects English and 1 selects Turkish. The language is applied to the base
		// context's resources before the layout is inflated.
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
		setContentView(R.layout.activity_offline);
		extras = getIntent ().getExtras ();
		// Extras with any content choose the slide-in-from-left pair, and no extras choose
		// slide-in-from-right.
		if (extras != null) {
			overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			overridePendingTransition (R.anim.slide_in_right, R.anim.slide_out_left);
		}


		InitUI();
	}

 

	private void InitUI(){
		 harlowFont = Typeface.createFromAsset(getAssets(), "fonts/Harlow_Solid_Italic_Italic.ttf");


		textViewHeader =(TextView)findViewById(R.id.textViewHeader);
		textViewHeader.setTypeface(harlowFont);

		btnBack=(Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		btnPlayAgainstCPU=(Button) findViewById(R.id.btnPlayAgainstCPU);
		btnPlayAgainstCPU.setOnClickListener(this);

		btnPassPlay=(Button) findViewById(R.id.btnPassPlay);
		btnPassPlay.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		if(v==btnBack){
			onclickImageViewBackButton();
		}else if(v==btnPlayAgainstCPU){
			onclickPlayAgainstCPUButton();
		}else if(v==btnPassPlay){
			onclickPassPlayButton();
		}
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

	 
	/**
	 * A new CResult is created for each game so that no score from an earlier game carries over.
	 * The players are named "Player1" and "CPU".
	 */
	private void  onclickPlayAgainstCPUButton(){
		GlobalInfo.result=new CResult();
		GlobalInfo.result.setPlayer1Name("Player1");
		GlobalInfo.result.setPlayer2Name("CPU");
		Intent intent = new Intent(this, BoardActivity.class);
		startActivity(intent);
		finish ();
	}
	
 
	/**
	 * Same setup as the CPU game, but the second player is named "Player2" and
	 * PasssAndPlayActivity is opened.
	 */
	private void  onclickPassPlayButton(){
		GlobalInfo.result=new CResult();
		GlobalInfo.result.setPlayer1Name("Player1");
		GlobalInfo.result.setPlayer2Name("Player2");
		Intent intent = new Intent(this,PasssAndPlayActivity.class);
		startActivity(intent);
		finish ();
	}
	
}
