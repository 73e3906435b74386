/*
 * Keeps one TCP connection to the router, on port 9002 by default, at a host found from UDP
 * discovery or the Wi-Fi gateway, and matches replies to requests by the id in each 16-byte
 * header. A caller connects, writes a frame with sendRaw, then calls sendAsync with the same id.
 * The receive loop, started by each successful connect, parses header and body and either runs the
 * registered callback or keeps the reply in earlyReplies until sendAsync claims it. The callbacks
 * map is the lock guarding both maps.
 */
package app.router.config;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.hikvision.router.network.net.bean.BaseBody;
import com.hikvision.router.network.net.bean.BaseProtoBufParser;
import com.hikvision.router.network.net.bean.Header;
import com.hikvision.router.network.net.bean.RouterData;
import com.hikvision.router.network.net.socket.SocketMessageParse;
import com.hikvision.router.network.net.socket.UDPUtil;

import app.util.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SocketClient {

    public Socket socket;
    /**
     * Empty until connect fills it through findGateway.
     */
    public String host = "";
    public int port = 9002;
    public InputStream input;
    public OutputStream output;
    public SocketAddress address;
    public Thread receiveThread;
    public ReceiveRunnable receiver = new ReceiveRunnable();
    /**
     * Keyed by header id; nothing in this class removes an entry, so a later reply with the same
     * id reaches the same callback.
     */
    public Map<Integer, ResponseCallback> callbacks = new HashMap<>();
    /**
     * Replies that came back before their callback was registered (sendAsync runs after the
     * request is queued), kept by id until sendAsync asks for them.
     */
    public Map<Integer, BaseProtoBufParser> earlyReplies = new HashMap<>();


    public SocketClient() {
        this.socket = new Socket();
    }

    /**
     * Does no locking of its own; sendAsync calls it while holding the callbacks lock.
     */
    public void registerCallback(int cmdId, ResponseCallback callback) {
        this.callbacks.put(cmdId, callback);
    }

    /**
     * Registers the callback for the reply whose sequence number is id, or hands it the reply at
     * once when that reply has already come.
     */
    public void sendAsync(int id, ResponseCallback callback) {
        BaseProtoBufParser early;
        // Checking earlyReplies and registering under the lock the receive loop also takes means a
        // reply is either stored early or finds the callback, never lost in between.
        synchronized (this.callbacks) {
            early = this.earlyReplies.remove(id);
            if (early == null) {
                this.registerCallback(id, callback);
            }
        }
        if (early != null) {
            // Runs outside the lock on the caller's thread; replies arriving later run their
            // callback on the receive thread.
            callback.onResponse(early);
        }
    }

    /**
     * Writes a request frame; id is its sequence number. The caller connects first.
     */
    public void sendRaw(int id, byte[] bytes) {
        this.send(id, bytes);
    }

    public void disconnect() {
        this.close();
    }

    public interface ResponseCallback {
        void onResponse(BaseProtoBufParser baseProtoBufParser);
    }

    /**
     * Stops the receive loop, closes streams and socket, and in finally nulls all three, so
     * isConnected turns false and the next connect builds a new socket.
     */
    public void close() {
        if (this.receiveThread != null) {
            this.receiveThread.interrupt();
            // The Thread object is run by the IO pool rather than started, so interrupt() does not
            // reach the looping thread; this flag is what ends the loop.
            this.receiver.stopped = true;
            this.receiveThread = null;
        }

        if (this.socket != null) {
            try {
                if (this.input != null) {
                    this.input.close();
                }
                if (this.output != null) {
                    this.output.close();
                }
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException | NullPointerException e) {
                LogUtils.e(" SocketClose:  err!  -->   " + e);
            } finally {
                this.socket = null;
                this.input = null;
                this.output = null;
            }
        }
    }

    public boolean isConnected() {
        return this.socket != null && this.socket.isConnected();
    }

    public boolean connect() {
        // Up to three tries, each on a fresh socket, with connect timeouts of 500, 1000 and 1500
        // ms; success starts the receive loop, and after three failures false is returned, with
        // errors only logged.
        if (this.isConnected()) {
            return true;
        }

        AppLog.verbose(" SocketConnect: is not Connect");
        int size = 3;

        if (TextUtils.isEmpty(this.host)) {
            this.host = this.findGateway();
        }

        for (int i = 0; i < size; ++i) {
            AppLog.verbose(" SocketConnect: try connect:" + i);

            try {
                if (this.socket != null) {
                    this.socket.close();
                }

                this.socket = new Socket();
                // Retries look the gateway up again and keep the old host when the lookup comes
                // back empty.
                if (i > 0) {
                    String ip = this.findGateway();
                    if (!TextUtils.isEmpty(ip)) {
                        this.host = ip;
                        AppLog.info(" SocketConnect: reset host -->" + " host:" + this.host);
                    }
                }

                this.address = new InetSocketAddress(this.host, this.port);
                // Reads on this socket give up with a timeout after 30 seconds without data.
                this.socket.setSoTimeout(30000);
                int delay = (i + 1) * 500;
                this.socket.connect(this.address, delay);
                // Socket.connect throws on failure, so reaching this line means the connection is
                // open when the receive loop starts.
                this.startReceiveThread();
                if (this.socket.isConnected()) {
                    return true;
                }

                (new Thread()).sleep((long) delay);
                if (this.socket.isConnected()) {
                    return true;
                }
            } catch (Exception e) {
                AppLog.error(" --> SocketConnect: err! connect size:" + (i + 1) + "\n" + e);
            }
        }

        return false;
    }

    /**
     * Takes the ip of the first non-null router from UDP discovery, in HashMap iteration order, so
     * with several routers which one wins is not fixed; the rest are only logged, and the Wi-Fi
     * gateway is the fallback.
     */
    public String findGateway() {
        String ip = "";
        HashMap<String, RouterData> dataSet = UDPUtil.getInstance().getRouterDatas();

        if (dataSet != null && dataSet.size() > 0) {
            Iterator it = dataSet.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                RouterData data = (RouterData) dataSet.get(key);
                if (data != null) {
                    AppLog.debug(" getGateway: routerData ip list-->" + data.addr.ip);
                    if (TextUtils.isEmpty(ip)) {
                        ip = data.addr.ip;
                        LogUtils.i("getGateway: from routerData: ip -->" + ip);
                    }
                }
            }
        }

        if (TextUtils.isEmpty(ip)) {
            ip = NetworkUtils.getGatewayByWifi();
            LogUtils.i("getGateway: ip from Wifi-->" + ip);
        }

        return ip;
    }

    /**
     * cmd is used only to find the callback to fail. When the socket is not connected the streams
     * are cleared and the loop below never runs, so nothing is written.
     */
    public void send(int cmd, byte[] bytes) {
        if (this.socket == null || !this.socket.isConnected()) {
            try {
                if (this.input != null) {
                    this.input.close();
                    this.input = null;
                }

                if (this.output != null) {
                    this.output.close();
                    this.output = null;
                }
            } catch (Exception e) {
                AppLog.error(" SocketSend: clean InputStream  err!  -->  " + e);
                this.input = null;
                this.output = null;
            }
        }

        int size = 0;

        try {
            // At most three write failures: each one waits 2 s, closes and reconnects, and after a
            // successful reconnect the next pass fetches a new output stream.
            while (this.socket != null && this.socket.isConnected() && size < 3) {
                try {
                    if (this.output == null) {
                        this.output = this.socket.getOutputStream();
                    }

                    this.output.write(bytes);
                    this.output.flush();
                    break;
                } catch (IOException e) {
                    AppLog.error(" SocketSend: write err!  -->  crash:1 retry:" + size + "\n" + e);
                    ++size;
                    e.printStackTrace();
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException err) {
                        AppLog.error("SocketSend: sleep -->" + e);
                    }

                    AppLog.verbose(" SocketConnect: closeSocket");
                    this.close();
                    AppLog.verbose(" SocketConnect: onSend --> try connect");
                    // When reconnecting fails, the callback registered under cmd receives an empty
                    // BaseBody so its waiter is released, and sending stops.
                    if (!this.connect()) {
                        AppLog.verbose(" SocketConnect: onSend --> try connect fail ");
                        BaseBody res = new BaseBody();
                        ResponseCallback ecb = this.callbacks.get(cmd);
                        if (ecb != null) {
                            ecb.onResponse(res);
                        }
                        break;
                    }
                } catch (Exception e) {
                    AppLog.error(" SocketSend: connected err!  -->  crash:2 retry:" + size + "\n" + e);
                    break;
                }
            }
        } catch (Exception e) {
            AppLog.error(" SocketSend: end err!  -->  crash:3 retry:" + size + "\n" + e);
        }
    }

    public void startReceiveThread() {
        if (this.receiveThread != null && this.receiveThread.isAlive()) {
            this.receiveThread.interrupt();
            this.receiver.stopped = true;
        }

        // A new receiver starts with stopped false; the old one keeps its own flag.
        this.receiver = new ReceiveRunnable();
        this.receiveThread = new Thread(this.receiver);
        ThreadUtils.getIoPool().execute(this.receiveThread);
    }

    public class ReceiveRunnable implements Runnable {
        public boolean stopped = false;

        public ReceiveRunnable() {
        }

        @Override
        public void run() {
            AppLog.verbose("ReceiveRunnable -->curThreadName:" + Thread.currentThread().getName());

            try {
                // 解析从设备端收到的消息
                if (SocketClient.this.socket != null && SocketClient.this.socket.isConnected()
                        && SocketClient.this.input == null) {
                    // The stream is opened only when none exists; close nulls it, so each new
                    // connection gets a fresh one.
                    SocketClient.this.input = SocketClient.this.socket.getInputStream();
                }

                while (SocketClient.this.input != null && !Thread.interrupted() && !this.stopped) {
                    // Spins without sleeping until at least 16 bytes are buffered, so the header
                    // read gets a whole header.
                    if (SocketClient.this.input.available() < 16) {
                        continue;
                    }

                    byte[] header_local = new byte[16];
                    byte[] header = SocketClient.this.readHeader(SocketClient.this.input, header_local);
                    Header head = SocketMessageParse.getInstance().parseHeader(header);
                    AppLog.verbose("SocketManagerheader --> Id:" + head.getId() + " bodyLen:" + head.getBodyLen());
                    short bodyLen = head.getBodyLen();
                    // Reads bodyLen bytes, fewer only if the stream ends first.
                    byte[] bodyData = SocketClient.readFully(SocketClient.this.input, bodyLen);
                    BaseProtoBufParser body = (BaseProtoBufParser) SocketMessageParse.getInstance().parseBody(bodyData);
                    SocketClient.ResponseCallback callback;
                    // Same lock as sendAsync, so registration and storing an early reply cannot
                    // interleave.
                    synchronized (SocketClient.this.callbacks) {
                        callback = SocketClient.this.callbacks.get(Integer.valueOf(head.getId()));
                        if (callback == null) {
                            SocketClient.this.earlyReplies.put(head.getId(), body);
                        }
                    }
                    if (callback != null) {
                        callback.onResponse(body);
                    }
                }
            } catch (NullPointerException | IOException err) {
                // Any IO error or null stream ends this loop for good; the next connect starts a
                // new one.
                LogUtils.e(" --> Socket Receive err! " + err);
            }
        }
    }

    public byte[] readHeader(InputStream input, byte[] byte_context) {
        // A read that returns anything but 16 gives null; on an IOException the buffer stays zero,
        // so the first-byte check below also gives null.
        byte[] mBuffer = new byte[16];
        // 从请求流中读取前面16个bytes的消息头
        try {
            if (input.read(mBuffer) != 16) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 16; i++) {
            byte_context[i] = mBuffer[i];
        }
        // 判断消息头是否有效
        if (mBuffer[0] == (byte) 0) {
            return null;
        }
        return byte_context;
    }

    /**
     * Static accessor for the client's current input stream.
     */
    public static InputStream getInput(SocketClient bs) {
        return bs.input;
    }

    /**
     * Replaces the client's input stream and returns the same stream.
     */
    public static InputStream setInput(SocketClient bs, InputStream input) {
        bs.input = input;

        return input;
    }

    public static byte[] readFully(InputStream input, int length) {
        // Zero length gives null; otherwise reads in chunks of at most 4096 until length bytes or
        // end of stream, so 5000 asks for 4096 and then 904.
        if (length == 0) {
            return null;
        }

        byte[] buffer = new byte[4096];
        ByteArrayOutputStream buf = new ByteArrayOutputStream(4096);
        int readLen = Math.min(length, buffer.length);

        try {
            int len;
            while ((len = input.read(buffer, 0, readLen)) != -1) {
                buf.write(buffer, 0, len);
                length -= len;
                if (length <= 0) {
                    break;
                }

                readLen = Math.min(length, buffer.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] data = buf.toByteArray();

        try {
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    public static int getRespCode(BaseProtoBufParser body) {
        return parseRespCode(body);
    }

    /**
     * Pulls the number between "resp_code=[" and the next "]" out of the body's text form, so
     * "resp_code=[0]" gives 0; a null body gives -1, a missing marker throws
     * ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
     */
    public static int parseRespCode(BaseProtoBufParser body) {
        if (body == null) {
            return -1;
        } else {
            String str = body.toString();
            String code = str.split("resp_code=\\[")[1].split("]")[0];

            return Integer.parseInt(code);
        }
    }

}
