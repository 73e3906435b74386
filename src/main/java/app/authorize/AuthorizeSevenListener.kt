/*
 * Click handler opening the authorize route with AUTHORIZE_LED_TAG (7).
 */
package app.authorize

import android.view.View

internal class AuthorizeSevenListener : View.OnClickListener {
        override fun onClick(v: View?) {
                openAuthorize( AUTHORIZE_LED_TAG)
             }
}
