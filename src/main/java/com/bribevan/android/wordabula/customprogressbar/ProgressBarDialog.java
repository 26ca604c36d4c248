/*
 * Builds a styled progress dialog through a chained builder. Callers set text, buttons and a
 * callback on ProgressBarDialog.Builder, then call create(), which inflates the customprogressbar
 * layout into a dialog themed with the customprogressbar style. create() reads only the builder's
 * context. The stored title, messages, button texts and listeners are held in fields, but create()
 * does not apply them to the dialog. OnSuccessProgressDialogHandler is the callback type passed in
 * with the builder and with the second constructor.
 */
package com.bribevan.android.wordabula.customprogressbar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.bribevan.android.wordabula.gameturkce.R;

/**
 * Dialog subclass whose styled instances come from Builder.create(), which uses the theme
 * constructor below.
 */
public class ProgressBarDialog extends Dialog{
	
	public ProgressBarDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Creates the dialog with the context's default theme; this constructor does not store the
	 * handler parameter.
	 */
	public ProgressBarDialog(Context context, OnSuccessProgressDialogHandler m_OnSuccessDialogHandler) {
		super(context);
	}
	
    /**
     * Collects settings in fields, and each setter returns the builder itself so calls can be
     * chained before create().
     */
    public static class Builder {
    	
    	private String title;
        private String message;
        private String messageBellow;
        private View contentView;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Stored by the constructor; no method in this class reads it.
         */
        private OnSuccessProgressDialogHandler m_OnSuccessProgressDialogHandler;
        
        private Context context;
        /**
         * Holds the progress bar found in the inflated layout; it stays null until create() has
         * run on this builder.
         */
        private ProgressBar progressBar_pickup ;
        
        public Builder(Context context, OnSuccessProgressDialogHandler m_OnSuccessProgressDialogHandler) {
        	this.context = context;
        	this.m_OnSuccessProgressDialogHandler = m_OnSuccessProgressDialogHandler;
        }
        
        /**
         * Empty body: calling it changes neither the builder nor any dialog.
         */
        public void setMessageInTextView(String message){}

        @SuppressWarnings("unused")
		public Builder setMessage(String message, String messageBellow) {
            this.message = message;
            this.messageBellow = messageBellow;
            return this;
        }

        /**
         * Resolves both resource ids through the context at the moment of the call, so the context
         * must already be set, which the constructor does.
         */
        @SuppressWarnings("unused")
		public Builder setMessage(int message, int messageBellow) {
            this.message = (String) this.context.getText(message);
            this.messageBellow = (String) this.context.getText(messageBellow);
            return this;
        }
        
       

        /**
         * Like the other int overloads, this turns the resource id into text immediately rather
         * than at create() time.
         */
        public Builder setTitle(int title) {
        	this.title = (String) this.context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) this.context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }
        

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) this.context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and a new layout, and replaces progressBar_pickup with the
         * bar from that latest layout.
         */
        public ProgressBarDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ProgressBarDialog dialog = new ProgressBarDialog(this.context,R.style.customprogressbar);
            // Inflating with a null parent drops any layout params on the layout's root, which is
            // why explicit FILL_PARENT params are supplied when it is added.
            View layout = inflater.inflate(R.layout.customprogressbar, null);

            dialog.addContentView(layout, new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
            progressBar_pickup = (ProgressBar) layout.findViewById(R.id.progressBar_pickup);
            // Sets the same layout as the dialog's whole content after it was added above, so the
            // dialog ends up showing this single view.
            dialog.setContentView(layout);
            return dialog; 
        }
        
    }
    
    /**
     * Single-method callback that receives a Boolean; no code in this class invokes it.
     */
    public static interface OnSuccessProgressDialogHandler{
    	public void onSuccess(Boolean isLoaded);
    }
    /**
     * Only delegates to Dialog.hide(), which hides the window without dismissing the dialog.
     */
    @Override
    public void hide() {
    	super.hide();
    	
    }

}
