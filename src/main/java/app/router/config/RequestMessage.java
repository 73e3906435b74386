package app.router.config;

import acap.util.ResultListener;

public class RequestMessage {
    public int cmd;
    public byte[] body;
    public ResultListener request;

    public RequestMessage(int cmd, byte[] body, ResultListener request) {
        this.cmd = cmd;
        this.body = body;
        this.request = request;
    }
}
