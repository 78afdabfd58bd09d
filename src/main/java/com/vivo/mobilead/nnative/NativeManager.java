package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/** Tells which area of an ad a tapped view is (its S*View marker) and whether the tap opens the ad. */
public final class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    private NativeManager() {
    }

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /** The area number of the view's marker (2, 3, 5, 7, 8, 9 or 14); 0 for an unmarked view. */
    public int getArea(View view) {
        if (view instanceof S2View) return 2;
        if (view instanceof S3View) return 3;
        if (view instanceof S5View) return 5;
        if (view instanceof S7View) return 7;
        if (view instanceof S8View) return 8;
        if (view instanceof S9View) return 9;
        if (view instanceof S14View) return 14;
        return 0;
    }

    /** 1 when a tap on the view opens the ad (a marked area of it), else 0. */
    public int handlerJump(View view) {
        return getArea(view) != 0 ? 1 : 0;
    }
}
