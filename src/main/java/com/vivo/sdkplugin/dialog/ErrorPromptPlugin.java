/*
 * An activity delegate that shows an error dialog with a message taken from its params as soon as
 * it is created. Back presses are logged and reported as handled, and the dialog ignores them, so
 * its one button is the only way out. That button ends the whole process rather than just closing
 * the screen. ErrorPromptDialog swaps in the single-button layout through initLayout. Because that
 * runs in the CommonDialog constructor, the message is stored afterwards and applied by
 * setupDialog.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 错误信息弹框Plugin。
 */
public class ErrorPromptPlugin extends BaseActivityDelegate {
	public ErrorPromptPlugin(Activity context, Map<String, String> pluginParams) {
		super(context, pluginParams);
	}

	@Override
	public boolean onBackPressed() {
		// Returns true without calling super, unlike PayPromptPlugin, which defers to the base
		// handling.
		LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 99), Base64CipherKt.decryptBase64(new byte[]{}, 199));
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		LOG.d(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 253));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A missing key gives null, and setupDialog replaces that with a default message.
		String message = params.get(StringDecoder.decode(new byte[]{}, 228));
		new ErrorPromptDialog(activity, message).show();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public int getScreenOrientation() {
		// 1 equals ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
		return 1;
	}

	public static class ErrorPromptDialog extends CommonDialog {

		public String message;

		public ErrorPromptDialog(Context context, String content) {
			super(context);
			message = content;
			setupDialog();
		}

		// Called from the CommonDialog constructor; uses the single-button layout.
		@Override
		public void initLayout() {
			// ColorDrawable(0) is fully transparent, the same as Color.TRANSPARENT in the base
			// class.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			DialogLayout layout = new DialogLayout(context, DialogLayout.LayoutType.SINGLE_BUTTON);
			setContentView(layout, layout.getDefaultLayoutParams());
			this.layout = layout;
		}

		public void setupDialog() {
			setTitleText(Base64CipherKt.decryptBase64(new byte[]{}, 129));
			// isEmpty covers both null and an empty string.
			if (TextUtils.isEmpty(message)) {
				message = Base64CipherKt.decryptBase64(new byte[]{}, 156);
			}

			setContentText(message);

			View contentView = getContentView();
			if (contentView instanceof TextView) {
				// Unit 1 is COMPLEX_UNIT_DIP, so 16 dp becomes pixels, for example 32 px at
				// density 2.0. Only the left padding is set, and the other three sides become 0.
				int dp = (int) TypedValue
						.applyDimension(1, 16, context.getResources().getDisplayMetrics());
				contentView.setPadding(dp, 0, 0, 0);
			}

			TextView rightButton = setRightButtonText(Base64CipherKt.decryptBase64(new byte[]{}, 62));
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Kills the current process instead of dismissing the dialog.
					Helpers.killCurrentProcess();
				}
			});
		}

		/**
		 * The empty override drops back presses, so the dialog cannot be cancelled this way.
		 */
		@Override
		public void onBackPressed() {
		}
	}

}
