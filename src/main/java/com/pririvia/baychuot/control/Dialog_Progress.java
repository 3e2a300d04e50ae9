/*
 * Shows a modal, untitled progress dialog whose text is the message given at construction; touches
 * outside it do not cancel it.
 */
package com.pririvia.baychuot.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririvia.punchmousepro.R;

public class Dialog_Progress extends Dialog implements
		View.OnClickListener {
	TextView mTv_progress;
	ProgressBar mProgress;

	public Dialog_Progress(Context context, String message) {
		super(context);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only the layout is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_progress);
		setCanceledOnTouchOutside(false);
		// Both lookups depend on the layout set just above.
		mProgress = (ProgressBar) findViewById(R.id.dialog_progress_progressBar1);
		mTv_progress = (TextView) findViewById(R.id.dialog_progress_tv);
		mTv_progress.setText(message);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
