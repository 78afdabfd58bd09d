/*
 * A base dialog that fills itself with a DialogLayout, keeps that layout's title, content and two
 * button views, and exposes setters for their text. The constructor order matters: initLayout,
 * which subclasses may override, must assign the layout field before bindViews reads it, or every
 * view field stays null. The actionDone flag is never set here. Subclasses set it to ignore
 * repeated clicks, and resetActionFlag clears it.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.crypto.text.StringDecoder;

public class CommonDialog extends Dialog {

	/**
	 * Stays true until resetActionFlag is called.
	 */
	public boolean actionDone = false;
	public DialogLayout layout;
	private TextView contentView;
	private TextView leftButton;
	private TextView rightButton;
	private TextView titleView;
	public Context context;

	public CommonDialog(Context context) {
		super(context);
		this.context = context;
		// Touching outside never closes the dialog, so only the buttons, back or cancel() can
		// close it.
		setCanceledOnTouchOutside(false);
		// Runs inside the super constructor, so a subclass override sees none of the fields that
		// the subclass constructor assigns.
		initLayout();
		bindViews();
		clearWindowBackground();
	}

	public void resetActionFlag() {
		actionDone = false;
	}

	public View getContentView() {
		return contentView;
	}

	public Context getOwnerContext() {
		return context;
	}

	public void initLayout() {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		DialogLayout layout = new DialogLayout(context);
		setContentView(layout, layout.getDefaultLayoutParams());
		this.layout = layout;
	}

	public void setTitleText(String text) {
		// Does nothing when the layout has no title view. The text is parsed as HTML, so any tags
		// in it are rendered rather than shown.
		if (titleView != null)
			titleView.setText(Html.fromHtml(text));
	}

	public void setContentText(String text) {
		if (contentView != null)
			contentView.setText(Html.fromHtml(text));
	}

	public TextView setLeftButtonText(String text) {
		// No null check here, unlike the text setters, so this throws if bindViews found no
		// layout.
		leftButton.setText(text);
		return leftButton;
	}

	public TextView setRightButtonText(String text) {
		rightButton.setText(text);
		return rightButton;
	}

	private void bindViews() {
		if (layout != null) {
			titleView = layout.getTitleTextView();
			contentView = layout.getContentView();
			leftButton = layout.getLeftButton();
			rightButton = layout.getRightButton();
		}
	}

	private void clearWindowBackground() {
		try {
			// An unknown resource name yields id 0. A missing view then makes setBackgroundColor
			// throw, and the empty catch absorbs that so construction still completes.
			int id = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 42), null, null);

			View view = findViewById(id);
			// 动态移除背景
			view.setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception e) {
		}
	}
}
