/*
 * Shows a dialog-style screen, full width and centered, that closes only when the view with id ier
 * is clicked, because back presses do nothing.
 */
package com.auth;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jh.hlzj.vivo.R;

import app.promo.config.PromoConfig;

public class AuthDialogActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ier) {
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation from PromoConfig is applied on every API level except 26 (Android 8.0).
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(PromoConfig.getInstance().getUpdateFlag());
        }
        // Runs before super.onCreate and setContentView, so the immersive window settings are in
        // place before any content exists.
        PromoConfig.getInstance().applyImmersive(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_auth_dialog);
        findViewById(R.id.ier).setOnClickListener(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height sized to the content.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * The empty body swallows the back key, so onClick is the only path that finishes this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
