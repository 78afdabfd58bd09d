/*
 * Checks the native bridges in both directions. A response dispatched through NativeBridge reaches
 * the registered listener. NativeLogBridge writes to the Android log under MessageHandler.TAG
 * while LogSwitch is on, and calls meant for the game engine are recorded by GameActivity.
 * LogSwitch and AdManager readiness are global, so their earlier values are saved and restored in
 * the finally block.
 */
package com.belviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridavo.NativeLogBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.ads.core.base.debug.LogSwitch;
import app.ads.core.sdk.AdManager;
import app.core.sdk.base.message.MessageHandler;
import host.game.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgesTest {

    @Test
    public void responsesReachTheListenerAndLogsTheSdkLogAndTheGame() {
        // Drains calls recorded by earlier tests, so the contains checks at the end see only this
        // test's calls.
        GameActivity.takeCalls();
        List<String> responses = new ArrayList<>();
        NativeBridge.setListener((code, message, result) -> responses.add(code + " " + message + " " + result));
        NativeBridge.dispatchResponse(1, "paid", "order-7");
        NativeBridge.GrCoGe("level-3");
        // Only dispatchResponse reaches the listener; the GrCoGe call adds no entry.
        assertEquals(Collections.singletonList("1 paid order-7"), responses);

        boolean logging = LogSwitch.getInstance().isEnabled();
        boolean ready = AdManager.getInstance().isReady();
        try {
            LogSwitch.getInstance().setEnabled(true);
            NativeLogBridge.logMessage(3, "engine started");
            assertTrue(ShadowLog.getLogsForTag(MessageHandler.TAG).get(0).msg.equals("engine started"));
            AdManager.getInstance().setContextReady(true);
            NativeLogBridge.logNative(4, "to the engine");
        } finally {
            LogSwitch.getInstance().setEnabled(logging);
            AdManager.getInstance().setContextReady(ready);
        }
        String calls = GameActivity.takeCalls();
        assertTrue(calls.contains("NativeBridge.GrCoGe(level-3)"));
        assertTrue(calls.contains("NativeLogBridge.RJmpoP(4, to the engine)"));
    }
}
