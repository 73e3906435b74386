/*
 * Sorts AP beans so that online APs come before all others, and within the same online state, APs
 * not marked "inactivated" come before inactivated ones.
 */
package hik.wireless.acap.ui.aplist

import hik.wireless.acap.bean.ACAPAPInfoBean

internal object ApStatusComparator : Comparator<ACAPAPInfoBean> {
    override fun compare(o1: ACAPAPInfoBean, o2: ACAPAPInfoBean): Int {
        val online1 = o1.apStatus == "online"
        val online2 = o2.apStatus == "online"
        // When the online states differ, exactly one AP is online, and that one sorts first.
        return if (online1 != online2) {
            when {
                online1 -> -1
                online2 -> 1
                else -> 0
            }
        } else {
            val active1 = if (o1.apActiveStatus == "inactivated") 1 else 0
            val active2 = if (o2.apActiveStatus == "inactivated") 1 else 0
            // Both offline, only o2 inactivated: 0 vs 1 gives -1.
            active1.compareTo(active2)
        }
    }
}
