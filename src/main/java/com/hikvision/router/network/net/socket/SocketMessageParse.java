/*
 * Decodes socket frames in two steps. parseHeader reads big-endian fields from fixed offsets and
 * stores seqNum and cmdId on the object. parseBody then passes those stored values to
 * MessageParser along with the body bytes, so each frame's header must be parsed before its body.
 * For cmdId 4352 the result is checked as a mesh node list and replaced by null when a node
 * reports a model outside supportedModels.
 */
package com.hikvision.router.network.net.socket;

import android.text.TextUtils;
import android.util.Log;

import com.hikvision.router.network.net.bean.BaseProtoBufParser;
import com.hikvision.router.network.net.bean.BaseResult;
import com.hikvision.router.network.net.bean.Header;
import com.hikvision.router.network.net.bean.MeshNodeList;
import com.hikvision.router.network.net.data.netutil.MessageParser;

import java.util.ArrayList;
import java.util.List;

/**
 * socket버퍼 수신 데이터 분석
 * 본 클래스는 socket프로토콜 데이터 분석에 전념한다.
 */

public class SocketMessageParse {
    /**
     * Created eagerly and returned by getInstance, so callers that use it share seqNum, cmdId and
     * modelInvalid.
     */
    public static SocketMessageParse instance = new SocketMessageParse();
    /**
     * Entries are matched as substrings, so a node model such as "DS-3WR12-E/X" is accepted
     * because it contains "DS-3WR12-E".
     */
    public List<String> supportedModels = null;
    /**
     * Set by parseBody; true only when the most recent parseBody rejected a mesh node.
     */
    public boolean modelInvalid = false;

//请求标识。
    public short seqNum;

    public static SocketMessageParse getInstance() {
        return instance;
    }

//protocol类型
    public short cmdId;

    /**
     * 생성자
     */
    public SocketMessageParse() {
        // Order does not change the outcome: a node passes if any entry is contained in its model
        // string.
        supportedModels = new ArrayList<>();
        supportedModels.add("DS-3WR23-E");
        supportedModels.add("DS-3WMR11v1");
        supportedModels.add("DS-3WR12-E");
        supportedModels.add("DS-3WMR12-EV1.0");
        supportedModels.add("DS-3WMR2312-E");
        supportedModels.add("DS-3WMR2312-E/K");
        supportedModels.add("DS-3WMR11-E");
        supportedModels.add("DS-3WMR12-E");
        supportedModels.add("DS-3WR11-E");
        supportedModels.add("DS-3WR10-E");
        supportedModels.add("DS-3WR03-E");
        supportedModels.add("WR-C12");
        supportedModels.add("WR-C21");
        supportedModels.add("WR-FM12");
        supportedModels.add("WR-M12");
        supportedModels.add("AC7_V3.0");
        supportedModels.add("AC11_V2.0");
        supportedModels.add("FH456V6.0");
    }

    /**
     * Uses the cmdId and seqNum left by the most recent parseHeader call rather than reading them
     * from this buffer.
     */
    public BaseResult parseBody(byte[] buffer) {
        modelInvalid = false;
        BaseResult model = MessageParser.parser(buffer, cmdId, seqNum);

        BaseProtoBufParser resp = (BaseProtoBufParser) model;
        Log.e("Parse Function", "get device information resp_code = " + (int) resp.resp_code);

        // Only this command's result is cast to MeshNodeList; any other command returns the parsed
        // model unchecked.
        if (cmdId == 4352) {
            MeshNodeList info = (MeshNodeList) model;
            List<MeshNodeList.MxpInfo> list = info.getNode();
            if (list != null) {
                // a node (other than role 2) whose model matches none of the supported models marks the result invalid
                for (int i = 0; i < list.size(); i++) {
                    MeshNodeList.MxpInfo node = list.get(i);
                    int role = node.role;
                    String nodeModel = node.mode;
                    // Nodes with role 2 and nodes with an empty model are skipped, so they can
                    // never make the result invalid.
                    if (role != 2) {
                        if (!TextUtils.isEmpty(nodeModel)) {
                            boolean isSupport = false;
                            for (int j = 0; j < supportedModels.size(); j++) {
                                if (nodeModel.contains(supportedModels.get(j))) {
                                    isSupport = true;
                                    break;
                                }
                            }
                            if (!isSupport) {
                                modelInvalid = true;
                                // The first unsupported node ends the scan; one such node is
                                // enough to reject the whole list.
                                break;
                            }
                        }
                    }
                }
            }
        }
        // modelInvalid is cleared at the start of each parseBody, so only a frame with a rejected
        // node returns null.
        if (modelInvalid) {
            Log.e("Parse Function err", "device model is not effective");
            model = null;
        }
        return model;
    }

    /**
     * Byte 3 is the version, bytes 4-5 seqNum, 6-7 length and 8-9 cmdId, all big-endian; bytes 0-2
     * are not read, and a buffer shorter than 10 bytes throws ArrayIndexOutOfBoundsException.
     */
    public Header parseHeader(byte[] buffer) {
        byte version = buffer[3];
        // The masks stop sign extension: bytes 0x00,0xFF give 255, not -1, and bytes 0x01,0x02
        // give 0x0102 = 258.
        seqNum = (short) ((((short) buffer[4] << 8) & 0XFF00) | ((short) buffer[5] & 0XFF));
        short length = (short) ((((short) buffer[6] << 8) & 0XFF00) | ((short) buffer[7] & 0XFF));
        cmdId = (short) ((((short) buffer[8] << 8) & 0XFF00) | ((short) buffer[9] & 0XFF));
        return new Header(version, length, seqNum, cmdId);
    }
}
