/*
 * Exercises the client core: a proxy client that holds calls until a real client is installed, a
 * factory that routes named SdkCalls to handlers, and a login state driven by activity lifecycle
 * callbacks. recordingClient builds an ISdkClient that logs each invoked method's name, tagged
 * with whether it ran on the main looper. This lets the tests check both call order and thread.
 * SdkClientManager and LoginStateManager come from getInstance and keep their state between tests.
 * For that reason the lifecycle test empties the tracked activities before it starts.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.tracker.ActivityTracker;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.login.state.LoginStateManager;
import com.vivo.unionsdk.m.sdkcall.CallHandlerFactory;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.crypto.text.o0O0OO0_2;
import app.crypto.text.oooO0OO_2;

@RunWith(RobolectricTestRunner.class)
public class ClientCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A client that records each call, with whether it ran on the UI thread; getRealNameInfo answers 18. */
    private static ISdkClient recordingClient(List<String> calls) {
        // Every method of the proxy returns null, so it only suits calls whose result the caller
        // ignores.
        return (ISdkClient) Proxy.newProxyInstance(ISdkClient.class.getClassLoader(), new Class[]{ISdkClient.class},
                (proxy, method, args) -> {
                    // Looper.myLooper equals the main looper only when the call runs on the UI
                    // thread, which gives the "@ui" or "@worker" suffix.
                    calls.add(method.getName() + (Looper.myLooper() == Looper.getMainLooper() ? "@ui" : "@worker"));
                    // The second argument is cast to the callback and answered synchronously with
                    // true and 18. The named-call test reads these values back as "true" and "18".
                    if (method.getName().equals("getRealNameInfo")) {
                        ((VivoRealNameInfoCallback) args[1]).onGetRealNameInfoSucc(true, 18);
                    }
                    return null;
                });
    }

    @Test
    public void proxyClientQueuesCallsAndReplaysThemOnTheUiThreadOnceAClientIsSet() {
        SdkClientManager manager = SdkClientManager.getInstance();
        // With no client to forward to, the login and reportRoleInfo calls made on the proxy below
        // have to wait.
        SdkClientManager.getDispatcher(manager).init(null, app, "app", new HashMap<>(), null, null); // no client yet
        shadowOf(Looper.getMainLooper()).idle();
        ISdkClient proxy = manager.getProxyClient();
        proxy.login(null);
        proxy.reportRoleInfo(null);
        // The list is created only after the proxy calls, and no recorder is connected yet. So
        // after idling, an empty list shows that neither call reached any client.
        List<String> calls = new ArrayList<>();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());

        // The second init installs the recorder. The expected list shows initSdk first, then the
        // held login and reportRoleInfo in the order they were made, all on the UI thread.
        SdkClientManager.getDispatcher(manager).init(recordingClient(calls), app, "app", new HashMap<>(), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("initSdk@ui", "login@ui", "reportRoleInfo@ui"), calls);
    }

    @Test
    public void namedCallReachesTheRealNameHandlerAndUnknownOnesAreLogged() {
        List<String> calls = new ArrayList<>();
        List<Map<String, String>> results = new ArrayList<>();
        // The call carries a decoded name, a fresh Activity as context, and a callback that
        // appends each result map to results.
        SdkCall realName = SdkCall.newCall(oooO0OO_2.o0O0OO0(new byte[]{}, 92)).withContext(new Activity()).setCallback(results::add);
        // The recorder answers inside handle, so by the next assertion there is already one result
        // map.
        CallHandlerFactory.createHandler(realName).handle(recordingClient(calls), realName);
        assertEquals(Arrays.asList("getRealNameInfo@ui"), calls);
        assertEquals("true", results.get(0).get(oooO0OO_2.o0O0OO0(new byte[]{}, 69)));
        assertEquals("18", results.get(0).get(oooO0OO_2.o0O0OO0(new byte[]{}, 117)));

        // The factory does not know this name. Its handler calls nothing on the client and logs
        // the name under a decoded tag.
        SdkCall unknown = SdkCall.newCall("other").setCallback(results::add);
        CallHandlerFactory.createHandler(unknown).handle(recordingClient(calls), unknown);
        // The count is still 1, the earlier getRealNameInfo, so the unknown call added nothing.
        assertEquals(1, calls.size());
        assertTrue(ShadowLog.getLogsForTag(oooO0OO_2.o0O0OO0(new byte[]{}, 191)).stream()
                .anyMatch(log -> log.msg.equals(o0O0OO0_2.o0O0OO0(new byte[]{}, 65) + "other")));
    }

    @Test
    public void loginStateFollowsTheGameActivityThroughItsLifecycle() throws Exception {
        LoginStateManager states = LoginStateManager.getInstance();
        // activityHolder is private. Activities tracked by earlier tests would otherwise remain,
        // and getActivity could return one of them.
        Field tracker = LoginStateManager.class.getDeclaredField("activityHolder"); // forget other tests' activities
        tracker.setAccessible(true);
        ((ActivityTracker) tracker.get(states)).getActivities().clear();
        states.init(app, new SparseArray<ActivityInfo>());
        // Starting from 2, each step moves the state: create gives 3, start plus resume gives 4,
        // pause 5, stop 7 and destroy 6.
        states.setState(2);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create();
        assertEquals(3, states.getState());
        game.start().resume();
        assertEquals(4, states.getState());
        // The resumed activity is the one getActivity reports.
        assertEquals(game.get(), states.getActivity());
        game.pause();
        assertEquals(5, states.getState());
        game.stop();
        assertEquals(7, states.getState());
        game.destroy();
        assertEquals(6, states.getState());
    }
}
