package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/** Stand-in for androidx.appcompat's AppCompatActivity (an AAR): the screens here use only the Activity API. */
public class AppCompatActivity extends FragmentActivity {
}
