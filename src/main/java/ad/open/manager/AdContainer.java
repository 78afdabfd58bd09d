/*
 * Extends AdHost with access to the parent ViewGroup, redeclaring addADView and getActivity
 * unchanged.
 */
package ad.open.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface AdContainer extends AdHost {
    public ViewGroup getParent();

    @Override
    public void addADView(View adview, String prompt);

    @Override
    public Activity getActivity();
}
