/*
 * An activity delegate that reads an action from its params in onCreate and shows one of two
 * confirmation dialogs. When the action matches neither, it finishes and reports failure 107. Both
 * dialogs share a cancel listener that finishes the activity, so every cancel() path ends the host
 * screen. Outcomes go to AuthenticManager: onVerifyOk after a payment result of 0, otherwise
 * notifyFailed with a fixed code or the payment result code. PayConfirmDialog builds a PayRequest,
 * waits for the pay info and starts payV2. BrowserPromptDialog opens a browser page, guarded by
 * actionDone until onResume clears it.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.sdkplugin.callback.GameCallbackListener;
import com.vivo.sdkplugin.command.PayRequest;
import com.vivo.unionsdk.cookie.AuthenticManager;
import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 支付弹框的逻辑集合。
 */
public class PayPromptPlugin extends BaseActivityDelegate {

	/**
	 * Null when the action matched neither dialog. It is kept so onResume can clear its click
	 * guard.
	 */
	private CommonDialog confirmDialog;


	public PayPromptPlugin(Activity context, Map<String, String> pluginParams) {
		super(context, pluginParams);
	}

	/**
	 * Wraps the single result string in a one-element array, as PayReporter expects.
	 */
	public static void trackEvent(Context context, String action, String res) {
		PayReporter
				.reportEvent(context, action, new String[]{res});
	}

