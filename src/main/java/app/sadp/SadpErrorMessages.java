/*
 * Turns a SADP SDK error code into a localized message from the app's string resources. Codes 2001
 * through 2021 each have their own string. Any other value, including 0, falls back to a generic
 * failure string.
 */
package app.sadp;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import com.hikvision.hikwifi.R;

public class SadpErrorMessages {
    /**
     * Captured once at class load from Utils.getApp(), so the application must already be
     * initialized by the time this class is first used.
     */
    public static Context appContext = Utils.getApp();

    /**
     * SadpManager's int-returning methods report success as 0, which maps to the generic failure
     * text here. Check for 0 before asking for a message.
     */
    public static String getErrorMessage(int errorCode) {
        String errorMessage;
        // Each case resolves exactly one resource. For example, 2011 gives sadp_timeout, while
        // 2009 gives the separate deny-or-timeout text.
        switch (errorCode) {
            case 2001:
                errorMessage = appContext.getString(R.string.sadp_alloc_resource_error);
                break;
            case 2002:
                errorMessage = appContext.getString(R.string.sadp_not_start_error);
                break;
            case 2003:
                errorMessage =appContext.getString(R.string.sadp_no_adapter_error);
                break;
            case 2004:
                errorMessage = appContext.getString(R.string.sadp_get_adapter_fail_error);
                break;
            case 2005:
                errorMessage = appContext.getString(R.string.sadp_parameter_error);
                break;
            case 2006:
                errorMessage = appContext.getString(R.string.sadp_open_adapter_fail_error);
                break;
            case 2007:
                errorMessage = appContext.getString(R.string.sadp_send_packet_fail_error);
                break;
            case 2008:
                // 2008 is the generic system-call failure, distinct from the socket-level errors
                // 2012 to 2016.
                errorMessage = appContext.getString(R.string.sadp_system_call_error);
                break;
            case 2009:
                errorMessage = appContext.getString(R.string.sadp_deny_or_timeout_error);
                break;
            case 2010:
                errorMessage = appContext.getString(R.string.sadp_npf_install_failed);
                break;
            case 2011:
                errorMessage = appContext.getString(R.string.sadp_timeout);
                break;
            case 2012:
                errorMessage = appContext.getString(R.string.sadp_create_socket_error);
                break;
            case 2013:
                errorMessage = appContext.getString(R.string.sadp_bind_socket_error);
                break;
            case 2014:
                errorMessage = appContext.getString(R.string.sadp_join_multi_cast_error);
                break;
            case 2015:
                errorMessage = appContext.getString(R.string.sadp_network_send_error);
                break;
            case 2016:
                errorMessage = appContext.getString(R.string.sadp_network_recv_error);
                break;
            case 2017:
                // 2017 covers a reply the SDK could not parse as XML.
                errorMessage = appContext.getString(R.string.sadp_xml_parse_error);
                break;
            case 2018:
                // Codes 2018 to 2021 describe the device's account state (locked, not activated,
                // risky password, already activated) rather than a network fault.
                errorMessage = appContext.getString(R.string.sadp_locked);
                break;
            case 2019:
                errorMessage = appContext.getString(R.string.sadp_not_activated);
                break;
            case 2020:
                errorMessage = appContext.getString(R.string.sadp_risk_password);
                break;
            case 2021:
                errorMessage = appContext.getString(R.string.sadp_has_activated);
                break;
            default:
                // Any unlisted code, including negatives and 0, lands here.
                errorMessage = appContext.getString(R.string.sadp_fail);
                break;
        }
        return errorMessage;
    }
}
