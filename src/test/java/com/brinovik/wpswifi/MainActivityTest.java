/*
 * Seeds the store with one record and starts MainActivity. It expects the speed-test fragment and
 * its button shown, the record loaded into Global, and an interstitial ad set.
 */
package com.brinovik.wpswifi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brinovik.wpswifi.Storage.CacheStorage;
import com.brinovik.wpswifi.model.RecordModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsSpeedTestWithSavedRecordsAndLoadsAnAd() {
        List<RecordModel> saved = new ArrayList<>();
        saved.add(new RecordModel("65%", "72ms", "1.5 MB/s", "700 KB/s"));
        new CacheStorage(RuntimeEnvironment.getApplication()).storeData("speedRecord", new Gson().toJson(saved));
        // Static fields keep their values from earlier tests in the same JVM, so both are cleared
        // to prove that onCreate fills them.
        Global.recordModels = new ArrayList<>();
        AdsManagerrrr.mInterstitialAd = null;

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // InterstitialAd.load posts onAdLoaded to the main looper, so the ad is only set after
        // this idle.
        shadowOf(getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragments_mainscreen_frame) instanceof NetworkSpeedFragment);
        assertTrue(activity.findViewById(R.id.btn_speed_test).isShown());
        assertEquals(1, Global.recordModels.size());
        // The third constructor argument comes back as the download speed.
        assertEquals("1.5 MB/s", Global.recordModels.get(0).getDownSpeed());
        assertNotNull(AdsManagerrrr.mInterstitialAd);
    }
}
