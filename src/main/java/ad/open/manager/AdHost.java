/*
 * Contract through which ad code places a named ad view and reaches the host Activity.
 */
package ad.open.manager;

import android.app.Activity;
import android.view.View;

// 广告宿主接口
public interface AdHost {
    void addADView(View adView, String adName);

    Activity getActivity();
}
