/*
 * Shows a message from the launching intent as a non-modal panel pinned to the top of the screen,
 * then records a true flag in preferences once the message is bound. onCreate reads one
 * orientation flag from PromoConfig and uses it twice: as the requested orientation, and to choose
 * between a full-width landscape panel at the very top and a panel pushed down by
 * getStatusBarHeight. Window attributes are applied before super.onCreate and setContentView. The
 * panel closes either from the close view's click or from a touch outside its window.
 */
package com.selnedor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jh.hlzj.vivo.R;

import app.ad.log.Logger;
import app.ad.log.SpHelper;
import app.ad.util.DensityUtils;
import app.promo.config.PromoConfig;
import app.crypto.text.codec.strings.FormatUtil;
import app.crypto.text.StringDecoder;

public class NoticeActivity extends Activity {
    public String message;
    public TextView messageView;


    /**
     * Returns the status bar height in pixels from a looked-up dimension resource. It returns 0
     * when no matching resource exists, or 30 dp converted to pixels if the lookup throws.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 209), FormatUtil.toUtf8(new byte[]{}, 187));
            // getIdentifier returns 0 when nothing matches, so the result then stays 0 rather than
            // falling back to the dp value.
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = DensityUtils.dpToPx(this, 30);
        }
        return result;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSDK = getApplicationInfo().targetSdkVersion;
        int flag = PromoConfig.getInstance().getUpdateFlag();
        // On Android 8.0/8.1 a fixed orientation cannot be requested by apps targeting 28+
        if (targetSDK >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            // In that case it only logs, so the window keeps its default orientation; otherwise
            // the flag is passed as the requested orientation unchanged.
            Logger.logMessage(FormatUtil.toUtf8(new byte[]{}, 215), FormatUtil.toUtf8(new byte[]{}, 222));
        } else {
            setRequestedOrientation(flag);
        }

        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH still delivers an outside event here, which onTouchEvent uses
        // to close the panel.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        //取得当前的窗口对象
        Window window = getWindow();
        //取得当前窗口显示的样式
        View decorView = window.getDecorView();
        //将当前窗口显示的样式的四角距离边缘左右上下均设置为0
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.TOP;
        windowParams.horizontalMargin = 0;
        // Landscape spans the full width with no vertical offset; any other flag keeps the default
        // width and sets y to the status bar height so the panel sits just below the bar.
        if (flag == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.verticalMargin = 0;
            windowParams.y = 0;
        } else {
            windowParams.y = getStatusBarHeight();
        }


        window.setAttributes(windowParams);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b3u);

        findViewById(R.id.s5_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // If the extra is absent, message is null and the TextView shows empty text.
        message = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 126));
        messageView = findViewById(R.id.auy);
        if (flag == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Logger.logInfo(FormatUtil.toUtf8(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 149));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);
            // This replaces the view's layout params outright with match-parent width,
            // wrap-content height and 10, 10 and 2 dp margins, so any rules the layout file set on
            // it are dropped.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dpToPx(this, 10);
            layoutParams.rightMargin = DensityUtils.dpToPx(this, 10);
            layoutParams.topMargin = DensityUtils.dpToPx(this, 2);
            messageView.setLayoutParams(layoutParams);
        }
        messageView.setText(message);
        SpHelper.putBoolean2(StringDecoder.decode(new byte[]{}, 252), FormatUtil.toUtf8(new byte[]{}, 133), true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 4 is MotionEvent.ACTION_OUTSIDE, the event enabled by FLAG_WATCH_OUTSIDE_TOUCH, so a
        // touch outside the panel finishes it; every other action goes to default handling.
        if (4 == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

}
