/*
 * Loading dialog built through a chained Builder. The setters record texts, listeners and a
 * content view, and create inflates the loadingdialog layout into a dialog styled with
 * loadingDialog. The dialog cannot be dismissed by touching outside it.
 */
package com.bribevan.android.wordabula.gameturkce;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingDialog extends Dialog{

	public LoadingDialog(Context context, int theme) {

		super(context, theme);

	}

	/**
	 * Delegates to the default hide, which makes the dialog invisible but keeps the object so it
	 * can be shown again later.
	 */
	@Override
	public void hide() {

		super.hide();
	}

	/**
	 * The Builder keeps the context it was given, so string resource ids can be resolved and the
	 * layout inflater fetched when create runs.
	 */
	public static class Builder implements View.OnClickListener{

		private Context context;

		private String message, title;
		private String messageBellow;
		private String positiveButtonText;
		private String negativeButtonText;

		private View contentView;

		private TextView textViewTime;
		private TextView textViewHeader;
		private TextView textAddress;

		private LinearLayout linearLayoutHailResponse;
		private Boolean isAccept = false;

		private DialogInterface.OnClickListener positiveButtonClickListener,
		negativeButtonClickListener;


		public Builder(Context context) {

			this.context = context;
		}

		public Builder setMessage(String message,String messageBellow) {

			this.message = message;
			this.messageBellow = messageBellow;
			return this;
		}
		/**
		 * Resource-id overload: each id is looked up through the context's getText and stored as a
		 * String, the same as the String overload stores it.
		 */
		public Builder setMessage(int message,int messageBellow) {

			this.message = (String)context.getText(message);
			this.messageBellow = (String)context.getText(messageBellow);
			return this;
		}


		public Builder setTitle(int title) {

			this.title = (String) context.getText(title);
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

		/**
		 * Each button setter stores the label and its listener together and returns the builder,
		 * so calls can be chained.
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {

			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {

			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {

			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {

			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}


		/**
		 * Each call makes a new dialog with its own freshly inflated view, so repeated create
		 * calls give independent dialogs.
		 */
		public LoadingDialog create() {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final LoadingDialog dialog = new LoadingDialog(context, R.style.loadingDialog);

			// Inflated with no parent because the view is attached to the dialog window right
			// after. Touches outside are turned off, so the dialog stays up until code dismisses
			// it.
			View layout = inflater.inflate(R.layout.loadingdialog, null);
			dialog.addContentView(layout, new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(layout);


			return dialog;
		}

		@Override
		public void onClick(View v) {
		}

	}

}
