/*
 * Binds saved speed-test records to a RecyclerView, one sample_record row per RecordModel showing
 * its signal, ping, download and upload strings. The adapter reads the list it was given at
 * construction; RecordFragment builds a new adapter whenever it swaps in a new list.
 */
package com.brinovik.wpswifi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinovik.wpswifi.model.RecordModel;

import java.util.List;

public class RecordAdapterWifi extends RecyclerView.Adapter<RecordAdapterWifi.ViewHolder> {


    private Context context;
    private List<RecordModel> model;

    public RecordAdapterWifi(Context context, List<RecordModel> model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.sample_record, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Rows show the stored strings as they are, with no formatting here.
        RecordModel model = this.model.get(i);
        viewHolder.ping.setText(model.getPing());
        viewHolder.signal.setText(model.getSignal());
        viewHolder.downSpeed.setText(model.getDownSpeed());
        viewHolder.upSpeed.setText(model.getUpSpeed());
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    public interface OnServiceClickListener{
        void onServiceClicked(String service);
    }
    /**
     * Looks up the four row TextViews once, when the row is created, so binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView signal,ping,downSpeed,upSpeed;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ping = itemView.findViewById(R.id.txt_record_ping);
            signal = itemView.findViewById(R.id.txt_record_signal);
            downSpeed = itemView.findViewById(R.id.txt_record_download);
            upSpeed = itemView.findViewById(R.id.txt_record_upload);
        }
    }

}
