/*
 * Holds one request: its id, the raw frame bytes and the listener for its result.
 */
package app.router.config;

import acap.util.ResultListener;

public class RequestMessage {
    public int id;
    public byte[] data;
    public ResultListener listener;

    public RequestMessage(int id, byte[] data, ResultListener listener) {
        this.id = id;
        this.data = data;
        this.listener = listener;
    }
}
