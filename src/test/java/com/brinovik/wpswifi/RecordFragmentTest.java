package com.brinovik.wpswifi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinovik.wpswifi.Storage.CacheStorage;
import com.brinovik.wpswifi.model.RecordModel;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        Global.recordModels = new ArrayList<>();
    }

    private Fragment shownIn(int containerId) {
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    @Test
    public void recordsButtonShowsTheAdThenOpensRecordsAndLoadsTheNext() {
        InterstitialAd first = AdsManagerrrr.mInterstitialAd;
        assertNotNull(first);
        activity.findViewById(R.id.btn_record_screen).performClick();

        assertTrue(shownIn(R.id.fragments_mainscreen_frame) instanceof RecordFragment);
        assertNotNull(AdsManagerrrr.mInterstitialAd);
        assertNotSame(first, AdsManagerrrr.mInterstitialAd);
    }

    @Test
    public void recordsOpenWhenTheAdFailsToShow() {
        AdsManagerrrr.mInterstitialAd.show(activity);
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.btn_record_screen).performClick();

        assertTrue(shownIn(R.id.fragments_mainscreen_frame) instanceof RecordFragment);
    }

    @Test
    public void recordsListDeleteAllAndBack() {
        Global.recordModels.add(new RecordModel("65%", "72ms", "1.5 MB/s", "700 KB/s"));
        Global.recordModels.add(new RecordModel("40%", "144ms", "3 MB/s", "1 MB/s"));
        AdsManagerrrr.mInterstitialAd = null;
        activity.findViewById(R.id.btn_record_screen).performClick();
        assertTrue(shownIn(R.id.fragments_mainscreen_frame) instanceof RecordFragment);

        RecyclerView list = activity.findViewById(R.id.rv_record);
        assertEquals(2, list.getChildCount());
        assertEquals("144ms", ((TextView) list.getChildAt(1).findViewById(R.id.txt_record_ping)).getText().toString());
        assertEquals("1.5 MB/s", ((TextView) list.getChildAt(0).findViewById(R.id.txt_record_download)).getText().toString());

        activity.findViewById(R.id.deleteRecord).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(Global.recordModels.isEmpty());
        assertEquals("[]", new CacheStorage(activity).getData("speedRecord"));
        assertEquals("All record deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getChildCount());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(shownIn(R.id.layoutmain) instanceof NetworkSpeedFragment);
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(shownIn(R.id.fragments_mainscreen_frame) instanceof NetworkSpeedFragment);
    }
}
