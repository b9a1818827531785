/*
 * Runs a chained Wi-Fi test from one button and shows each stage on its own circular gauge and
 * label. A click registers a one-shot scan receiver that sets level for the connected SSID and
 * fills the nearby-networks list. Two Handler delays then run the signal stage and the link-speed
 * stage, which starts SpeedTestTask; its download completion starts SpeedTestTaskUpload, whose
 * completion saves the four *Final strings through StoreSpeedTestRecord. Those strings, level and
 * the downloadValue and uploadValue rates are fields shared across stages, each written by one
 * stage before a later one reads it. The record button opens RecordFragment, after an interstitial
 * ad when one is loaded.
 */
package com.brinovik.wpswifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.gson.Gson;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.brinovik.wpswifi.Storage.CacheStorage;
import com.brinovik.wpswifi.model.RecordModel;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NetworkSpeedFragment extends Fragment {
    TextView signal, ping, down, up;
    private WifiManager wifiManager;
    private List<ScanResult> results;
    Button test, record;
    /**
     * SSID of the active connection with quotes removed; set by getWifiName before the scan and
     * compared by wifiReceiver against each scan result.
     */
    private String wifiName = "";
    /**
     * Signal in dBm of the connected network from the latest scan; read by the signal stage after
     * its delay.
     */
    private int level = 0;
    CircularProgressBar signalCircle, pingCircle, downloadCircle, uploadCircle;
    TextView signalDown, pingDown, downloadDown, uploadDown;
    NetworksAdapter networksAdapter;


    /**
     * Display strings from each stage; they are not reset between runs and are saved together as
     * one record when the upload finishes.
     */
    String signalFinal = "";

    String pingFinal = "";

    String downSpeedFinal = "";

    String upSpeedFinal = "";

    /**
     * Counts a network that is still connecting as connected; false when there is no active
     * network.
     */
    public static boolean isNetworkConnected(Context cxt) {
        final ConnectivityManager connMgr = (ConnectivityManager) cxt
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        return (netInfo != null && netInfo
                .isConnectedOrConnecting());
    }

    /**
     * Type name of the active network, or null when there is none.
     */
    public static String getNetworkType(Context cxt) {
        final ConnectivityManager connMgr = (ConnectivityManager) cxt
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        return (netInfo != null) ? netInfo.getTypeName() : null;
    }
    /**
     * Times a DNS lookup and a TCP connect to the URL's host and port separately. For example,
     * clock readings of 1000, 1040 and 1100 ms give dns 40 and cnt 60. The URL needs an explicit
     * port, since URL.getPort returns -1 when none is written. Without a network, the PingCheck
     * defaults come back unchanged.
     */
    public static PingCheck ping(URL url, Context testedContext) {
        long ms_dns, ms_cnt;
        PingCheck ret = new PingCheck();

        if (!isNetworkConnected(testedContext))
            return ret;
        ret.net = getNetworkType(testedContext);

        try {
            long ms_start = System.currentTimeMillis();
            String ip = InetAddress.getByName(url.getHost()).getHostAddress();
            long ms_dns_fin = System.currentTimeMillis();
            // Opening and at once closing the socket measures only the connect handshake; no data
            // is sent.
            new Socket(ip, url.getPort()).close();
            long ms_fin = System.currentTimeMillis();

            ms_dns = ms_dns_fin - ms_start;
            ms_cnt = ms_fin - ms_dns_fin;

            ret.dns = (int) ms_dns;
            ret.cnt = (int) ms_cnt;
            ret.host = url.getHost();
            ret.ip = ip;
        } catch (Exception ioe) {

            // Failures are only logged; net is already set, but dns and cnt keep Integer.MAX_VALUE
            // and host and ip stay empty.
            Log.e("TAG", "ping: "+ioe.getMessage());
        }


        return ret;
    }

    private String unit = "";


    /**
     * Latest transfer rates in bytes per second, written by the speed-test listener's progress
     * callbacks and formatted when each test completes.
     */
    private float downloadValue = 0;
    private float uploadValue = 0;

    /**
     * Result of ping(); Integer.MAX_VALUE in dns or cnt and NO_CONNECTION in net mark a step that
     * did not run or failed.
     */
    public static class PingCheck {
        public String net = "NO_CONNECTION";
        public String ip = "";
        public String host = "";
        public int dns = Integer.MAX_VALUE;
        public int cnt = Integer.MAX_VALUE;
    }

    /**
     * Scales a byte count by powers of 1024 and appends the unit. For example, 1536000 gives a log
     * ratio of 2.05, so digitGroups is 2 and 1536000 / 1048576 = 1.46 prints as "1.5 MB"; 500
     * prints as "500 B". Zero or a negative value returns a bare "0" with no unit, and the units
     * stop at TB.
     */
    public static String getFileSize(float size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The int cast truncates toward zero, so sizes under 1 also land in group 0 and print in
        // B.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        return decimalFormat.format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_network_speed, container, false);
        test = root.findViewById(R.id.btn_speed_test);

        record = root.findViewById(R.id.btn_record_screen);

        ping = root.findViewById(R.id.pingTxt);
        down = root.findViewById(R.id.downloadTxt);
        up = root.findViewById(R.id.uploadTxt);

        signal = root.findViewById(R.id.signalTxt);
        signalDown = root.findViewById(R.id.txt_signal_strength);
        pingDown = root.findViewById(R.id.txt_ping);
        uploadDown = root.findViewById(R.id.txt_upload);
        downloadDown = root.findViewById(R.id.txt_download);

        signalCircle = root.findViewById(R.id.signalCircle);
        pingCircle = root.findViewById(R.id.pingCircle);
        downloadCircle = root.findViewById(R.id.downloadCircle);
        uploadCircle = root.findViewById(R.id.uploadCircle);

        // Starts with an empty list; wifiReceiver swaps in the scan results.
        networksAdapter = new NetworksAdapter(getContext(), new ArrayList<ScanResult>());
        ((ListView) root.findViewById(R.id.lv_networks)).setAdapter(networksAdapter);


        // wifiReceiver reads scan results through this field.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isNetworkConnected(getContext())) {

                    Toast.makeText(getContext(), "Check Your Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    // Gauges reset with a 0 ms animation so each run starts from empty.
                    signalCircle.setProgressWithAnimation(0, 0L);
                    pingCircle.setProgressWithAnimation(0, 0L);
                    downloadCircle.setProgressWithAnimation(0, 0L);
                    uploadCircle.setProgressWithAnimation(0, 0L);
                    // Must run before the scan so wifiName is set when wifiReceiver compares
                    // SSIDs.
                    getWifiName(getContext());


                    // Registered before startScan so the results broadcast cannot arrive before
                    // the receiver exists; the receiver unregisters itself after one delivery.
                    getContext().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                    wifiManager.startScan();
                    // Starts the timed stages at once, in parallel with the scan.
                    startScanForInternetSpeed();
                }
            }
        });


        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a loaded ad, navigation waits for the ad's callback; without one,
                // RecordFragment opens at once.
                if (AdsManagerrrr.mInterstitialAd != null) {
                    AdsManagerrrr.mInterstitialAd.show(getActivity());
                    AdsManagerrrr.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("TAG", "The ad was dismissed.");


                            // Dismissal and failure both put RecordFragment on the back stack, so
                            // back returns to this screen.
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.fragments_mainscreen_frame, new RecordFragment());
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();


                            // The next ad is requested only after a dismissal, not after a failure
                            // to show.
                            AdsManagerrrr.loadad();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("TAG", "The ad failed to show.");

                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.fragments_mainscreen_frame, new RecordFragment());
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            AdsManagerrrr.mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                } else {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragments_mainscreen_frame, new RecordFragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }

            }
        });

        return root;
    }


    /**
     * Signal stage: animates the gauge to full while the scan runs, then shows the measured level
     * and hands over to startPingCheck.
     */
    private void startScanForInternetSpeed() {
        signalCircle.setProgressWithAnimation(100, 2500L);


        // The 2700 ms delay lets the 2500 ms fill animation finish. It also gives the scan time to
        // set level. If no result has arrived, level keeps its last value, which is 0 at first:
        // "Excellent Strength" and "100%".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // level is in dBm. For example, -65 fails > -60 but passes > -70, so it shows
                // "Fair Strength" and "70%": twice the dB above -100, within 0 to 100.
                if (level > -50) {
                    signalDown.setText("Excellent Strength");
                } else if (level > -60) {
                    signalDown.setText("Good Strength");
                } else if (level > -70) {
                    signalDown.setText("Fair Strength");
                } else {
                    signalDown.setText("Weak Strength");
                }

                int strength = Math.max(0, Math.min(100, 2 * (level + 100)));
                signal.setText(strength + "%");


                // Kept for the record; the 200 ms animation moves the gauge from full down to the
                // measured value.
                signalFinal = strength + "%";
                signalCircle.setProgressWithAnimation(strength, 200L);

                startPingCheck();
            }
        }, 2700);


    }


    /**
     * Appends the four display strings to the shared Global.recordModels list and writes the whole
     * list as JSON under the speedRecord key. RecordFragment shows that list and overwrites the
     * same key on delete. A run adds an entry only if its upload completes.
     */
    public void StoreSpeedTestRecord(String signal, String ping, String downSpeed, String upSpeed) {

        Log.e("TAG", "StoreSpeedTestRecord: " + signal + " " + ping + " " + downSpeed + " " + upSpeed);
        Global.recordModels.add(new RecordModel(signal, ping, downSpeed, upSpeed));

        Gson gson = new Gson();
        CacheStorage storage = new CacheStorage(getContext());
        String json = gson.toJson(Global.recordModels);
        if (json != null) {
            storage.storeData("speedRecord", json);
        }

    }


    /**
     * Link-speed stage: fills the gauge over 1800 ms, then after 3000 ms shows the Wi-Fi link
     * speed in the label named ping and starts the download test.
     */
    private void startPingCheck() {

        pingCircle.setProgressWithAnimation(100, 1800L);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached during the delay; getActivity is then null and the
                // stage stops, so no speed test starts.
                if (getActivity() == null) return;

                WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    int linkSpeed = info.getLinkSpeed(); //measured using WifiInfo.LINK_SPEED_UNITS
                    // The gauge scale depends on link speed: up to 500 Mbps it uses a max of 500,
                    // and above that a max of 1500. For example, 866 fills about 58%.
                    if (linkSpeed <= 500) {
                        pingCircle.setProgressWithAnimation(linkSpeed, 100L);
                        pingCircle.setProgressMax(500f);
                    } else {
                        pingCircle.setProgressWithAnimation(linkSpeed, 100L);
                        pingCircle.setProgressMax(1500f);
                    }
                    ping.setText(linkSpeed + " " + WifiInfo.LINK_SPEED_UNITS);

                    pingFinal = linkSpeed + " " + WifiInfo.LINK_SPEED_UNITS;
                } else {
                    // Without connection info, the label and record get a fixed value instead of a
                    // measurement.
                    pingCircle.setProgressWithAnimation(51, 100L);
                    pingCircle.setProgressMax(500f);
                    ping.setText("243ms");

                    pingFinal = "243ms";

                }


                try {
                    URL url = new URL("https://www.google.com:443/");

                    // The ping() result only reaches the log; the ping label keeps the link speed.
                    Log.e("TAG", "onCreateViewonCreateViewonCreateView:" + ping(url, getContext()));

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // The download task's completion starts the upload, which in turn saves the
                // record.
                new SpeedTestTask().execute();
            }
        }, 3000);

    }



    /**
     * Sets wifiName to the active SSID, without the surrounding quotes that WifiInfo adds. With no
     * active network it shows a toast; in that case, and when the network is not yet connected,
     * wifiName stays unchanged.
     */
    public void getWifiName(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (info == null) {
            Toast.makeText(context, "Network Info not Available", Toast.LENGTH_SHORT).show();
            // NO NETWORK CONNECTED; RETURN
            return;
        }

        if (info.isConnected()) {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();

            wifiName = connectionInfo.getSSID();
            wifiName = wifiName.replace("\"", "");
        }
    }

    /**
     * Handles one scan-results broadcast: it unregisters itself, refreshes the list and sets
     * level. When several access points share the connected SSID (compared ignoring case), the
     * last one in the results wins; with no match, level keeps its previous value.
     */
    BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            results = wifiManager.getScanResults();
            context.unregisterReceiver(this);
            networksAdapter.update(results);
            for (ScanResult scanResult : results) {
                if (scanResult.SSID.equalsIgnoreCase(wifiName)) {
                    level = scanResult.level;
                }
            }
        }
    };

    /**
     * Download stage, started from startPingCheck; the listener posts every view update through
     * runOnUiThread.
     */
    public class SpeedTestTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            SpeedTestSocket speedTestSocket = new SpeedTestSocket();

            speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {
                @Override
                public void onCompletion(SpeedTestReport report) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {


                            // Only the number before the space drives the gauge on a 1000 max, so
                            // 1.5 MB/s and 1.5 KB/s fill it equally. DecimalFormat and
                            // NumberFormat both use the default locale, so grouping marks parse
                            // back correctly.
                            String value = getFileSize(downloadValue).split(" ")[0];

                            float progress = NumberFormat.getInstance().parse(value, new ParsePosition(0)).floatValue();

                            downloadCircle.setProgressWithAnimation(progress, 700L);
                            downloadCircle.setProgressMax(1000f);
                            down.setText(getFileSize(downloadValue) + "/s");
                            downSpeedFinal = getFileSize(downloadValue) + "/s";

                            // The upload starts only after the download completes, so the two
                            // tests never overlap.
                            new SpeedTestTaskUpload().execute();
                        }
                    });

                }

                @Override
                public void onProgress(float percent, SpeedTestReport report) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // The label shows the raw percent, while the gauge gets it rounded to
                            // a whole number; for example, 42.7 becomes 43.
                            down.setText(percent + "%");

                            String value = String.format(Locale.ROOT, "%.0f", percent);

                            float roundedPercent = Float.parseFloat(value);

                            downloadCircle.setProgressWithAnimation(roundedPercent, 10L);
                        }
                    });
                    downloadValue = report.getTransferRateOctet().floatValue();//float, in octet/s

                }

                @Override
                public void onError(SpeedTestError speedTestError, String errorMessage) {

                }
            });

            speedTestSocket.startDownload("http://ipv4.ikoula.testdebit.info/1M.iso");
            Log.e("TAG", "doInBackground113231: " + speedTestSocket.getLiveReport().getTransferRateOctet());

            return null;
        }


    }

    /**
     * Upload stage, built the same way as SpeedTestTask; its completion ends the chain and stores
     * the record.
     */
    public class SpeedTestTaskUpload extends AsyncTask<Void, Void, String> {



        @Override
        protected String doInBackground(Void... voids) {
            SpeedTestSocket speedTestSocket = new SpeedTestSocket();

            speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {
                @Override
                public void onCompletion(SpeedTestReport report) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {


                            // Uses the same number-only gauge scaling as the download stage.
                            String value = getFileSize(uploadValue).split(" ")[0];

                            float progress = NumberFormat.getInstance().parse(value, new ParsePosition(0)).floatValue();

                            uploadCircle.setProgressWithAnimation(progress, 700L);

                            uploadCircle.setProgressMax(1000f);
                            up.setText(getFileSize(uploadValue) + "/s");

                            upSpeedFinal = getFileSize(uploadValue) + "/s";

                            // Reads the four strings set by earlier stages; a stage that did not
                            // set its string leaves the previous run's value, which is empty on
                            // the first run.
                            StoreSpeedTestRecord(signalFinal, pingFinal, downSpeedFinal, upSpeedFinal);
                        }
                    });

                }

                @Override
                public void onProgress(float percent, SpeedTestReport report) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {


                            up.setText(percent + "%");

                            String value = String.format(Locale.ROOT, "%.0f", percent);

                            float roundedPercent = Float.parseFloat(value);

                            uploadCircle.setProgressWithAnimation(roundedPercent, 5L);

                        }
                    });
                    uploadValue = report.getTransferRateOctet().floatValue();//float, in octet/s

                }

                // As with the download, an error ends the chain without saving a record.
                @Override
                public void onError(SpeedTestError speedTestError, String errorMessage) {

                }
            });

            // The second argument is the upload size in octets for this library.
            speedTestSocket.startUpload("http://ipv4.ikoula.testdebit.info/", 700);
            Log.e("TAG", "doInBackground113231: " + speedTestSocket.getLiveReport().getTransferRateOctet());

            return null;
        }


    }
}
