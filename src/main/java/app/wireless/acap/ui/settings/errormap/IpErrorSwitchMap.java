/*
 * Gives each VerifyUtils.IpError constant a case number by ordinal: IP_GATEWAY_NOT_MATCH 1,
 * NETWORK_ADDRESS 2, BROADCAST_ADDRESS 3. The table has one slot per constant, so an unlisted
 * constant reads 0; it is filled once at class initialization.
 */
package app.wireless.acap.ui.settings.errormap;

import hik.wireless.common.utils.VerifyUtils;

public final class IpErrorSwitchMap {
    public static final int[] $SwitchMap$hik$wireless$common$utils$VerifyUtils$IpError = new int[VerifyUtils.IpError.values().length];

    static {
        $SwitchMap$hik$wireless$common$utils$VerifyUtils$IpError[VerifyUtils.IpError.IP_GATEWAY_NOT_MATCH.ordinal()] = 1;

        $SwitchMap$hik$wireless$common$utils$VerifyUtils$IpError[VerifyUtils.IpError.NETWORK_ADDRESS.ordinal()] = 2;

        $SwitchMap$hik$wireless$common$utils$VerifyUtils$IpError[VerifyUtils.IpError.BROADCAST_ADDRESS.ordinal()] = 3;

    }
}
