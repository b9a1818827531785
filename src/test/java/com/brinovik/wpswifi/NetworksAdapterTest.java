package com.brinovik.wpswifi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NetworksAdapterTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void oneRowPerScanResult() {
        NetworksAdapter adapter = new NetworksAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK]", -65, 2437),
                ShadowScanResult.newInstance("Cafe", "66:77:88:99:aa:bb", "[ESS]", -80, 5180)));
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(1, null, null);
        assertEquals("Cafe", text(row, R.id.txtSSID));
        assertEquals("66:77:88:99:aa:bb", text(row, R.id.txtBSSID));
        assertEquals("-80 dBm", text(row, R.id.txtLevel));
        assertEquals("[ESS]", text(row, R.id.txtEncryption));
        assertEquals("Channel: 36", text(row, R.id.txtChannel));
    }

    @Test
    public void channelOfEachBand() {
        assertEquals(1, ChannelExtractor.getChannelFromFrequency(2412));
        assertEquals(13, ChannelExtractor.getChannelFromFrequency(2472));
        assertEquals(14, ChannelExtractor.getChannelFromFrequency(2484));
        assertEquals(165, ChannelExtractor.getChannelFromFrequency(5825));
        assertEquals(1, ChannelExtractor.getChannelFromFrequency(5955));
        assertEquals(233, ChannelExtractor.getChannelFromFrequency(7115));
        assertEquals(-1, ChannelExtractor.getChannelFromFrequency(900));
    }
}
