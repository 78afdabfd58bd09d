/*
 * Drives SocialManager through one full test. The app gets channel meta-data, AdManager and
 * SocialManager are set up on a Robolectric activity, and agent type 1 is loaded by reflection
 * when setup leaves it empty. A user map set on that agent is then read back through login,
 * LoginTypedTask and both kinds of UpdateUserInfoTask. AdManager is a shared singleton, so its
 * earlier application is put back right after the SocialManager setup.
 */
package com.OO.O.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.sdk.agent.standin.StandInSocialAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.core.sdk.AdManager;
import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    /**
     * The agent list's XML tag is hidden (a token is no XML name), so init finds no agent in the asset
     * config; the test loads the stand-in agent as the list would name it.
     */
    @Test
    public void agentLogsInAndUpdatesTheUserInfoThroughTheTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle(); // the asset loader names its packed file after the channel's digits
        metaData.putString(StringDecoder.decode(new byte[]{}, 153), "1001");
        // Writes the meta-data into the package manager's own record of this app, so code reading
        // applicationInfo.metaData sees the channel value "1001".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        Application previous = AdManager.getInstance().getApplication();
        AdManager.getInstance().applicationOnCreate(app);
        SocialManager social = SocialManager.getInstance();
        try {
            social.activityOnCreate(Robolectric.buildActivity(Activity.class).get());
        } finally {
            // Puts AdManager back on the application it held before, so later tests in the same
            // process are not left on this one's; nothing is restored when it held none.
            if (previous != null) {
                AdManager.getInstance().applicationOnCreate(previous);
            }
        }
        if (social.getAgent(1) == null) {
            // loadAgent is private, so it is reached by reflection, and only when setup registered
            // no agent of type 1.
            Method loadAgent = SocialManager.class.getDeclaredMethod("loadAgent", String.class);
            loadAgent.setAccessible(true);
            loadAgent.invoke(social, StandInSocialAgent.class.getName());
        }
        assertTrue(social.isInited(1) && social.isSupportSocialAgent(1));
        HashMap<String, String> user = new HashMap<>();
        user.put("nickname", "Player");
        social.setUserInfo(1, user);

        social.login(1);
        // Login completes through messages posted to the main looper; idling runs them before
        // isLogined is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(social.isLogined(1));
        assertEquals(user, social.getLoginResult(1));
        // The task is run inline on this thread, and its result must be the very map given to
        // setUserInfo.
        LoginTypedTask login = new LoginTypedTask(social, 1, 2);
        login.run();
        assertEquals(user, login.result);

        UpdateUserInfoTask update = new UpdateUserInfoTask(social, 1, 0);
        update.run();
        assertEquals(user, update.result);
        // Only the third constructor argument differs from the run above (3 instead of 0); both
        // runs must give back the stored map.
        UpdateUserInfoTask typedUpdate = new UpdateUserInfoTask(social, 1, 3);
        typedUpdate.run();
        assertEquals(user, typedUpdate.result);
        assertEquals(user, social.getUserInfo(1));
        assertNull(social.getUserInfo(2)); // no agent of that type
    }
}
