/*
 * Lists one diagnosis per WAN port, each holding a connection state from the enum below.
 */
package com.hikvision.router.network.net.bean;

import java.util.ArrayList;
import java.util.List;

/** The connection state of each WAN port. */
public class NWanDiag extends BaseBody {
    public List<WanDiag> diags = new ArrayList<>();

    public enum MESH_CONN_STA {
        UNPLUGED, DISCONNECT, DIALING, CONNECTING, CONNECTED
    }

    public static class WanDiag {
        /**
         * Defaults to UNPLUGED until a state is set.
         */
        public MESH_CONN_STA connSta = MESH_CONN_STA.UNPLUGED;
    }
}
