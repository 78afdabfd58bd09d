/*
 * Single-method callback contract that receives a Settings2 and a Profile together.
 */
package app.callback;

import app.data.model.entity.Settings2;
import app.data.model.entity.Profile;

public interface ResultCallback {
    void onResult(Settings2 settings, Profile result);
}
