/*
 * Maps a numeric product id to route strings for its main screen and its setup screen, with a
 * default for unknown ids.
 */
package app.ui.base

class Routes {
    companion object {
        fun getMainActivityRoute(productId:Int): String {
            // Ids 1 and 6 share a route, as do 2 and 7; 4 or 99 gets the device list.
            return when (productId) {
                1 -> "/router/wireless_main_activity"
                6 -> "/router/wireless_main_activity"
                3 -> "/acap/main_activity"
                5 -> "/bridge/main_activity"
                2 -> "/router/mesh_main_activity"
                7 -> "/router/mesh_main_activity"
                else -> "/main/dev_list_activity"
            }
        }
        fun getInitActivityRoute(productId:Int): String {
            // Only 3 and 5 have their own setup route; any other id, including 1, gets router
            // activation.
            return when (productId) {
                3 -> "/acap/init_ac_activity"
                5 -> "/bridge/init_activate_activity"
                else -> "/router/activate_activity"
            }
        }

        // The names other screens call these two routes by.
        fun pathOf(productId: Int) = getMainActivityRoute(productId)
        fun getMainPath(productId: Int) = getMainActivityRoute(productId)
        fun mainPath(productId: Int) = getMainActivityRoute(productId)
        fun getRouterPath(productId: Int) = getInitActivityRoute(productId)
        fun devPath(productId: Int) = getInitActivityRoute(productId)
    }
}
