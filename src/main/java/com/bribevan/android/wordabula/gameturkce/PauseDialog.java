/*
 * Single-button resume dialog. It applies the stored language to the given context's resources
 * before inflating its layout. Pressing resume reports 1 to the listener passed to the constructor
 * and then dismisses the dialog, so that listener must be non-null by the time the button is
 * pressed.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bribevan.android.wordabula.shared.PrefsValues;
import com.ixtevo.android.util.Utility;

import java.util.Locale;

/**
 * Resume dialog that reports the user's choice through OnClickResultListener.
 */
public class PauseDialog extends Dialog implements View.OnClickListener{
    private Button btnResume;
    private TextView textViewMessage;
    private OnClickResultListener m_OnClickResultListener;
 
    private Context context;
	Locale mLocale;
	private PrefsValues m_PrefsValues;
    
	public PauseDialog(Context context, OnClickResultListener m_OnClickResultListener) {
        super(context);
        this.context = context;
        this.m_OnClickResultListener = m_OnClickResultListener;
    }
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			m_PrefsValues=new PrefsValues(context);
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
		  	context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	
	        // requestWindowFeature has to be called before setContentView, or the framework
	        // rejects it.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.pausedialog);

	        InitUI();
	    }
	
	private void InitUI(){
		
		textViewMessage=(TextView)findViewById(R.id.textViewMessage);
		
		btnResume = (Button) findViewById(R.id.btnResume);
		btnResume.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		 if(v==btnResume){
			 onClickResume();
		 }
		 
	}

	
	private	void  onClickResume()
	{
		// The listener is notified before dismiss, so it runs while the dialog is still showing.
		m_OnClickResultListener.onClickDetails(1);
		dismiss();
	}

	public	interface	OnClickResultListener
	{
		void	onClickDetails	(int result);
	}

	/**
	 * Reports 2 to the listener and, unlike resume, leaves the dialog open.
	 */
	private	void onClickContinuePlaying() 
	{
		m_OnClickResultListener.onClickDetails	(2);
	
	}
}
