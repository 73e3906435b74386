/*
 * Request body for RequestFactory.doUpdatePwd; Gson sends these field names as the JSON keys.
 */
package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** Changes the login password. */
public class UpdatePwd extends BaseBody {
    public String username = "";
    public String new_pwd = "";
    public String old_pwd = "";
}
