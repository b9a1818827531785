/*
 * Shows the speed-test history held in Global.recordModels and lets the user clear it or go back
 * to the test screen. Delete replaces the shared list with an empty one, writes that empty list as
 * JSON under the speedRecord key that NetworkSpeedFragment saves to, and rebinds the RecyclerView
 * through CallAdapter. Back opens a new NetworkSpeedFragment on the back stack.
 */
package com.brinovik.wpswifi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.brinovik.wpswifi.Storage.CacheStorage;
import com.brinovik.wpswifi.Utils.ScrollingLinearLayoutManager;
import com.brinovik.wpswifi.model.RecordModel;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends Fragment {

    RecyclerView record;

    Button back;

    RecordAdapterWifi adapter;

    FloatingActionButton deleteButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_record, container, false);
        record = root.findViewById(R.id.rv_record);
        back = root.findViewById(R.id.btn_back);
        deleteButton = root.findViewById(R.id.deleteRecord);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigns a new empty list rather than emptying the old one, so the adapter has to
                // be rebuilt with the new list below.
                Global.recordModels = new ArrayList<>();

                Gson gson = new Gson();
                CacheStorage storage = new CacheStorage(getContext());
                // An empty list serializes to [], so the stored history is cleared along with the
                // in-memory list.
                String json = gson.toJson(Global.recordModels);
                if (json != null) {
                    storage.storeData("speedRecord", json);
                }
                CallAdapter(Global.recordModels);

                Toast.makeText(getContext(), "All record deleted successfully", Toast.LENGTH_SHORT).show();
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.layoutmain, new NetworkSpeedFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Binds whatever list Global.recordModels holds when the view is created.
        CallAdapter(Global.recordModels);

        return root;
    }


    /**
     * Builds a new adapter and layout manager on each call, so the RecyclerView always shows the
     * list passed in.
     */
    public void CallAdapter(List<RecordModel> recordModels) {
        adapter = new RecordAdapterWifi(getContext(), recordModels);
        record.setAdapter(adapter);
        record.setLayoutManager(new ScrollingLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false, 6000));
    }
}
