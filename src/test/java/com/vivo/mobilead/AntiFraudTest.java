/*
 * Robolectric tests for the anti-fraud helpers: the error-report JSON, task types mapped to
 * handler threads, ZIP end-of-central-directory parsing, sticky broadcast readers and package
 * info. Every test runs against the Robolectric application that setUp hands to AppContextManager.
 * The package test also checks that this same object ends up in AppContextHolder.context. The ZIP
 * test writes real files under a TemporaryFolder rule, which JUnit deletes after each test. The
 * package tests change AppContextHolder.context and the shadow package manager's package info
 * directly, and restore the context in a finally block.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.util.Base64;
import android.util.Pair;

import com.vivo.mobilead.antifraud.app.context.AppContextHolder;
import com.vivo.mobilead.antifraud.app.context.ErrorReporter;
import com.vivo.mobilead.antifraud.cellinfo.BatteryInfo;
import com.vivo.mobilead.antifraud.cellinfo.PackageInfoUtils;
import com.vivo.mobilead.antifraud.deviceid2.DeviceIdManager;
import com.vivo.mobilead.antifraud.thread.HandlerThreadManager;
import com.vivo.mobilead.antifraud.util.StringUtils;
import com.vivo.mobilead.antifraud.zip.ZipEocdReader;
import com.vivo.mobilead.manager.AppContextManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import stringguard.runtime.core.text.codec.StringResolver;

@RunWith(RobolectricTestRunner.class)
public class AntiFraudTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContextManager.getInstance().init(app, "test-app");
    }

    @Test
    public void errorReporterBuildsTheErrorJsonWithTheEncodedReport() throws Exception {
        // buildErrorJson returns a JSON string; one field must be non-empty, one must be 1, and
        // one holds a nested report.
        JSONObject json = new JSONObject(ErrorReporter.getInstance().buildErrorJson(new IllegalStateException("boom")));
        assertFalse(json.getString(StringResolver.decode(new byte[]{}, 209)).isEmpty());
        assertEquals(1, json.getInt(StringResolver.decode(new byte[]{}, 148)));
        // Base64 flag 0 is Base64.DEFAULT. Decoding the field gives a second JSON whose stackTrace
        // includes the exception message "boom" and whose deviceModel equals Build.MODEL.
        JSONObject report = new JSONObject(new String(Base64.decode(json.getString(StringDecoder.decode(new byte[]{}, 150)), 0)));
        assertTrue(report.getString("stackTrace").contains("boom"));
        assertEquals(android.os.Build.MODEL, report.getString("deviceModel"));
    }

    @Test
    public void handlerThreadManagerRunsTasksOnTheThreadOfTheirType() throws Exception {
        HandlerThreadManager manager = HandlerThreadManager.getInstance();
        final Map<Integer, Integer> ranOn = new ConcurrentHashMap<>();
        // The latch starts at 5, one per posted type, so await returns true only once all five
        // tasks have counted down.
        final CountDownLatch done = new CountDownLatch(5);
        for (final int type : new int[]{1, 2, 4, 6, 7}) {
            manager.postTask(() -> {
                // Read inside the task, getCurrentThreadType names the thread the task landed on,
                // so ranOn maps each posted type to that thread's type.
                ranOn.put(type, HandlerThreadManager.getInstance().getCurrentThreadType());
                done.countDown();
            }, type);
        }
        // These tasks run on real background threads, not the paused main looper, so the test
        // blocks on the latch instead of idling.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int type : new int[]{1, 2, 4, 6, 7}) {
            assertEquals(type, (int) ranOn.get(type));
        }
        final boolean[] onMain = new boolean[1];
        // With type 3, a delay of 10 and true, the task runs on the main looper. Idling that
        // looper for 20 ms, past the 10 ms delay, runs it and sets onMain.
        manager.postDelayedTask(() -> onMain[0] = Looper.myLooper() == Looper.getMainLooper(), 3, 10, true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        assertTrue(onMain[0]);
        final int[] unmanaged = new int[1];
        // A thread the manager did not create reports type -1.
        Thread other = new Thread(() -> unmanaged[0] = HandlerThreadManager.getInstance().getCurrentThreadType());
        other.start();
        other.join();
        assertEquals(-1, unmanaged[0]);
    }

    @Test
    public void zipEocdReaderFindsTheCentralDirectoryOfAZip() throws Exception {
        File zip = folder.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("hello".getBytes());
            out.closeEntry();
            // The archive gets a four-byte comment, which sits after the end record and moves its
            // start.
            out.setComment("note");
        }
        try (RandomAccessFile file = new RandomAccessFile(zip, "r")) {
            Pair<ByteBuffer, Long> eocd = ZipEocdReader.findEndOfCentralDirectory(file);
            // The end record is 22 bytes plus the comment, here 4, so it starts at length - 26,
            // and eocd.second is that offset.
            assertEquals(zip.length() - 22 - 4, (long) eocd.second);
            // With nothing between the central directory and the end record, directory offset plus
            // directory size lands exactly on the end record's offset.
            assertEquals(eocd.second.longValue(),
                    ZipEocdReader.getCentralDirectoryOffset(eocd.first) + ZipEocdReader.getCentralDirectorySize(eocd.first));
            // A small archive written by ZipOutputStream has no zip64 locator before its end
            // record.
            assertFalse(ZipEocdReader.hasZip64EndLocator(file, eocd.second));
        }
        File plain = folder.newFile("plain.txt");
        java.nio.file.Files.write(plain.toPath(), new byte[64]);
        try (RandomAccessFile file = new RandomAccessFile(plain, "r")) {
            // 64 zero bytes hold no end-record signature, so the reader returns null instead of
            // throwing.
            assertNull(ZipEocdReader.findEndOfCentralDirectory(file));
        }
    }

    @Test
    public void batteryInfoReadsTheStickyBroadcast() {
        Intent battery = new Intent(Base64CipherKt.decryptBase64(new byte[]{}, 180))
                .putExtra(StringDecoder.decodeBytes(new byte[]{}, 196), 2)
                .putExtra(StringDecoder.decodeBytes(new byte[]{}, 233), 57);
        // A sticky broadcast stays available after it is sent, so the reader can pick it up later
        // without a receiver registered at send time.
        app.sendStickyBroadcast(battery);
        Map<String, Integer> info = BatteryInfo.getBatteryInfo();
        // The map always holds five entries; only the two extras put on the intent are checked, 2
        // and 57, under their keys.
        assertEquals(5, info.size());
        assertEquals(2, (int) info.get(StringDecoder.decodeBytes(new byte[]{}, 249)));
        assertEquals(57, (int) info.get(Base64CipherKt.decryptBase64(new byte[]{}, 206)));

        // A second sticky broadcast with another action carries 42, which getStickyBroadcastExtras
        // must return under its own key.
        app.sendStickyBroadcast(new Intent(Base64CipherKt.decryptBase64(new byte[]{}, 104))
                .putExtra(StringDecoder.decodeString(new byte[]{}, 128), 42));
        assertEquals(42, (int) DeviceIdManager.getStickyBroadcastExtras().get(Base64CipherKt.decryptBase64(new byte[]{}, 61)));
    }

    @Test
    public void packageInfoUtilsAnswersZeroBeforeTheContextIsSet() {
        // With no context, isDebuggable answers 0 instead of failing. The finally block restores
        // app so later tests still see a context.
        AppContextHolder.context = null;
        try {
            assertEquals(0, PackageInfoUtils.isDebuggable());
        } finally {
            AppContextHolder.context = app;
        }
    }

    @Test
    public void packageInfoUtilsReadsTheAppsOwnPackage() {
        assertEquals(app, AppContextHolder.context);
        assertEquals(app.getApplicationInfo().targetSdkVersion, PackageInfoUtils.getTargetSdkVersion());
        // The expected value maps FLAG_DEBUGGABLE in the app's own flags to 1 when set and 0
        // otherwise.
        assertEquals((app.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0,
                PackageInfoUtils.isDebuggable());
        // the method name it reads the package name by is hidden
        assertEquals("", PackageInfoUtils.getPackageName());
        // the platform gives an installed app its signers; Robolectric's package has none until given
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        // Shadow.newInstanceOf builds a SigningInfo without its platform constructor, and
        // setSignatures gives it one signer of three bytes.
        Signature signer = new Signature(new byte[]{1, 2, 3});
        shadowOf(signing).setSignatures(new Signature[]{signer});
        // Writing into the internal mutable package info makes later package lookups for this app
        // return the new signer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signing;
        Map<String, Object> info = PackageInfoUtils.collectAppInfo();
        // The signer entry is a list of Signature.hashCode values, so one signer gives a
        // one-element list.
        assertEquals(Collections.singletonList(signer.hashCode()), info.get(StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 76))));
        // Another entry is the app's sourceDir, and a third only has to be present.
        assertEquals(app.getApplicationInfo().sourceDir, info.get(StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 19))));
        assertNotNull(info.get(StringUtils.decode(Base64CipherKt.decryptBase64(new byte[]{}, 117))));
    }
}
