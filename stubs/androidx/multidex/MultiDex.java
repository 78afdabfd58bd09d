package androidx.multidex;

import android.content.Context;

/** Stand-in for androidx.multidex (an AAR): the runtime here loads all classes, so there is nothing to install. */
public final class MultiDex {

    public static void install(Context context) {
    }
}
