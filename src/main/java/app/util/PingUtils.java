package app.util;

import com.blankj.utilcode.util.LogUtils;

public class PingUtils {

    /**
     * 检测ip建立连接是否正常
     *
     * @param ipAddress 目标地址
     * @param pingCount 发包个数
     * @param timeOut   超时时间，这里为s
     * @return 返回是否通信正常
     */
    public static boolean ping(String ipAddress, int pingCount, int timeOut) {
        boolean status = false;
        if (null == ipAddress) {
            return false;
        }

        // Fails when the process cannot be started or waitFor is interrupted; the exception is
        // logged and false is returned.
        try {
            // each argument is passed separately so the address stays a single argument
            Process mProcess = Runtime.getRuntime().exec(new String[]{
                    "ping", "-c", String.valueOf(pingCount), "-w", String.valueOf(timeOut), ipAddress});

            LogUtils.i("ping IP==cmd==ping -c " + pingCount + " -w " + timeOut + " " + ipAddress);

            // Blocks the calling thread until ping exits. Only exit code 0 counts as reachable.
            status = (mProcess.waitFor() == 0);
        } catch (Exception e) {
            LogUtils.e("ping IP==Exception.toString==" + e.toString());
        }
        return status;
    }
}
