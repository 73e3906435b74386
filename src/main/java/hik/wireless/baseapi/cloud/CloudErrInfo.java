/*
 * Holds integer result codes for cloud requests. The negative codes (-1 to -4) are local results
 * that BaseObserver assigns when a request fails before a usable reply arrives. The positive codes
 * are compared against the code field returned by the server. mContext holds the application
 * object from Utils.getApp, taken once when the class initializes.
 */
package hik.wireless.baseapi.cloud;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Each negative constant is defined as the previous one minus 1. Inserting a new constant into
 * that chain shifts the values of all later ones.
 */
public class CloudErrInfo {
    /**
     * 上下文
     */
    public static Context mContext = Utils.getApp();
    /**
     * 云请求失败的错误码
     */
    public static final int CLOUD_FAIL = -1;
    /**
     * -2请求超时
     */
    public static final int CLOUD_TIME_OUT = CLOUD_FAIL - 1;
    /**
     * -3请求连接不上服务器
     */
    public static final int CLOUD_UNABLE_TO_CONNECT = CLOUD_TIME_OUT - 1;
    /**
     * -4其它情况，请求连接服务器错误
     */
    public static final int CLOUD_OTHER_CODE_REQUEST_CONNECT_SERVER = CLOUD_UNABLE_TO_CONNECT - 1;
    /**
     * 设备已经绑定了当前的账号
     */
    public static final int CLOUD_DEV_ALREADY_CUR_ACCOUNT = 2;
    /**
     * 验证码或是sn不能为空
     */
    public static final int CLOUD_DEV_VERIFICATION_CODE_NOT_EMPTY = 4;
    /**
     * 验证码或是sn错误
     */
    public static final int CLOUD_DEV_VERIFICATION_CODE_ERROR = 5;
    /**
     * 无网络
     */
    public static final int CLOUD_DEV_DEV_NO_CONNECT_NET = 6;
    /**
     * 操作码为时间错误
     */
    public static final int CLOUD_DEV_LOGIN_WEB_MODIFY_OPERATION_CODE = 108;
    /**
     * 注销失败，因为有绑定的设备
     */
    public static final int CLOUD_APPLY_LOGOUT_FAIL_HAVE_UNBIND_DEV = 108102;
    /**
     * 用户名/密码错误
     */
    public static final int CLOUD_USERNAME_OR_PASSWORD_ERROR = 10112;

    /**
     * 手机号或者验证码错误
     */
    public static final int CLOUD_PHONE_OR_SMS_CODE_ERROR = 10124;

    /**
     * 账号第一次登录需要提示修改密码
     */
    public static final int CLOUD_PASSWORD_FIRST_LOGIN_TO_RESET = 10125;

}
