/*
 * Measures latency to a host by timing TCP connects to port 80 of its first resolved address,
 * repeating on a background thread until stopped. start2 starts a HandlerThread whose message 0
 * runs one round and then reschedules itself. Each round checks connectivity and resolves the host
 * through resolveAndStore and resolveHost. pingResolved and pingAddress then make up to four
 * connects through connectAndMeasure and report the average through the listener. latencies and
 * timeoutMillis keep their values across rounds, and stop ends the loop and releases the thread.
 */
package app.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingTask {

    /**
     * Checked before each round; stop clears it so a round already queued does nothing.
     */
    public boolean running = false;
    public String host = "";
    public HandlerThread thread;
    public Handler handler;
    public PingListener listener;
    /**
     * Text form of the address resolved in the current round; cleared at the start of each round
     * and by stop.
     */
    public List<String> addresses = new ArrayList<>();

    /**
     * Used as the delay in milliseconds between the end of one round and the start of the next.
     */
    public static int defaultTimeout = 1000;

    public PingTask() {
    }

    public static int getDefaultTimeout() {
        return defaultTimeout;
    }

    public void setListener(PingListener listener) {
        this.listener = listener;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public InetAddress[] remoteAddresses;

    /**
     * Connect timeout in milliseconds. Each timed-out attempt adds 4000 and nothing resets it, so
     * later attempts and rounds wait longer, e.g. 6000 then 10000 after one timeout.
     */
    public int timeoutMillis = 6000;// 6 sec
    /**
     * One slot per attempt: elapsed milliseconds on success, -1 for a timeout, -2 for any other
     * connect failure.
     */
    public final long[] latencies = new long[4];// in milli sec

    public void start2() {
        running = true;
        thread = new HandlerThread("ping");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && running) {
                    addresses.clear();
                    checkAndPing();
                    if (thread != null) {
                        // Reschedules only while the thread field is set, so the loop ends once
                        // stop nulls it.
                        sendEmptyMessageDelayed(0, PingTask.getDefaultTimeout());
                    }
                }
            }
        };
        handler.sendEmptyMessage(0);
    }

    public final void checkAndPing() {
        if (!TextUtils.isEmpty(host)) {
            PingListener currentListener = listener;
            if (isNetworkAvailable()) {
                resolveAndStore(host);
                pingResolved();
            } else if (currentListener != null) {
                currentListener.onUnavailable();
            }
        }
    }

    public final boolean pingResolved() {
        // remoteAddresses is non-null only when resolveAndStore also added its first address to
        // addresses in this round, so addresses.get(0) matches remoteAddresses[0].
        if (remoteAddresses != null && addresses != null && remoteAddresses.length > 0) {
            pingAddress(remoteAddresses[0], addresses.get(0));
        }
        return false;
    }

    public final boolean pingAddress(InetAddress address, String url) {
        boolean result = true;
        if (address == null || url == null) {
            result = false;
        } else {
            int build = 0, i = 0;
            InetSocketAddress socketAddress = new InetSocketAddress(address, 80);
            // try up to 4 times
            while (i < 4) {
                connectAndMeasure(socketAddress, i);

                // Two timeouts in a row stop the attempts, and so do two plain failures in a row.
                // A timeout next to a failure does not, so all four attempts run in that case.
                if (latencies[i] == -1) { // connection exceed timeout
                    timeoutMillis += 4000;
                    if (i > 0) { // cont 2 times exceed
                        if (latencies[i - 1] == -1) {
                            build = -1;
                            break;
                        }
                    }
                } else if (latencies[i] == -2) { // connect fail
                    if (i > 0) { // cont 2 times fail
                        if (latencies[i - 1] == -2) {
                            build = -2;
                            break;
                        }
                    }
                }
                i++;
            }
            // not fail
            if (build != -1 && build != -2) {
                // use the avg of the successful results
                int count = 0;
                long total = 0;
                for (i = 0; i < 4; i++) {
                    if (latencies[i] > 0) {
                        total += latencies[i];
                        count++;
                    }
                }
                // if get a valid result
                PingListener currentListener = listener;
                if (count > 0&& currentListener != null) {
                    currentListener.onPingResult(total / count);
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    public final void connectAndMeasure(InetSocketAddress socketAddress, int i) {
        final Socket socket = new Socket();
        long a, b;
        try {
            // Wall-clock time around connect only, so the latency covers connection setup; the
            // finally block closes the socket whatever the outcome.
            a = System.currentTimeMillis();
            socket.connect(socketAddress, timeoutMillis);
            b = System.currentTimeMillis();
            latencies[i] = b - a;
        } catch (SocketTimeoutException exception) {// exceed timeout
            latencies[i] = -1;
            exception.printStackTrace();
        } catch (IOException exception) {// connection fail
            latencies[i] = -2;
            exception.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    public final boolean resolveAndStore(String hostName) {
        boolean result;

        Map<String, Object> mapObject = resolveHost(hostName);
        String xUseTime = (String) mapObject.get("useTime");
        remoteAddresses = (InetAddress[]) mapObject.get("remoteInet");

        if (remoteAddresses != null) {
            result = true;
            // only use the first
            addresses.add(remoteAddresses[0].getHostAddress());
        } else if (Integer.parseInt(xUseTime) > 10000) {// try again
            Map<String, Object> mapObject2 = resolveHost(hostName);
            remoteAddresses = (InetAddress[]) mapObject2.get("remoteInet");
            if (remoteAddresses != null) {
                result = true;
                // only use the first
                addresses.add(remoteAddresses[0].getHostAddress());
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returns a map with "useTime", the lookup duration in milliseconds as a string, and
     * "remoteInet", the resolved addresses or null when the host is unknown.
     */
    public final Map<String, Object> resolveHost(String address) {
        InetAddress[] addresses = null;
        String strUseTime = null;
        long startTime = 0, endTime = 0;
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            startTime = System.currentTimeMillis();
            addresses = InetAddress.getAllByName(address);
            if (addresses != null) {
                endTime = System.currentTimeMillis();
                strUseTime = "" + (endTime - startTime);
                returnMap.put("useTime", strUseTime);
                returnMap.put("remoteInet", addresses);
            } else {
                returnMap.put("useTime", strUseTime);
                returnMap.put("remoteInet", null);
            }
        } catch (UnknownHostException e) {
            endTime = System.currentTimeMillis();
            strUseTime = "" + (endTime - startTime);
            e.printStackTrace();
            returnMap.put("useTime", strUseTime);
            returnMap.put("remoteInet", null);
        }
        return returnMap;
    }

    public final Boolean isNetworkAvailable() {
        ConnectivityManager connectivity =
                (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return Boolean.FALSE;
        } else {
            try {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // False when there is no active network, when it is not available, or when the
                // query throws.
                return info != null && info.isAvailable();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Boolean.FALSE;
        }
    }

    public void stop() {
        running = false;
        // Removes the pending round and lets the looper quit after a round in progress, then drops
        // the thread, handler and listener. A new start2 call is needed to resume.
        synchronized (PingTask.class) {
            if (handler != null) {
                handler.removeMessages(0);
            }
            if (thread != null) {
                Looper looper = thread.getLooper();
                if (looper != null) looper.quitSafely();
            }
            thread = null;
            handler = null;
            listener = null;
            addresses.clear();
        }
    }

    public interface PingListener {
        /**
         * Receives the average connect time in milliseconds for one round.
         */
        public void onPingResult(long result);

        public void onUnavailable();
    }
}
