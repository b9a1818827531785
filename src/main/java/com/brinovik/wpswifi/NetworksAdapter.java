/*
 * Backs the nearby-networks ListView with Wi-Fi scan results, one row per ScanResult showing its
 * SSID, BSSID, signal in dBm, capabilities and channel. The adapter keeps the list reference it is
 * given, and update replaces that reference and tells the ListView to redraw.
 */
package com.brinovik.wpswifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class NetworksAdapter extends BaseAdapter {

    private List<ScanResult> networks;
    private final Context mContext;

    public NetworksAdapter(Context c, List<ScanResult> networks) {
        this.mContext = c;
        this.networks = networks;
    }

    /**
     * Called by wifiReceiver with each fresh scan; the list must not be null, since getCount calls
     * size on it.
     */
    public void update(List<ScanResult> networks) {
        this.networks = networks;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.networks.size();
    }

    @Override
    public Object getItem(int position) {
        return this.networks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a network across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so no row view is reused.
        ScanResult scanResult = (ScanResult) this.getItem(position);

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.network, parent, false);

        TextView mTxtSSID = layout.findViewById(R.id.txtSSID);
        TextView mTxtBSSID = layout.findViewById(R.id.txtBSSID);
        TextView mTxtLevel = layout.findViewById(R.id.txtLevel);
        TextView mTxtEncryption = layout.findViewById(R.id.txtEncryption);
        TextView mTxtChannel = layout.findViewById(R.id.txtChannel);

        mTxtSSID.setText(scanResult.SSID);
        mTxtBSSID.setText(scanResult.BSSID);
        mTxtLevel.setText(scanResult.level + " dBm");
        mTxtEncryption.setText(scanResult.capabilities);
        mTxtChannel.setText(mContext.getText(R.string.channel_string) + ": " + ChannelExtractor.getChannelFromFrequency(scanResult.frequency));

        return layout;
    }
}
