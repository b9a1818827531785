/*
 * Drives NetworkSpeedFragment inside MainActivity with a faked Wi-Fi link and scan list, and
 * SpeedTestServer answering on 127.0.0.1. The tests cover the timed steps of a run and the record
 * it stores, teardown in mid-run, the scan list, the no-connection path, ping() timing and
 * getFileSize().
 */
package com.brinovik.wpswifi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovik.wpswifi.Storage.CacheStorage;
import com.brinovik.wpswifi.model.RecordModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkSpeedFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // start() is synchronized and returns at once when already running, so every test can call
        // it, and its listeners stay up for the rest of the JVM.
        SpeedTestServer.start();
        Global.recordModels = new ArrayList<>();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is quoted, as the platform reports SSIDs. The ping step is later expected to
        // read "72 Mbps", matching this link speed.
        shadowOf(info).setSSID("\"Home\"");
        shadowOf(info).setLinkSpeed(72);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // One network at 2437 MHz, channel (2437 - 2407) / 5 = 6, at -65 dBm.
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -65, 2437)));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Sets Locale.US, not the earlier default, since one test switches the default to Persian.
        Locale.setDefault(Locale.US);
    }

    private String text(int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void speedTestShowsEachStepAndSavesTheRecord() throws Exception {
        // A locale with its own digits and decimal sign: the rates read "۱٫۵ MB/s".
        Locale.setDefault(new Locale("fa", "IR"));
        activity.findViewById(R.id.btn_speed_test).performClick();
        // 2.7 s of main-looper time reaches the signal step, and 3 s more reaches the ping step.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2700));
        assertEquals("70%", text(R.id.signalTxt));
        assertEquals("Fair Strength", text(R.id.txt_signal_strength));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("72 Mbps", text(R.id.pingTxt));

        // The transfers talk to SpeedTestServer over real sockets that run in wall-clock time. So
        // the loop sleeps up to 300 × 100 ms = 30 s, idling the looper each round, until a record
        // appears.
        for (int i = 0; i < 300 && Global.recordModels.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        RecordModel record = Global.recordModels.get(0);
        assertEquals("70%", record.getSignal());
        assertEquals("72 Mbps", record.getPing());
        // The value must start with a Unicode digit, then hold digits or punctuation such as the
        // Persian decimal sign, a space, an optional K/M/G/T, and B/s. On failure the message
        // shows the value.
        assertTrue(record.getDownSpeed(), record.getDownSpeed().matches("\\p{Nd}[\\p{Nd}\\p{P}]* [KMGT]?B/s"));
        assertTrue(record.getUpSpeed(), record.getUpSpeed().matches("\\p{Nd}[\\p{Nd}\\p{P}]* [KMGT]?B/s"));
        assertEquals(record.getDownSpeed(), text(R.id.downloadTxt));
        // The stored JSON must carry the same upload text under "upSpeed".
        assertTrue(new CacheStorage(app).getData("speedRecord").contains("\"upSpeed\":\"" + record.getUpSpeed() + "\""));
    }

    @Test
    public void leavingDuringTheTestEndsTheChain() {
        // This test uses its own controller so that the activity can be destroyed straight after
        // the click.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.btn_speed_test).performClick();
        controller.pause().stop().destroy();
        // Ten seconds covers both timed steps. With the activity destroyed, no record may appear.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(Global.recordModels.isEmpty());
    }

    @Test
    public void scanListsOneRowPerNetwork() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Two networks: 2437 MHz gives channel 6, and 5180 MHz gives (5180 - 5000) / 5 = 36.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -65, 2437),
                ShadowScanResult.newInstance("Cafe", "66:77:88:99:aa:bb", "[ESS]", -80, 5180)));
        activity.findViewById(R.id.btn_speed_test).performClick();
        // The click also fills the scan list, with one row per result in scan order.
        shadowOf(getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.lv_networks);
        assertEquals(2, list.getChildCount());
        assertEquals("Channel: 6", text(list.getChildAt(0), R.id.txtChannel));
        View row = list.getChildAt(1);
        assertEquals("Cafe", text(row, R.id.txtSSID));
        assertEquals("66:77:88:99:aa:bb", text(row, R.id.txtBSSID));
        assertEquals("-80 dBm", text(row, R.id.txtLevel));
        assertEquals("[ESS]", text(row, R.id.txtEncryption));
        assertEquals("Channel: 36", text(row, R.id.txtChannel));
    }

    @Test
    public void withoutConnectionNothingStarts() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click must only toast, leaving the signal text empty and
        // registering no receiver.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        activity.findViewById(R.id.btn_speed_test).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals("Check Your Connection!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.signalTxt));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        assertFalse(NetworkSpeedFragment.isNetworkConnected(app));
        assertNull(NetworkSpeedFragment.getNetworkType(app));
        // ping() still returns a PingCheck, marked "NO_CONNECTION" in its net field.
        assertEquals("NO_CONNECTION", NetworkSpeedFragment.ping(new URL("https://www.google.com:443/"), app).net);
    }

    @Test
    public void pingTimesTheLookupAndTheConnect() throws Exception {
        NetworkSpeedFragment.PingCheck check = NetworkSpeedFragment.ping(new URL("https://www.google.com:443/"), app);
        assertEquals("127.0.0.1", check.ip);
        assertEquals("www.google.com", check.host);
        assertTrue(check.dns < Integer.MAX_VALUE && check.cnt < Integer.MAX_VALUE);
        // With no port given, the connect fails and the times stay unmeasured.
        assertEquals(Integer.MAX_VALUE, NetworkSpeedFragment.ping(new URL("https://www.google.com/"), app).cnt);
    }

    @Test
    public void fileSizeScalesByPowersOf1024() {
        // Sizes step by 1024. 0 prints as a bare "0", 0.5 stays in B, 1536 / 1024 = 1.5 KB, and
        // 1048576 = 1024² prints as "1 MB" with no decimal.
        assertEquals("0", NetworkSpeedFragment.getFileSize(0));
        assertEquals("0.5 B", NetworkSpeedFragment.getFileSize(0.5f));
        assertEquals("1.5 KB", NetworkSpeedFragment.getFileSize(1536));
        assertEquals("1 MB", NetworkSpeedFragment.getFileSize(1048576));
    }
}
