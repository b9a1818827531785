/*
 * Opens RecordFragment from MainActivity's records button with an ad, with an ad that fails to
 * show, and with none. It then checks the list rows, delete-all, the back path and reloading after
 * a restart. InterstitialAd.load posts a new ad, and show() reports shown then dismissed the first
 * time and a failed show after that.
 */
package com.brinovik.wpswifi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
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
        // The list is cleared after the activity starts, since onCreate may have loaded stored
        // records into it.
        Global.recordModels = new ArrayList<>();
    }

    private Fragment shownIn(int containerId) {
        // Idles first so that pending fragment transactions commit before the lookup.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    @Test
    public void recordsButtonShowsTheAdThenOpensRecordsAndLoadsTheNext() {
        InterstitialAd first = AdsManagerrrr.mInterstitialAd;
        // setUp's idle has already delivered the ad that onCreate asked for.
        assertNotNull(first);
        activity.findViewById(R.id.btn_record_screen).performClick();

        assertTrue(shownIn(R.id.fragments_mainscreen_frame) instanceof RecordFragment);
        assertNotNull(AdsManagerrrr.mInterstitialAd);
        // A different object shows that a new ad was loaded after the click.
        assertNotSame(first, AdsManagerrrr.mInterstitialAd);
    }

    @Test
    public void recordsOpenWhenTheAdFailsToShow() {
        // Showing the ad once makes the button's own show() report a failure, and the records must
        // open anyway.
        AdsManagerrrr.mInterstitialAd.show(activity);
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.btn_record_screen).performClick();

        assertTrue(shownIn(R.id.fragments_mainscreen_frame) instanceof RecordFragment);
    }

    private RecyclerView openRecordsWithoutAd() {
        // With no ad, the records button opens the records straight away.
        AdsManagerrrr.mInterstitialAd = null;
        activity.findViewById(R.id.btn_record_screen).performClick();
        assertTrue(shownIn(R.id.fragments_mainscreen_frame) instanceof RecordFragment);
        return activity.findViewById(R.id.rv_record);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsOpenAtOnceWithoutAnAd() {
        openRecordsWithoutAd();
    }

    @Test
    public void recordsListOneRowPerRecord() {
        Global.recordModels.add(new RecordModel("65%", "72ms", "1.5 MB/s", "700 KB/s"));
        Global.recordModels.add(new RecordModel("40%", "144ms", "3 MB/s", "1 MB/s"));
        RecyclerView list = openRecordsWithoutAd();

        // Two records give two rows, in list order.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("40%", text(row, R.id.txt_record_signal));
        assertEquals("144ms", text(row, R.id.txt_record_ping));
        assertEquals("3 MB/s", text(row, R.id.txt_record_download));
        assertEquals("1 MB/s", text(row, R.id.txt_record_upload));
    }

    @Test
    public void deleteAllEmptiesTheListAndTheStore() {
        Global.recordModels.add(new RecordModel("65%", "72ms", "1.5 MB/s", "700 KB/s"));
        RecyclerView list = openRecordsWithoutAd();

        activity.findViewById(R.id.deleteRecord).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(Global.recordModels.isEmpty());
        // The store keeps an empty JSON array rather than losing the key.
        assertEquals("[]", new CacheStorage(activity).getData("speedRecord"));
        assertEquals("All record deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void backShowsTheSpeedTestOverTheRecordsAndRecordsOpenAgain() {
        openRecordsWithoutAd();
        // Back puts a NetworkSpeedFragment into layoutmain inside the records screen, expected to
        // cover it fully, with the same height and an opaque background (alpha 255).
        activity.findViewById(R.id.btn_back).performClick();
        Fragment speedTest = shownIn(R.id.layoutmain);
        assertTrue(speedTest instanceof NetworkSpeedFragment);
        View cover = speedTest.getView();
        View records = activity.findViewById(R.id.layoutmain);
        assertTrue(cover.isShown());
        assertEquals(records.getHeight(), cover.getHeight());
        assertEquals(255, ((ColorDrawable) cover.getBackground()).getAlpha());

        // The records button on that cover must open the records again and show their list.
        cover.findViewById(R.id.btn_record_screen).performClick();
        assertTrue(shownIn(R.id.fragments_mainscreen_frame) instanceof RecordFragment);
        assertTrue(activity.findViewById(R.id.rv_record).isShown());
    }

    @Test
    public void recordsSavedBeforeARestartAreListedAfterIt() {
        NetworkSpeedFragment speedTest = (NetworkSpeedFragment) shownIn(R.id.fragments_mainscreen_frame);
        // Saves under "speedRecord", the key that onCreate reads back.
        speedTest.StoreSpeedTestRecord("65%", "72ms", "1.5 MB/s", "700 KB/s");
        activity.finish();
        // Emptied so that the listed row can only come from the reload in the new activity's
        // onCreate.
        Global.recordModels = new ArrayList<>();

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = openRecordsWithoutAd();
        assertEquals(1, list.getChildCount());
        assertEquals("700 KB/s", text(list.getChildAt(0), R.id.txt_record_upload));
    }
}
