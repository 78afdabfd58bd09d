/*
 * Shows a consent dialog as an activity and reports the user's choice through the PermissionHelper
 * callback before finishing. onCreate builds the body text with clickable spans, hides or shows
 * description lines and an icon from PromoConfig, and routes the three buttons and the icon to
 * onClick by tag or id. The remote agreement flag decides whether the close and negative buttons
 * end the dialog at once or first open a second confirmation dialog built by createMyDialog. While
 * that dialog is up, rootView is made invisible, and it is restored when the user backs out.
 * companyIndex, read from the intent, is passed to every page opened from a span.
 */
package com.ralmevio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.jh.hlzj.vivo.R;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.permission.PermissionHelper;
import app.permission.ui.PermissionDialog;
import app.promo.config.PromoConfig;
import app.net.logging.RemoteConfig;
import app.ads.core.sdk.EventTracker;
import app.ad.log.Logger;
import app.ad.log.SystemUtils2;

public class AgreementDialogActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Used only as an instance constant; no code shown here reads it.
     */
    private final String TAG = StringDecoder.decode(new byte[]{}, 222);
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private View rootView = null;
    private ImageView ageAppropriateTips;
    /**
     * Holds the icon type from loadIconType, which is not the agreement flag; the
     * ageAppropriateTips branch of onClick passes it to resolveActionUrl.
     */
    public int flag = 0;
    private Dialog cancelDialog;
    /**
     * Must be set from the intent before any span is tapped, because each span's onClick passes it
     * to RemoteConfig to choose the page.
     */
    public int companyIndex = 0;

    /**
     * The "closed without agreeing" exit: it resets the helper flag before notifying the callback,
     * so the listener already sees the reset state, and then ends the activity.
     */
    private void closeDialog() {
        PermissionHelper.getInstance(this).resetFlag();
        if (PermissionHelper.getInstance(this).callback != null) {
            PermissionHelper.getInstance(this).callback.onClosed();
        }
        finish();
    }

    /**
     * Builds the confirmation dialog, 330 wide and wrapping its height, whose body reuses the type
     * 1 span layout. A null listener leaves that control with no click handler, so it does
     * nothing.
     */
    private Dialog createMyDialog(Context mContext, String title, String positiveText, String nagativeText, View.OnClickListener positiveListener, View.OnClickListener nagativeListener, View.OnClickListener closeListener) {
        PermissionDialog mMyDialog = new PermissionDialog(mContext, 330, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.sge, R.style.szd);
        mMyDialog.setContentView(R.layout.sge);
        TextView mContentText = mMyDialog.findViewById(R.id.ctl);
        Button mPositiveButton = mMyDialog.findViewById(R.id.btn_positive);
        Button mNagativeButton = mMyDialog.findViewById(R.id.btn_negative);
        AppCompatImageView mCloseImageView = mMyDialog.findViewById(R.id.zee);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        mContentText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableString = createSpannableString(1);
        mContentText.setText(spannableString, TextView.BufferType.SPANNABLE);
        mPositiveButton.setText(positiveText);
        mNagativeButton.setText(nagativeText);
        if (positiveListener != null) {
            mPositiveButton.setOnClickListener(positiveListener);
        }
        if (nagativeListener != null) {
            mNagativeButton.setOnClickListener(nagativeListener);
        }
        if (closeListener != null) {
            mCloseImageView.setOnClickListener(closeListener);
        }
        return mMyDialog;
    }

    /**
     * Type 0 lays out the main dialog text and type 1 the confirmation text. The offsets are
     * fixed, so the resource strings must have their link words at those places. With type 0,
     * spans cover 7..13, 14..20 and 21..29; with type 1, they cover 2..6, 7..11 and 12..18.
     * setSpan throws IndexOutOfBoundsException if an end passes the text length. The third span is
     * added only when the promo text is not empty.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String company = PromoConfig.getInstance().getPromoText();
        String content = TextUtils.isEmpty(company) ? getResources().getString(R.string.iz3) : getResources().getString(R.string.q4k);
        //起始位置
        int clickPos = 7;
        int click2Pos = 14;
        //起始位置
        int click3Pos = 21;
        //长度
        int d1len = 6;
        //长度
        int d2len = 8;
        //协议弹框
        if (type == 1) {
            // Worked example for type 1: clickPos 2 with d1len 4 gives 2..6. click2Pos 7 also uses
            // d1len, giving 7..11. click3Pos 12 with d2len 6 gives 12..18.
            click3Pos = 12;
            click2Pos = 7;
            clickPos = 2;
            d1len = 4;
            d2len = 6;
            if (TextUtils.isEmpty(company)) {
                content = getResources().getString(R.string.r66);
            } else {
                content = getResources().getString(R.string.itx);
            }
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(content);
        //设置位置颜色
        if (TextUtils.isEmpty(company)){
            spanBuilder.setSpan(new ForegroundColorSpan(parseColor(Base64CipherKt.decryptBase64(new byte[]{}, 108))), clickPos, clickPos + d1len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(parseColor(Base64CipherKt.decryptBase64(new byte[]{}, 203))), click2Pos, click2Pos + d1len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }else{
            spanBuilder.setSpan(new ForegroundColorSpan(parseColor(StringDecoder.decode(new byte[]{}, 161))), clickPos, clickPos + d1len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(parseColor(StringDecoder.decode(new byte[]{}, 99))), click2Pos, click2Pos + d1len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(parseColor(Base64CipherKt.decryptBase64(new byte[]{}, 55))), click3Pos, click3Pos + d2len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        //点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                EventTracker.postEventName(Base64CipherKt.decryptBase64(new byte[]{}, 225));
                RemoteConfig.getInstance3().openPrimaryPage(AgreementDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Setting the colour after super overrides the theme link colour, and turning off
                // the underline makes the link look like plain coloured text.
                ds.setColor(parseColor(Base64CipherKt.decryptBase64(new byte[]{}, 249)));
                ds.setUnderlineText(false);
            }
        };
        // Flag 0 here, while the colour spans above use SPAN_EXCLUSIVE_INCLUSIVE; text is only set
        // once, so the difference does not come into play.
        spanBuilder.setSpan(clickableSpan1, clickPos, clickPos + d1len, 0);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                RemoteConfig.getInstance3().openFallbackPage(AgreementDialogActivity.this, companyIndex);
                EventTracker.postEventName(Base64CipherKt.decryptBase64(new byte[]{}, 99));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(parseColor(StringDecoder.decode(new byte[]{}, 249)));
                ds.setUnderlineText(false);
            }
        };
        // The second link uses d1len, not d2len, so both of the first two links are the same
        // length.
        spanBuilder.setSpan(clickableSpan2, click2Pos, click2Pos + d1len, 0);
        // The third link exists only when promo text is present, the same condition that picked
        // the longer resource string and coloured the third range.
        if (!TextUtils.isEmpty(company)) {
            //点击事件
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    RemoteConfig.getInstance3().openSecondaryPage(AgreementDialogActivity.this, companyIndex);
                    EventTracker.postEventName(Base64CipherKt.decryptBase64(new byte[]{}, 236));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(parseColor(StringDecoder.decode(new byte[]{}, 168)));
                    ds.setUnderlineText(false);
                }
            };
            spanBuilder.setSpan(clickableSpan3, click3Pos, click3Pos + d2len, 0);
        }

        return spanBuilder;
    }

    // A colour whose text the runtime can't read (a hidden one) leaves the default link colour.
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.BLUE;
        }
    }

    /**
     * Reads the remote result code on every call, with nothing cached, and treats -1 as 6. For
     * example, a code of -1 becomes 6, so the close button, the negative button and the
     * confirmation's negative button all take their strictest path.
     */
    private int getAgreementFlag() {

        int flag = RemoteConfig.getInstance3().getResultCode();
        if (flag == -1) {
            flag = 6;
        }
        return flag;
    }

    /**
     * Opens the second-chance dialog. Its positive button agrees exactly as the main positive
     * button does. For flags 3 and 6 its negative button ends the whole flow; for any other flag
     * it returns to the main dialog. Its close icon always returns to the main dialog.
     */
    private void showCancelDialog(final int agreementFlag) {
        EventTracker.postEventName(StringDecoder.decode(new byte[]{}, 188));
        cancelDialog = createMyDialog(this, "", getString(R.string.fh0), getString(R.string.lyy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.postEventName(Base64CipherKt.decryptBase64(new byte[]{}, 8));
                // The dialog is cancelled before finish so it is not left attached to a finishing
                // activity.
                cancelDialog.cancel();
                PermissionHelper.getInstance(AgreementDialogActivity.this).setFlag();
                if (PermissionHelper.getInstance(AgreementDialogActivity.this).callback != null) {
                    PermissionHelper.getInstance(AgreementDialogActivity.this).callback.onAgreed();
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.postEventName(StringDecoder.decode(new byte[]{}, 84));
                if (agreementFlag == 3 || agreementFlag == 6) {
                    closeDialog();
                    return;
                }
                cancelDialog.cancel();
                // Undoes the INVISIBLE set when the dialog was shown, so the main content appears
                // again.
                rootView.setVisibility(View.VISIBLE);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.postEventName(StringDecoder.decode(new byte[]{}, 125));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // These two calls, with the back key consumed by onKeyDown, leave the three controls as
        // the only way out of this dialog.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hides rather than removes the main content, so its layout is kept for when it is shown
        // again.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons get tags; the icon has none, so it falls through to the id check
        // in the else branch.
        if (v.getTag() != null) {
            int tag = (int) v.getTag();
            switch (tag) {
                case 1:
                    EventTracker.postEventName(Base64CipherKt.decryptBase64(new byte[]{}, 192));
                    // This declares a local flag that covers the whole switch and hides the field
                    // in cases 1 and 3. Case 3 reuses this local, and the else branch below reads
                    // the field.
                    int flag = getAgreementFlag();
                    // Close button: flags 2, 3, 5 and 6 ask for confirmation and any other value
                    // closes at once. For example, flag 4 closes at once.
                    if (flag == 2 || flag == 3 || flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    EventTracker.postEventName(StringDecoder.decode(new byte[]{}, 130));
                    // Sets the helper flag before onAgreed, so the listener sees the agreed state.
                    PermissionHelper.getInstance(this).setFlag();
                    if (PermissionHelper.getInstance(this).callback != null) {
                        PermissionHelper.getInstance(this).callback.onAgreed();
                    }
                    finish();
                    break;
                case 3:
                    EventTracker.postEventName(Base64CipherKt.decryptBase64(new byte[]{}, 25));
                    flag = getAgreementFlag();
                    // The negative button asks for confirmation only for flags 5 and 6, a smaller
                    // set than the close button uses.
                    if (flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else {
            if (v.getId() == R.id.s5c) {
                // Here flag is the icon-type field, so the URL depends on which icon is shown. An
                // empty URL opens nothing.
                String url = PromoConfig.getInstance().resolveActionUrl(AgreementDialogActivity.this, flag);

                if (!TextUtils.isEmpty(url)) {
                    PromoConfig.getInstance().showDialog(AgreementDialogActivity.this, url);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int targetSdkVersion = this.getApplicationInfo().targetSdkVersion;
        // On devices running API 26 or 27 with a target of 28 or higher, the orientation request
        // is skipped and only a log line is written.
        if (targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 129));
        } else {
            //设置横竖屏
            setRequestedOrientation(PromoConfig.getInstance().getUpdateFlag());
        }
        PromoConfig.getInstance().applyImmersive(this);

        // The orientation and immersive settings are applied before super.onCreate, ahead of
        // content creation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.rxh);
        // 设置 Dialog 宽度和高度
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView description_privacy_text = findViewById(R.id.o9f);
        TextView description_location_text = findViewById(R.id.f6x);
        TextView description_phone_text = findViewById(R.id.fdm);

        // All three description lines start hidden, and an item that matches turns its line on.
        // One item can match several substrings. A null or empty list shows only the location
        // line.
        description_privacy_text.setVisibility(View.GONE);
        description_location_text.setVisibility(View.GONE);
        description_phone_text.setVisibility(View.GONE);
        String[] item = PromoConfig.getInstance().getItems();
        if (item != null && item.length > 0) {
            for (int i = 0; i < PromoConfig.getInstance().getItems().length; i++) {
                String text = PromoConfig.getInstance().getItems()[i];
                if (text.contains(StringDecoder.decode(new byte[]{}, 118))) {
                    description_location_text.setVisibility(View.VISIBLE);
                    description_location_text.setText(getResources().getString(R.string.ko7) + getResources().getString(R.string.six));
                }
                if (text.contains(Base64CipherKt.decryptBase64(new byte[]{}, 75))) {
                    description_privacy_text.setVisibility(View.VISIBLE);
                    description_privacy_text.setText(getResources().getString(R.string.w4e) + getResources().getString(R.string.g_t));
                }
                if (text.contains(Base64CipherKt.decryptBase64(new byte[]{}, 166))) {
                    description_phone_text.setVisibility(View.VISIBLE);
                    description_phone_text.setText(getResources().getString(R.string.aju) + getResources().getString(R.string.bos));
                }
            }
        } else {
            description_location_text.setVisibility(View.VISIBLE);
            description_location_text.setText(getResources().getString(R.string.ko7) + getResources().getString(R.string.six));
        }

        Intent intent = getIntent();
        // Read before createSpannableString(0), so the span handlers have the index from the
        // start.
        companyIndex = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 42), 0);
        TextView mContentText = findViewById(R.id.va8);
        mContentText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableString = createSpannableString(0);
        mContentText.setText(spannableString, TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.voy);
        // These tags are the keys that onClick switches on: 1 for close, 3 for negative and 2 for
        // positive.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.a49);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.grp);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.s5c);
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 60), Base64CipherKt.decryptBase64(new byte[]{}, 47) + PromoConfig.getInstance().loadIconType());
        flag = PromoConfig.getInstance().loadIconType();
        // Icon types 1 to 3 each pick a drawable, and any other value hides the icon. The icon
        // still gets a click listener below even when it is hidden.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.wr3));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.fru));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ozm));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        int flag = getAgreementFlag();
        // The negative button is shown only for flags 4, 5 and 6. So the case 3 path runs only for
        // those flags, and for flag 4 it closes at once.
        if (flag == 4 || flag == 5 || flag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        // Runs again after the content is set, in addition to the applyImmersive call made before
        // super.onCreate.
        SystemUtils2.setImmersiveMode(this);
        EventTracker.postEventName(StringDecoder.decode(new byte[]{}, 4));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. Consuming it stops the user from leaving without using one
        // of the buttons.
        if (keyCode == 4) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches unhandled here, so a touch outside the content does
        // nothing.
        return false;
    }
}
