/*
 * Builds four lookup tables that turn constants of four enums (WAN detect type, mesh connection
 * type, network type and mesh connection status) into small case numbers. Each table has one slot
 * per enum constant, indexed by ordinal(), so reading table[value.ordinal()] gives the number
 * assigned below. Any constant not listed reads 0. All tables are filled once when the class is
 * first initialized and are only read afterwards. Within each table, numbers follow the order of
 * assignment, starting at 1.
 */
package app.net.wanmap;

import com.hikvision.router.network.net.bean.NWanDiag;
import com.hikvision.router.network.net.bean.WanConnType;
import com.hikvision.router.network.net.bean.router.WanBasicInfo;
import com.hikvision.router.network.net.bean.router.WanDetectType;

public final class WanEnumSwitchMap {
    /**
     * Sized from values().length, so the ordinal of every constant, listed or not, is a valid
     * index.
     */
    public static final int[] $SwitchMap$com$hikvision$router$network$net$bean$router$WanDetectType$WAN_DETECT_TYPE = new int[WanDetectType.WAN_DETECT_TYPE.values().length];
    public static final int[] $SwitchMap$com$hikvision$router$network$net$bean$WanConnType$MESH_CONN_TYPE;
    public static final int[] $SwitchMap$com$hikvision$router$network$net$bean$router$WanBasicInfo$NETWORKTYPE;
    public static final int[] $SwitchMap$com$hikvision$router$network$net$bean$NWanDiag$MESH_CONN_STA;

    static {
        // Example: the slot at DET_PPPOE.ordinal() ends up holding 5, while a detect type not
        // assigned here reads 0.
        $SwitchMap$com$hikvision$router$network$net$bean$router$WanDetectType$WAN_DETECT_TYPE[WanDetectType.WAN_DETECT_TYPE.NO_LINE.ordinal()] = 1;

        $SwitchMap$com$hikvision$router$network$net$bean$router$WanDetectType$WAN_DETECT_TYPE[WanDetectType.WAN_DETECT_TYPE.DETECTING.ordinal()] = 2;

        $SwitchMap$com$hikvision$router$network$net$bean$router$WanDetectType$WAN_DETECT_TYPE[WanDetectType.WAN_DETECT_TYPE.DET_DHCP.ordinal()] = 3;

        $SwitchMap$com$hikvision$router$network$net$bean$router$WanDetectType$WAN_DETECT_TYPE[WanDetectType.WAN_DETECT_TYPE.DET_STATIC.ordinal()] = 4;

        $SwitchMap$com$hikvision$router$network$net$bean$router$WanDetectType$WAN_DETECT_TYPE[WanDetectType.WAN_DETECT_TYPE.DET_PPPOE.ordinal()] = 5;

        // Each remaining table is created just before its entries are written; writing into it
        // first would fail on a null array.
        $SwitchMap$com$hikvision$router$network$net$bean$WanConnType$MESH_CONN_TYPE = new int[WanConnType.MESH_CONN_TYPE.values().length];

        $SwitchMap$com$hikvision$router$network$net$bean$WanConnType$MESH_CONN_TYPE[WanConnType.MESH_CONN_TYPE.MESH_UNPLUG.ordinal()] = 1;

        $SwitchMap$com$hikvision$router$network$net$bean$WanConnType$MESH_CONN_TYPE[WanConnType.MESH_CONN_TYPE.MESH_DECTING.ordinal()] = 2;

        $SwitchMap$com$hikvision$router$network$net$bean$WanConnType$MESH_CONN_TYPE[WanConnType.MESH_CONN_TYPE.MESH_DHCP.ordinal()] = 3;

        $SwitchMap$com$hikvision$router$network$net$bean$WanConnType$MESH_CONN_TYPE[WanConnType.MESH_CONN_TYPE.MESH_STATIC.ordinal()] = 4;

        $SwitchMap$com$hikvision$router$network$net$bean$WanConnType$MESH_CONN_TYPE[WanConnType.MESH_CONN_TYPE.MESH_ADSL.ordinal()] = 5;

        $SwitchMap$com$hikvision$router$network$net$bean$WanConnType$MESH_CONN_TYPE[WanConnType.MESH_CONN_TYPE.MESH_AP.ordinal()] = 6;

        $SwitchMap$com$hikvision$router$network$net$bean$router$WanBasicInfo$NETWORKTYPE = new int[WanBasicInfo.NETWORKTYPE.values().length];

        // Only three network types get numbers here; the slot of any other constant stays 0.
        $SwitchMap$com$hikvision$router$network$net$bean$router$WanBasicInfo$NETWORKTYPE[WanBasicInfo.NETWORKTYPE.ADSL.ordinal()] = 1;

        $SwitchMap$com$hikvision$router$network$net$bean$router$WanBasicInfo$NETWORKTYPE[WanBasicInfo.NETWORKTYPE.DYNAMIC.ordinal()] = 2;

        $SwitchMap$com$hikvision$router$network$net$bean$router$WanBasicInfo$NETWORKTYPE[WanBasicInfo.NETWORKTYPE.STATIC.ordinal()] = 3;

        $SwitchMap$com$hikvision$router$network$net$bean$NWanDiag$MESH_CONN_STA = new int[NWanDiag.MESH_CONN_STA.values().length];

        // Connection statuses are numbered 1 to 5 from UNPLUGED through CONNECTED in the order
        // written.
        $SwitchMap$com$hikvision$router$network$net$bean$NWanDiag$MESH_CONN_STA[NWanDiag.MESH_CONN_STA.UNPLUGED.ordinal()] = 1;

        $SwitchMap$com$hikvision$router$network$net$bean$NWanDiag$MESH_CONN_STA[NWanDiag.MESH_CONN_STA.DISCONNECT.ordinal()] = 2;

        $SwitchMap$com$hikvision$router$network$net$bean$NWanDiag$MESH_CONN_STA[NWanDiag.MESH_CONN_STA.DIALING.ordinal()] = 3;

        $SwitchMap$com$hikvision$router$network$net$bean$NWanDiag$MESH_CONN_STA[NWanDiag.MESH_CONN_STA.CONNECTING.ordinal()] = 4;

        $SwitchMap$com$hikvision$router$network$net$bean$NWanDiag$MESH_CONN_STA[NWanDiag.MESH_CONN_STA.CONNECTED.ordinal()] = 5;
    }
}
