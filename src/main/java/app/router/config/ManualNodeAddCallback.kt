/*
 * After a manual node-add request answers, polls the router until the new node shows up online or
 * the retries run out. A success code first waits four seconds in the background, then schedules a
 * repeating TimerTask on the caller's timer. Each tick sends a placeholder node record to
 * queryNodeResult. Once one query succeeds, each later tick also fetches the mesh node list and
 * looks for the serial number online. Whichever path reports cancels the timer in timerHolder and
 * sets reported, and replies that arrive after that are ignored. A failing add request is reported
 * at once.
 */
package app.router.config

import app.util.AppLog
import app.net.wanmap.RouterDataConverter
import acap.util.AsyncResult
import acap.util.AsyncRunner
import acap.util.ResultListener
import acap.util.TaskCallback
import com.blankj.utilcode.util.LogUtils
import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.MeshNodeList
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * timerHolder's element must hold a Timer that has not been cancelled, since Timer.schedule throws
 * on a cancelled one. The caller keeps the same reference that is cancelled here.
 */
class ManualNodeAddCallback<T>(private val result: AsyncResult<T>, private val serialNum: String?, private val timerHolder: Ref.ObjectRef<Timer>, private val listener: ResultListener<T>) : ResultListener<BaseBody?> {
    override fun onResult(response: AsyncResult<BaseBody?>) {
        result.code = response.code
        LogUtils.d(" **** manualNodeAdd ret = " + response.code)
        if (result.code == 0) {
            // Apart from serialNum and role 2, every field is set to an empty string, an empty
            // list or zero, so the record sent on each tick has no unset field.
            val info = MeshNodeList.MxpInfo().apply {
                this.serialNum = this@ManualNodeAddCallback.serialNum;
                role = 2
                assoc_list = ArrayList()
                bssid_aband = ""
                bssid_nband = ""
                ethaddr_l = ""
                ethaddr_r = ""
                fwversion = ""
                ipaddr = ""
                led = 0
                location = ""
                mode = ""
                status = 0
                time = ""
            }
            AsyncRunner.execute2<Any?>(object : TaskCallback<Any?>() {
                // count, finished and reported belong to this one task object and are shared by
                // every timer tick and by all of their reply callbacks.
                private var count = 0
                private var finished = false
                // With a 4000 ms delay and a 4000 ms period, the 14th tick fires 56 seconds after
                // scheduling, about 60 seconds after the add reply.
                private val maxRetries = 14
                private var reported = false

                @Throws(Exception::class)
                override fun runInBackground() {
                    Thread.sleep(4000)
                }

                override fun onComplete() {
                    val task: TimerTask = object : TimerTask() {
                        override fun run() {
                            // count rises when a tick fires, not when its reply arrives, so a late
                            // reply can see a count already raised by later ticks.
                            count++
                            RequestDispatcher.getInstance().queryNodeResult(info, object : ResultListener<BaseBody?> {
                                override fun onResult(response: AsyncResult<BaseBody?>) {
                                    if (reported) return
                                    AppLog.debug(" querryNodeRslt turn = " + count)
                                    val rslt = response.code
                                    if (rslt == 0) {
                                        this@ManualNodeAddCallback.result.code = rslt
                                        // finished is never reset. Once a single query succeeds,
                                        // every later tick's reply also fetches node status.
                                        finished = true
                                    }

                                    //只有rslt执行完成之后才会去查询结果
                                    if (finished) {
                                        RequestDispatcher.getInstance().getNodeStatus2(object : ResultListener<MeshNodeList> {
                                            override fun onResult(response: AsyncResult<MeshNodeList>) {
                                                if (reported) return
                                                if (response.code == 0) {
                                                    val nodeRet = response.data
                                                    val meshNodeRet = RouterDataConverter.instance.toHcMeshNodeList(nodeRet)
                                                    val nodeList = meshNodeRet.nodeList
                                                    for (bean in nodeList) {
                                                        // A node counts as added only when its serial
                                                        // matches and onlineStatus is exactly "online". A
                                                        // matching node in any other state keeps the polling
                                                        // going.
                                                        if (bean.nodeInfo.serialNumber == serialNum && bean.nodeInfo.onlineStatus == "online") {
                                                            //已经在状态中，取消Timer将SUCCESS返回逻辑房子啊listener回调中执行
                                                            reported = true
                                                            timerHolder.element.cancel()
                                                            this@ManualNodeAddCallback.result.code = 0
                                                            //此处执行监听回调
                                                            listener.onResult(this@ManualNodeAddCallback.result)
                                                            return
                                                        }
                                                    }
                                                }

                                                //已经测试了count多许次了，停止Timer并返回结果
                                                if (count >= maxRetries) {
                                                    // After the last tick, a node that never came online is
                                                    // reported as 4002, as when the add never finished;
                                                    // a failed node-status query reports its own code.
                                                    reported = true
                                                    this@ManualNodeAddCallback.result.code = if (response.code == 0) 4002 else response.code
                                                    timerHolder.element.cancel()
                                                    listener.onResult(this@ManualNodeAddCallback.result)
                                                }
                                            }
                                        })
                                    } else if (count >= maxRetries) {
                                        reported = true
                                        this@ManualNodeAddCallback.result.code = 4002
                                        timerHolder.element.cancel()
                                        listener.onResult(this@ManualNodeAddCallback.result)
                                    }
                                }
                            })
                        }
                    }
                    // The first tick runs 4000 ms after scheduling and repeats every 4000 ms until
                    // one of the reporting paths cancels the timer.
                    timerHolder.element.schedule(task, 4000, 4000)
                }
            })
        } else {
            listener.onResult(result)
        }
    }
}
