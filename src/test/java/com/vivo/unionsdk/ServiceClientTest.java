/*
 * Checks the client against an in-process fake of the platform service that the test binds in
 * place of the real one. Before each test, the service app is installed at version 6000, bind
 * requests for its component are routed to the fake, and the client is started. The fake records
 * each command key it receives and keeps the IClient the client registers, so tests can push
 * callbacks back. Tests then check the launch handshake, command routing, resending after a
 * disconnect, missed-order delivery and the version check on pay. Static log state the connection
 * changes is reset after each test.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.cookie.UnionSdkManager;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.ui.PageActivity;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * The platform's service app is installed (under its hidden package names) and its service, played here by
 * the test, accepts the client's binding and records the commands it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The component the client binds; it is routed to the fake service in setup.
     */
    private final ComponentName serviceComponent =
            new ComponentName(StringDecoder.decode(new byte[]{}, 53), Base64CipherKt.decode(new byte[]{}, 173));
    /**
     * JUnit creates a new test instance per test method, so every test starts with an empty
     * command list and no registered client.
     */
    private final FakeService service = new FakeService();

    /**
     * Only registerClient and doCommand keep state; the other calls are accepted and ignored.
     */
    static class FakeService extends ExecuteServiceAIDL.Stub {
        /**
         * A copy-on-write list, so commands added from the client's threads can be read safely by
         * the test; it keeps order and duplicates, which the count of sent reports relies on.
         */
        final List<String> commands = new CopyOnWriteArrayList<>();
        /**
         * Stays null until the client registers; tests call it to answer the client's commands.
         */
        IClient client;

        @Override
        public void registerCallBack(String packageName, IAccountCallBack account, IPayAndRechargeCallBack pay,
                                     int orientation, ISinglePayCallBack singlePay) {
        }

        @Override
        public void registerClient(IClient client, String packageName, String appKey, int clientType, int sdkVersion) {
            // A later registration replaces the earlier client.
            this.client = client;
        }

        @Override
        public void registerProcessDeath(IBinder token, String packageName) {
        }

        @Override
        public void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion) {
            // Only the key is kept and the JSON argument is dropped, so tests check which commands
            // were sent, not what they carried.
            commands.add(commandKey);
        }

        @Override
        public boolean checkApkAbility(String ability, String arg1, String arg2) {
            // Reports every ability as available, so no capability check in the client fails.
            return true;
        }
    }

    /** The service app as the client looks it up: one hidden package name per lookup. */
    private void install(String packageName, int versionCode) {
        // Installing the same package name again replaces the earlier entry, which lets a test
        // change the version the client reads.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // The application info carries the same package name as the package itself.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Before
    public void startWithTheService() throws Exception {
        // The order matters: the package and the bind routing must exist before the client starts,
        // because it looks the service up and binds during start.
        install(StringDecoder.decode(new byte[]{}, 186), 6000);
        shadowOf(app).setComponentNameAndServiceForBindService(serviceComponent, service);
        // The second argument is true as in the other tests; passing false keeps the client off
        // until consent, as the web client tests show.
        ClientStart.start(app, true);
    }

    /**
     * The log prefix is static and outlives the test, so it is reset after each test.
     */
    @After
    public void restoreLogTags() throws Exception {
        Field prefix = LOG.class.getDeclaredField("prefix"); // the service connection prefixes the client's log tags
        prefix.setAccessible(true);
        prefix.set(null, "");
    }

    private Activity game() {
        // setup() runs the activity through create, start and resume, so it can serve as the
        // game's foreground activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Asks whichever client the proxy currently holds; the answer shows which client that is: 3
     * for the web client, 1 for the service client while it is not connected.
     */
    private static List<Integer> vibrateStatus() {
        List<Integer> status = new ArrayList<>();
        SdkClientManager.getInstance().getProxyClient().queryVibrateStatus(status::add);
        // Runs posted work so the callback has filled the list before it is returned.
        ClientStart.idle();
        return status;
    }

    @Test
    public void connectionBindsTheServiceAndFallsBackWhenItsBindingIsRefused() throws Exception {
        // Both the registration and the launch command happen during start, before any test step.
        assertNotNull(service.client);
        assertTrue(service.commands.contains("ClientLaunchCommand"));

        // From now on every bind to this component is refused, so the second start below cannot
        // reach the fake.
        shadowOf(app).declareComponentUnbindable(serviceComponent);
        ClientStart.start(app, true); // binding refused, retried three times
        assertEquals(Collections.singletonList(3), vibrateStatus()); // the web client's answer
    }

    @Test
    public void serviceCommandsReachTheirRegisteredHandler() throws Exception {
        List<Integer> results = new ArrayList<>();
        // The listener receives integer results; the app's own package is given as the caller.
        UnionSdkManager.getInstance().handleCommandWithListener(new RequestParams(), results::add, app.getPackageName());
        assertTrue(service.commands.contains("RequestParams"));
        // The callback under code 50202 carries the string "7", and the listener receives the
        // integer 7, so the handler parses the value.
        service.client.doCommandCallback(50202,
                new JSONObject().put(Base64CipherKt.decryptBase64(new byte[]{}, 2), "7").toString());
        // Code 1 has no registered listener here, so the results stay at one entry.
        service.client.doCommandCallback(1, "{}");
        assertEquals(Collections.singletonList(7), results);
    }

    @Test
    public void roleInfoIsReportedToTheService() {
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo("hero", "12", "r-1", "a-1", "north"));
        // The report is posted, so it must run before the command list is checked.
        ClientStart.idle();
        assertTrue(service.commands.contains("RoleInfoReportCommand"));
    }

    /** A command sent while the service is gone goes out on the next connection, and not again on later ones. */
    @Test
    public void aCommandHeldWhileDisconnectedIsSentOnce() {
        // The first recorded connection is the one the client opened at start; the test drives it
        // by hand.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(serviceComponent);
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo("hero", "12", "r-1", "a-1", "north"));
        ClientStart.idle(); // sent on the rebinding
        // A second drop and reconnect would send the report again if the client had kept it after
        // sending it; the count below must stay at 1.
        connection.onServiceDisconnected(serviceComponent);
        connection.onServiceConnected(serviceComponent, service); // the service restarts
        assertEquals(1, Collections.frequency(service.commands, "RoleInfoReportCommand"));
    }

    @Test
    public void missedOrdersAreQueriedAndHandedToTheGamesHandler() throws Exception {
        // Installs a further package at version 5320 before the handler is registered, for the
        // missed-order path to find.
        install(Base64CipherKt.decode(new byte[]{}, 129), 5320);
        List<OrderResultInfo> orders = new ArrayList<>();
        // addAll flattens each delivered batch into one list.
        VivoUnionSDK.registerMissOrderEventHandler(app, orders::addAll);
        VivoUnionSDK.queryMissOrderResult("order-7");
        ClientStart.idle();
        assertTrue(service.commands.contains("MissOrderHandlerCommand"));
        assertTrue(service.commands.contains("QueryOrderCommand"));

        // The notice below is a JSON array holding this one object, so exactly one order should
        // reach the handler.
        JSONObject order = new JSONObject().put(Base64CipherKt.decryptBase64(new byte[]{}, 26), "order-7")
                .put(Base64CipherKt.decryptBase64(new byte[]{}, 200), "t-1").put(Base64CipherKt.decryptBase64(new byte[]{}, 54), "t-1");
        UnionSdkManager.getInstance().notifyMissOrder(new JSONArray().put(order).toString()); // the service's notice
        assertEquals(1, orders.size());
        assertEquals("order-7", orders.get(0).getCpOrderNumber());
        assertEquals("t-1", orders.get(0).getTransNo());
    }

    /** A pay with an order needs service version 1800: below it the upgrade page opens, from it the service's own page. */
    @Test
    public void payIsGatedOnTheServiceVersion() {
        // payV2 needs an activity to start pages from.
        Activity game = game();
        VivoPayInfo order = new VivoPayInfo.Builder().setAppId(ClientStart.APP_ID).setCpOrderNo("order-7")
                .setOrderAmount("600").build();
        // The package whose version the pay check reads; it is installed twice below with
        // different versions.
        String version = StringDecoder.decode(new byte[]{}, 193);
        // 1000 is below 1800, so the upgrade page should open and no jump command is sent.
        install(version, 1000);
        VivoUnionSDK.payV2(game, order, (code, info) -> { });
        ClientStart.idle();
        assertTrue(startedPage());
        assertFalse(service.commands.contains("JumpCommand"));

        // 2000 is at or above 1800, so the jump command goes to the service and no page opens.
        install(version, 2000);
        VivoUnionSDK.payV2(game, order, (code, info) -> { });
        ClientStart.idle();
        assertFalse(startedPage());
        assertTrue(service.commands.contains("JumpCommand"));
    }

    private boolean startedPage() {
        boolean page = false;
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue;
        // each check then sees only activities started since the last one.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents without a component never count as the page.
            page |= intent.getComponent() != null && intent.getComponent().getClassName().equals(PageActivity.class.getName());
        }
        return page;
    }
}
