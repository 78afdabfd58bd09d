/*
 * Covers three side paths of the DNS SDK: the lookup report sent to a collector, the file the
 * logger creates, and the network type that NetworkState derives from the connectivity service.
 * The collector test turns monitoring on before start and expects exactly one JSON event from one
 * lookup. The logger test polls for its file, and the network test registers a shadowed
 * ConnectivityManager under extra names, first answering Wi-Fi and then LTE.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.vivo.httpdns.env.NetworkState;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class TraceAndLogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lookupReportReachesTheCollector() throws Exception {
        // Events are checked right after the synchronous lookup returns, so the report must
        // already be delivered by then.
        final List<String> events = new ArrayList<>();
        BaseCollector collector = new BaseCollector() {
            @Override
            public void init(Context context) {
            }

            @Override
            public void onEvent(String event) {
                events.add(event);
            }
        };
        // Monitoring is switched on and committed before start, so the collector passed to start
        // is the one that receives the report.
        LocalDns.config(app, "traced").setMonitorSwitch(true).commit();
        LocalDns.start(app, "traced", collector);
        HttpDnsSDKService.getIpsByHostSync("traced", "localhost");

        // One lookup is expected to yield exactly one event, and that event must parse as a JSON
        // object.
        assertEquals(1, events.size());
        JSONObject report = new JSONObject(events.get(0));
        // One field of the report must equal a fixed decoded value.
        assertEquals(StringDecoder.decode(new byte[]{}, 28), report.getString(Base64CipherKt.decryptBase64(new byte[]{}, 190)));
    }

    /** The lines themselves stop at the hidden date pattern; the file is made. */
    @Test
    public void loggerMakesItsFile() throws Exception {
        HttpDnsLogger.init(app, true);
        HttpDnsLogger.info("TraceAndLogTest", "to the file");
        // flush is called so buffered lines are pushed out before the file is checked.
        HttpDnsLogger.flush();
        // The directory and the file name are both decoded at run time.
        File file = new File(app.getExternalFilesDir(Base64CipherKt.decryptBase64(
                new byte[]{74, 49, 77, 110, 86, 51, 111, 101, 99, 65, 77, 117, 81, 105, 49, 75, 10}, 79)),
                Base64CipherKt.decryptBase64(new byte[]{}, 244));
        // Polls up to 500 times 10 ms, about five seconds, since the file may appear only after
        // flush returns.
        for (int i = 0; i < 500 && !file.exists(); i++) {
            Thread.sleep(10);
        }
        assertTrue(file.isFile());
    }

    /** The connectivity service is looked up under hidden names: register it under them. */
    @Test
    public void initClassifiesTheNetwork() throws Exception {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // The shadow of the base context lets the same manager be registered under additional
        // service names.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(Base64CipherKt.decode(new byte[]{}, 222), manager);
        context.setSystemService(StringDecoder.decode(new byte[]{}, 203), manager);
        // A connected Wi-Fi network is active before start, so start itself must classify it.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LocalDns.start(app, "network", null);
        assertEquals(NetworkState.TYPE_WIFI, NetworkState.getNetworkType());

        // Switching to a connected LTE mobile network changes nothing until refreshNetworkType
        // reads it again, after which TYPE_4G is expected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        NetworkState.refreshNetworkType(app);
        assertEquals(NetworkState.TYPE_4G, NetworkState.getNetworkType());
    }
}
