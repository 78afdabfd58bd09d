package androidx.fragment.app;

import android.app.Activity;

/** Stand-in for androidx.fragment's FragmentActivity (an AAR): the screens here use only the Activity API. */
public class FragmentActivity extends Activity {
}
