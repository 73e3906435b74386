package acap.util;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Set;

/**
 * Answers questions about a device from its model description (devBean.deviceDesc, or the model
 * the cloud list reports as deviceType): its kind, and the model lists that pick input rules,
 * interface numbers and checks on the screens.
 * <p>
 * The model lists of the checks below are not in the source: each is empty until it is known, so
 * each check answers false and its callers take their general branch. The kind of a device is told
 * by the model families the app names elsewhere (DS-3WR routers, DS-3WMR mesh routers, DS-3WS and
 * ZD-WS AC controllers).
 */
public class LocationFormatter
{
    // Models whose device password takes only the stricter character set (StrictPsdCharFilter).
    private static final Set<String> STRICT_PWD_MODELS = Collections.emptySet();
    // Models whose names, SSIDs and Wi-Fi passwords take the restricted input filters.
    private static final Set<String> RESTRICTED_INPUT_MODELS = Collections.emptySet();
    // Models whose LAN is interface "2" (else "1") and whose dial-up account takes the wider
    // character set.
    private static final Set<String> LAN_IF2_MODELS = Collections.emptySet();
    // Models whose terminal details hide the upload rate.
    private static final Set<String> RATE_HIDDEN_MODELS = Collections.emptySet();
    // Models that can run as a repeater: their work mode is read before their main screen opens.
    private static final Set<String> REPEATER_MODELS = Collections.emptySet();
    // Models whose website rules take domains, so the new-website screen shows the domain hint.
    private static final Set<String> DOMAIN_HINT_MODELS = Collections.emptySet();

    // Model prefixes of each kind: 1 router, 2 mesh, 3 AC.
    private static final String[] ROUTER_PREFIXES = {"DS-3WR"};
    private static final String[] MESH_PREFIXES = {"DS-3WMR"};
    private static final String[] AC_PREFIXES = {"DS-3WS", "ZD-WS"};

    public static boolean isStrictPwdDevice(String deviceDesc)
    {
        return STRICT_PWD_MODELS.contains(deviceDesc);
    }

    public static boolean isStrictPsd(String deviceDesc)
    {
        return isStrictPwdDevice(deviceDesc);
    }

    public static boolean isSpecialDeviceDesc(String deviceDesc)
    {
        return isStrictPwdDevice(deviceDesc);
    }

    public static boolean isRestrictedType(String deviceDesc)
    {
        return RESTRICTED_INPUT_MODELS.contains(deviceDesc);
    }

    public static boolean isCnLocation(String deviceDesc)
    {
        return isRestrictedType(deviceDesc);
    }

    public static boolean isRestrictedDeviceDesc(String deviceDesc)
    {
        return isRestrictedType(deviceDesc);
    }

    public static boolean needsRestrictedInput(String deviceDesc)
    {
        return isRestrictedType(deviceDesc);
    }

    public static boolean isRestricted(String deviceDesc)
    {
        return isRestrictedType(deviceDesc);
    }

    public static boolean format(String deviceDesc)
    {
        return isRestrictedType(deviceDesc);
    }

    public static boolean matches(String deviceDesc)
    {
        return isRestrictedType(deviceDesc);
    }

    public static boolean isIpAddress(String deviceDesc)
    {
        return isRestrictedType(deviceDesc);
    }

    public static boolean isSupported(String deviceDesc)
    {
        return LAN_IF2_MODELS.contains(deviceDesc);
    }

    public static boolean isValid(String deviceDesc)
    {
        return isSupported(deviceDesc);
    }

    public static boolean matchDeviceName(String deviceDesc)
    {
        return isSupported(deviceDesc);
    }

    public static boolean isRateHidden(String deviceDesc)
    {
        return RATE_HIDDEN_MODELS.contains(deviceDesc);
    }

    public static boolean isRepeater(String deviceDesc)
    {
        return REPEATER_MODELS.contains(deviceDesc);
    }

    public static boolean isCloudDevice(String deviceDesc)
    {
        return isRepeater(deviceDesc);
    }

    public static boolean needDomainHint(String deviceDesc)
    {
        return DOMAIN_HINT_MODELS.contains(deviceDesc);
    }

    /**
     * The local type of a model: 1 router, 2 mesh, 3 AC, -1 for any other model.
     */
    public static int parseDeviceType(String model)
    {
        if (TextUtils.isEmpty(model))
        {
            return -1;
        }
        // DS-3WMR does not start with DS-3WR, so the order of the checks does not matter.
        if (startsWithAny(model, ROUTER_PREFIXES))
        {
            return 1;
        }
        if (startsWithAny(model, MESH_PREFIXES))
        {
            return 2;
        }
        if (startsWithAny(model, AC_PREFIXES))
        {
            return 3;
        }
        return -1;
    }

    public static int getDeviceLocalType(String deviceType)
    {
        return parseDeviceType(deviceType);
    }

    private static boolean startsWithAny(String model, String[] prefixes)
    {
        for (String prefix : prefixes)
        {
            if (model.startsWith(prefix))
            {
                return true;
            }
        }
        return false;
    }
}
