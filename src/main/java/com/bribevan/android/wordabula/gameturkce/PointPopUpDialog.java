/*
 * Builds a small popup dialog placed at a given screen offset, with no dimming behind it, that
 * flips an image through a short frame sequence and then shows a score string. A Builder gathers
 * the context, the point text and the x/y offset through its constructors. Its create() inflates
 * the layout, sets the window attributes, stores the image and text views in the builder's own
 * fields, and starts ShowImage. ShowImage posts timed frame changes to a Handler. Those callbacks
 * run after create() has returned and read the builder's fields, so the views and the animation
 * are state shared between create() and the posted runnables.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PointPopUpDialog extends Dialog {
	/**
	 * create() uses this constructor with R.style.dialogStyle, so the window look comes from that
	 * style.
	 */
	public PointPopUpDialog(Context context, int theme) {
        super(context, theme);
    }

    public PointPopUpDialog(Context context) {
        super(context);
    }
    @Override
    public void hide() {
    	super.hide();
    }
    /**
     * Besides the settings passed in, the builder holds the views and the animation found during
     * create(), and the delayed runnables use them later; calling create() again on the same
     * builder rebinds these fields to the new dialog's views.
     */
    public static class Builder {
    	Animation performAnimation1;
        private Context context;
        private OnSuccessProgressDialogHandler m_OnSuccessProgressDialogHandler;
        ImageView androidImageView;
        TextView textViewPoint;
        String point;
        private ProgressBar progressBar_pickup;
        private String message, messageBellow;
        private String title;
        private TextView textViewMessage;
        public void setMessageInTextView(final String messageTemp ){
        	textViewMessage.setText(messageTemp);
        }
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * With the TOP|LEFT gravity set in create(), these are pixel offsets from the top-left
         * corner, so the default 0,0 puts the popup in that corner.
         */
        private int x = 0, y = 0;
	    public Builder(Context context) {
	        this.context = context;
	    }
	    public Builder(Context context, OnSuccessProgressDialogHandler m_OnSuccessProgressDialogHandler) {
	        this.context = context;
	        this.m_OnSuccessProgressDialogHandler = m_OnSuccessProgressDialogHandler;
	    }
	    public Builder(Context context, String point) {
	        this.context = context;
	        this.point = point;
	    }
	    /**
	     * This is the only constructor that sets a position; the others leave x and y at 0.
	     */
	    public Builder(Context context,
	    		String point,int x,int y) {
	        this.context = context;
	        this.point = point;
	        this.x = x;
	        this.y = y;
	    }
        /**
         * Set the Dialog message from String
         * @param message
         * @param messageBellow
         */
        public Builder setMessage(String message,String messageBellow) {
            this.message = message;
            this.messageBellow = messageBellow;
            return this;
        }

        /**
         * Set the Dialog message from resource
         * @param message
         * @param messageBellow
         */
        public Builder setMessage(int message,int messageBellow) {
            // Context.getText returns a CharSequence, so the String cast holds only for resources
            // without styling markup; a styled resource comes back as a spanned type and the cast
            // throws ClassCastException.
            this.message = (String) context.getText(message);
            this.messageBellow = (String) context.getText(messageBellow);
            return this;
        }

        /**
         * Set the Dialog title from resource
         * @param title
         */
        public Builder setTitle(int title) {
        	this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         * @param title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        /**
         * Set a custom content view for the Dialog.
         * @param v
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }
        /**
         * Set the positive button resource and it's listener
         * @param positiveButtonText
         * @param listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                DialogInterface.OnClickListener listener) {
        	this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         * @param positiveButtonText
         * @param listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }
        /**
         * Set the negative button resource and it's listener
         * @param negativeButtonText
         * @param listener
         */
        public Builder setNegativeButton(int negativeButtonText,
            DialogInterface.OnClickListener listener) {
        	this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         * @param negativeButtonText
         * @param listener
         */
        public Builder setNegativeButton(String negativeButtonText,
            DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public PointPopUpDialog create() {
                LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final PointPopUpDialog dialog = new PointPopUpDialog(context, R.style.dialogStyle);
                View layout = inflater.inflate(R.layout.pointpopupdialog, null);


                dialog.addContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                // The window attributes are changed only after the content is added and before the
                // dialog is shown, so they take effect on first display.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.x = x;
                lp.y = y;
                // TOP|LEFT makes lp.x and lp.y absolute offsets from the screen's top-left rather
                // than offsets from the centre.
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                // A dim amount of 0 leaves the screen behind the popup at full brightness.
                lp.dimAmount=0;
                // This assigns flags rather than OR-ing them in, so any flags the window already
                // had are dropped. NOT_TOUCH_MODAL passes touches outside the popup to the windows
                // behind it, and LAYOUT_NO_LIMITS lets the popup extend past the screen edges.
                lp.flags=WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                dialog.getWindow().setAttributes(lp);
                // Touches outside do not dismiss the popup; with NOT_TOUCH_MODAL they reach the
                // screen underneath instead.
                dialog.setCanceledOnTouchOutside(false);
                // One Animation instance is loaded here and restarted on every frame change in
                // ShowImage.
                performAnimation1 = AnimationUtils.loadAnimation (context, R.anim.animation1);

                androidImageView = (ImageView)layout.findViewById( R.id.imageView1 );
                androidImageView.setAnimation(performAnimation1);

                // The same layout was already added above with addContentView; setContentView
                // replaces the content with it, and those LayoutParams are not used for it.
                dialog.setContentView(layout);
                // This must be bound before ShowImage runs, because the last posted runnable
                // writes the point into it.
                textViewPoint= (TextView) layout.findViewById(R.id.textViewPoint);
                // The delays count from create(), not from show(); if the caller shows the dialog
                // late, some frames will already have run.
                ShowImage();
                return dialog;

        }
        // Cycles through the image frames, then shows the point text.
        private void ShowImage() {
        	// new Handler() binds to the calling thread's Looper, so create() must run on a thread
        	// that has one, normally the main thread; otherwise the constructor throws.
        	Handler handler=new Handler();
        	// Timeline in milliseconds after create(): 100 img2, 250 img3, 400 img4, 450 img5, 600
        	// img3, 820 img4, 950 img5, 1200 img1 with the text. Each step swaps the drawable and
        	// restarts the shared animation.
        	handler.postDelayed(new Runnable() {
    	    	@Override
    	    	public void run() {
    	    		androidImageView.setImageResource(R.drawable.img2);
                    androidImageView.startAnimation(performAnimation1);
    	    	}
    	    },100);
        	handler.postDelayed(new Runnable() {
    	    	@Override
    	    	public void run() {
    	    		androidImageView.setImageResource(R.drawable.img3);
                    androidImageView.startAnimation(performAnimation1);
    	    	}
    	    },250);
        	handler.postDelayed(new Runnable() {
    	    	@Override
    	    	public void run() {
    	    		androidImageView.setImageResource(R.drawable.img4);
                    androidImageView.startAnimation(performAnimation1);
    	    	}
    	    },400);
        	handler.postDelayed(new Runnable() {
    	    	@Override
    	    	public void run() {
    	    		androidImageView.setImageResource(R.drawable.img5);
                    androidImageView.startAnimation(performAnimation1);
    	    	}
    	    },450);
        	handler.postDelayed(new Runnable() {
    	    	@Override
    	    	public void run() {
    	    		androidImageView.setImageResource(R.drawable.img3);
                    androidImageView.startAnimation(performAnimation1);
    	    	}
    	    },600);
        	handler.postDelayed(new Runnable() {
    	    	@Override
    	    	public void run() {
    	    		androidImageView.setImageResource(R.drawable.img4);
                    androidImageView.startAnimation(performAnimation1);
    	    	}
    	    },820);
        	handler.postDelayed(new Runnable() {
    	    	@Override
    	    	public void run() {
    	    		androidImageView.setImageResource(R.drawable.img5);
                    androidImageView.startAnimation(performAnimation1);
    	    	}
    	    },950);

        	// At 1200 ms the image returns to img1 and the point string passed to the builder is
        	// written into the text view.
        	handler.postDelayed(new Runnable() {
        		@Override
        		public void run() {
        			androidImageView.setImageResource(R.drawable.img1);
        			androidImageView.startAnimation(performAnimation1);
        			textViewPoint.setText(point);
        		}
        	},1200);
		}
    }
    /**
     * This is the callback type held by the builder's two-argument constructor.
     */
    public interface OnSuccessProgressDialogHandler
	{
		public void onSuccess(Boolean result);
	}
}
