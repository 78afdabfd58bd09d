package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.unionsdk.net.WebPageDialog;

import java.util.HashMap;
import java.util.Map;

import app.crypto.text.StringDecoder;

/**
 * Host of the client's pages: builds the page its intent names (WebPageDialog when none is named);
 * its intent extras are the page's parameters, the web page's URL under the key the page reads it from.
 */
public class PageActivity extends Activity {
    public static final String EXTRA_URL = StringDecoder.decode(new byte[]{}, 2);
    /** Intent extra: the class name of the page (a BaseActivityDelegate with an (Activity, Map) constructor). */
    public static final String EXTRA_PAGE = "page_class";

    private BaseActivityDelegate page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                params.put(key, value == null ? null : String.valueOf(value));
            }
        }
        String pageClass = params.get(EXTRA_PAGE);
        try {
            page = pageClass == null ? new WebPageDialog(this, params) : (BaseActivityDelegate) Class.forName(pageClass)
                    .getConstructor(Activity.class, Map.class).newInstance(this, params);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(pageClass, e);
        }
        page.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    protected void onPause() {
        page.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        page.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
