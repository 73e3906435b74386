/*
 * Maps each VerifyUtils.PASSWORD_LEVEL constant to a case number through its ordinal, giving
 * PW_WEAK through PW_ADMIN the numbers 1 to 4 in that order. The array is sized to the enum, so
 * the slot of any other constant stays 0, and it is filled once at class initialization.
 */
package app.wireless.acap.ui.dialog.passwd;

import hik.wireless.common.utils.VerifyUtils;

public final class PasswordLevelSwitchMap {
    public static final int[] $SwitchMap$hik$wireless$common$utils$VerifyUtils$PASSWORD_LEVEL = new int[VerifyUtils.PASSWORD_LEVEL.values().length];

    static {
        $SwitchMap$hik$wireless$common$utils$VerifyUtils$PASSWORD_LEVEL[VerifyUtils.PASSWORD_LEVEL.PW_WEAK.ordinal()] = 1;

        $SwitchMap$hik$wireless$common$utils$VerifyUtils$PASSWORD_LEVEL[VerifyUtils.PASSWORD_LEVEL.PW_MID.ordinal()] = 2;

        $SwitchMap$hik$wireless$common$utils$VerifyUtils$PASSWORD_LEVEL[VerifyUtils.PASSWORD_LEVEL.PW_STRONG.ordinal()] = 3;

        $SwitchMap$hik$wireless$common$utils$VerifyUtils$PASSWORD_LEVEL[VerifyUtils.PASSWORD_LEVEL.PW_ADMIN.ordinal()] = 4;

    }
}
