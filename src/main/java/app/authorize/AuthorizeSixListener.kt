/*
 * Click handler opening the authorize route with AUTHORIZE_ADD_DEV_TAG (6).
 */
package app.authorize

import android.view.View

internal class AuthorizeSixListener : View.OnClickListener {
        override fun onClick(v: View?) {
                openAuthorize( AUTHORIZE_ADD_DEV_TAG)
        }
}
