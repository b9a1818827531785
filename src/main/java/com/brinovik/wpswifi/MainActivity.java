/*
 * Builds the start screen. A NetworkSpeedFragment goes into the main frame, Global.recordModels is
 * replaced by the list parsed from the stored "speedRecord" JSON, and AdsManagerrrr gets the
 * application context and starts its interstitial load.
 */
package com.brinovik.wpswifi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brinovik.wpswifi.Storage.CacheStorage;
import com.brinovik.wpswifi.model.RecordModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The start: shows the speed-test screen, loads the saved records and asks for an ad.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one in the frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragments_mainscreen_frame, new NetworkSpeedFragment())
                    .commit();
        }

        // The JSON list that NetworkSpeedFragment.StoreSpeedTestRecord writes.
        String saved = new CacheStorage(this).getData("speedRecord");
        if (saved != null) {
            Global.recordModels = new Gson().fromJson(saved, new TypeToken<ArrayList<RecordModel>>() {
            }.getType());
        }

        // Must precede loadad(), which passes this context to InterstitialAd.load.
        AdsManagerrrr.context = getApplicationContext();
        AdsManagerrrr.loadad();
    }
}
