/*
 * Applies the same ordering to the hub terminal list: online terminals first, then connectTime
 * ascending within each state.
 */
package hik.wireless.acap.ui.ap

import hik.wireless.baseapi.bean.TerminalBean

import java.util.Comparator

object TerminalOrderComparatorCopy : Comparator<TerminalBean> {
    override fun compare(o1: TerminalBean, o2: TerminalBean): Int {

        //判断两个对象是否相等的依据 - >> 条件越靠前越优先
        // 在线的在前，离线的在后
        // 同一状态的设备，按接入时长升序
        return if (o1.isOnline == o2.isOnline) {
            o1.connectTime - o2.connectTime
        } else if (o1.isOnline) {
            -1
        } else if (o2.isOnline) {
            1
        } else {
            0
        }
    }

}
