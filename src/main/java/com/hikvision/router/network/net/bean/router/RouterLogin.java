/*
 * Holds the username and password sent to log in to the router.
 */
package com.hikvision.router.network.net.bean.router;

import com.hikvision.router.network.net.bean.BaseBody;

/** The router login. */
public class RouterLogin extends BaseBody {
    public String username = "";
    public String password = "";
}