	@Override
	public void onResume() {
		super.onResume();
		LOG.d(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 255));
		// Clearing the guard on every resume lets the browser button work again once the user
		// comes back from the browser.
		if (confirmDialog != null) {
			confirmDialog.resetActionFlag();
		}
		// This also runs on the first resume after onCreate, so the dialog may already be showing
		// when the activity finishes with code 102.
		final String paramValue = params.get(Base64CipherKt.decryptBase64(new byte[]{}, 5));
		if (TextUtils.equals(paramValue, StringDecoder.decode(new byte[]{}, 177))) {
			finish();
			AuthenticManager.getInstance().notifyFailed(102);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		final String payAction = params.get(Base64CipherKt.decryptBase64(new byte[]{}, 71));
		String msg = StringDecoder.decode(new byte[]{}, 211) + payAction;
		LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 15), msg);

		// valueOf turns a null param into "null", so equals cannot throw. That value matches
		// neither branch and takes the failure path.
		String action = String.valueOf(payAction);
		if (action.equals(StringDecoder.decode(new byte[]{}, 202))) {
			PayReporter.reportEvent(activity, Base64CipherKt.decryptBase64(new byte[]{}, 31), new String[0]);
			confirmDialog = new BrowserPromptDialog(activity);
		} else if (action.equals(StringDecoder.decode(new byte[]{}, 57))) {
			PayReporter.reportEvent(activity, StringDecoder.decode(new byte[]{}, 230), new String[0]);
			confirmDialog = new PayConfirmDialog(activity);
		} else {
			// confirmDialog stays null here, so the listener and show() below are skipped.
			finish();
			AuthenticManager.getInstance().notifyFailed(107);
		}

		if (confirmDialog != null) {
			// cancel() fires this listener, whether it comes from a button, back or a payment
			// result. A plain dismiss() does not.
			confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			confirmDialog.show();
		}
	}

	@Override
	public boolean onBackPressed() {
		LOG.d(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 148));
		// Defers to the base handling, while ErrorPromptPlugin always returns true.
		return super.onBackPressed();
	}

	@Override
	public int getScreenOrientation() {
		return 1;
	}

	public static class PayConfirmDialog extends CommonDialog {

		public PayConfirmDialog(Context context) {
			super(context);
			setupDialog();
		}

		public void setupDialog() {

			setTitleText(Base64CipherKt.decryptBase64(new byte[]{}, 181));

			setContentText(StringDecoder.decode(new byte[]{}, 42));

			TextView rightButton = setRightButtonText(Base64CipherKt.decryptBase64(new byte[]{}, 58));

			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					trackEvent(getContext(), StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 1));
					// Uses dismiss, not cancel, so the activity stays open while the request runs.
					// The later cancel() calls still fire the cancel listener and finish it.
					dismiss();
					PayRequest payRequest = new PayRequest();
					// The request carries the params currently held by AuthenticManager.
					payRequest.setParams(AuthenticManager.getInstance().getParams());
					UnionSdkManager.getInstance().handleCommandWithGameListener(payRequest, new GameCallbackListener() {
						@Override
						public void onPayInfo(VivoPayInfo payInfo) {
							// A null pay info reports 105 and cancels, which finishes the
							// activity.
							if (payInfo == null) {
								AuthenticManager.getInstance().notifyFailed(105);
								PayConfirmDialog.this.cancel();
								return;
							}
							// The owner context is the Activity passed in from onCreate, so this
							// cast holds for dialogs built there.
							Activity context = (Activity) getOwnerContext();
							LOG.d(Base64CipherKt.decryptBase64(new byte[]{}, 142), Base64CipherKt.decryptBase64(new byte[]{}, 141));
							SdkClientManager.getInstance().getProxyClient().payV2(context, payInfo, new VivoPayCallback() {
								@Override
								public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
									// Only code 0 counts as success. Any other code goes to
									// notifyFailed unchanged, and the dialog is cancelled in both
									// cases.
									if (resultCode == 0) {
										AuthenticManager.getInstance().onVerifyOk();
									} else {
										AuthenticManager.getInstance().notifyFailed(resultCode);
									}
									PayConfirmDialog.this.cancel();
								}
							});
						}
					}, getContext().getPackageName());
				}
			});

			TextView leftButton = setLeftButtonText(Base64CipherKt.decryptBase64(new byte[]{}, 25));
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					trackEvent(getContext(), StringDecoder.decode(new byte[]{}, 0), Base64CipherKt.decryptBase64(new byte[]{}, 220));
					// Cancels first, which finishes the activity through the listener, and then
					// reports 106.
					cancel();
					AuthenticManager.getInstance().notifyFailed(106);
				}
			});
			LOG.d(StringDecoder.decode(new byte[]{}, 194), Base64CipherKt.decryptBase64(new byte[]{}, 92));
		}

		@Override
		public void onBackPressed() {
			// With a cancelable dialog, the base call cancels it, so the activity finishes before
			// this reports 106, the same code as the left button.
			super.onBackPressed();
			trackEvent(getContext(), Base64CipherKt.decryptBase64(new byte[]{}, 171), Base64CipherKt.decryptBase64(new byte[]{}, 253));
			AuthenticManager.getInstance().notifyFailed(106);
		}
	}

	public static class BrowserPromptDialog extends CommonDialog {

		public BrowserPromptDialog(Context context) {
			super(context);
			setupDialog();
		}

		public void setupDialog() {
			setTitleText(Base64CipherKt.decryptBase64(new byte[]{}, 27));
			setContentText(StringDecoder.decode(new byte[]{}, 125));
			TextView rightButton = setRightButtonText(Base64CipherKt.decryptBase64(new byte[]{}, 224));
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first click sets the flag and opens the browser, and later clicks are
					// ignored until onResume resets it. The dialog stays open either way.
					if (actionDone) {
						return;
					}
					actionDone = true;
					trackEvent(getContext(), Base64CipherKt.decryptBase64(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 243));
					Helpers.openByBrowser((Activity) getOwnerContext()
							, Base64CipherKt.decryptBase64(new byte[]{}, 200));
				}
			});

			TextView leftButton = setLeftButtonText(Base64CipherKt.decryptBase64(new byte[]{}, 198));
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					trackEvent(getContext(), StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 228));
					// Reports 101 before cancelling, which is the reverse of PayConfirmDialog's
					// left button.
					AuthenticManager.getInstance().notifyFailed(101);
					cancel();
				}
			});

			LOG.d(StringDecoder.decode(new byte[]{}, 156), Base64CipherKt.decryptBase64(new byte[]{}, 181));
		}

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			trackEvent(getContext(), Base64CipherKt.decryptBase64(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 191));
			// Reports the same code 101 as the left button after the base call has cancelled the
			// dialog.
			AuthenticManager.getInstance().notifyFailed(101);
		}
	}
}
