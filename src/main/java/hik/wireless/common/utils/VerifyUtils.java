/*
 * Stateless input checks: a password is graded into a PASSWORD_LEVEL, IPv4 strings are matched by
 * regular expressions and then compared as 32-bit numbers, and MAC, version and text-length
 * helpers turn strings into numbers or byte-bounded text. ipToLong is the shared core of the
 * network maths, used by countNetmaskBits and checkIpGateway. Every method works only on its
 * arguments, so calls can come in any order.
 */
package hik.wireless.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

import app.util.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyUtils {

    public enum PASSWORD_LEVEL {
        PW_ERR, PW_RISK, PW_WEAK, PW_MID, PW_STRONG, PW_ADMIN
    }

    public enum IpError {
        IP_GATEWAY_NOT_MATCH,
        NETWORK_ADDRESS,
        BROADCAST_ADDRESS,
        NO_ERROR
    }

    /**
     * Checks run in a fixed order and the first hit wins: blank input or over 128 GBK bytes gives
     * PW_ERR; containing the name or reversed name gives PW_ADMIN; under 8 chars or one character
     * class gives PW_RISK; two classes give PW_WEAK when digits pair with either letter case, else
     * PW_MID; three or four give PW_STRONG. With name bob, abcdefg1 is PW_WEAK, abcd!@#$ is PW_MID
     * and Abc12345 is PW_STRONG.
     */
    public static PASSWORD_LEVEL checkPasswordLevel(String usrName, String psw) {
        if (usrName == null || usrName.trim().equals("")
                || psw == null || psw.trim().equals("")) {
            return PASSWORD_LEVEL.PW_ERR;
        }

        int iUsrNameLen = usrName.length();
        int iPswLen = psw.length();
        // The cap counts GBK bytes, so a Chinese character uses two of the 128, while the length
        // check below counts UTF-16 chars.
        if (gbkByteLength(psw) > 128) {
            return PASSWORD_LEVEL.PW_ERR;
        }

        int iPWType = 0;
        int iNumCount = 0;
        int iLowerCount = 0;
        int iUpperCount = 0;
        int iOtherCount = 0;

        char[] vPsw = psw.toCharArray();
        // Only ASCII digits and letters get their own class; spaces, punctuation and non-ASCII
        // letters all count as other.
        for (char c : vPsw) {
            // 检测强度
            if (c >= '0' && c <= '9') {
                iNumCount++;
            } else if (c >= 'a' && c <= 'z') {
                iLowerCount++;
            } else if (c >= 'A' && c <= 'Z') {
                iUpperCount++;
            } else {
                iOtherCount++;
            }
        }

        if (iNumCount > 0) {
            iPWType++;
        }
        if (iLowerCount > 0) {
            iPWType++;
        }
        if (iUpperCount > 0) {
            iPWType++;
        }
        if (iOtherCount > 0) {
            iPWType++;
        }

        // Case-sensitive, and it runs before the length check, so a short password containing the
        // name is PW_ADMIN rather than PW_RISK.
        if (psw.contains(usrName)) {
            Log.e("VerifyUtils", "u and p same!");
            return PASSWORD_LEVEL.PW_ADMIN;
        }
        String usrNameReverse = new StringBuilder(usrName).reverse().toString();
        if (psw.contains(usrNameReverse)) {
            Log.e("VerifyUtils", "Reverse same!");
            return PASSWORD_LEVEL.PW_ADMIN;
        }
        if (iPswLen < 8) {
            Log.e("VerifyUtils", "pswLen < 8!");
            return PASSWORD_LEVEL.PW_RISK;
        }
        if (iPWType <= 1) {
            // 弱密码算法标准
            Log.e("VerifyUtils", "iPWType <= 1 !");
            return PASSWORD_LEVEL.PW_RISK;
        } else if (iPWType == 2) {
            //如果是两种，只有两种是弱密码 数字&小写 数字&大写。其它都中等密码
            if ((iNumCount > 0 && iLowerCount > 0) || (iNumCount > 0 && iUpperCount > 0)) {
                Log.e("VerifyUtils", "iPWType == 2 ww!");
                return PASSWORD_LEVEL.PW_WEAK;
            } else {
                Log.e("VerifyUtils", "iPWType == 2 mm!");
                return PASSWORD_LEVEL.PW_MID;
            }

        } else {
            Log.e("VerifyUtils", "iPWType == 3 ss!");
            return PASSWORD_LEVEL.PW_STRONG;
        }
    }

    public static int gbkByteLength(String str) {
        // Null or empty input, and an unsupported charset, all give 0; utf8ByteLength below keeps
        // the same contract.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        byte[] bytes = null;
        try {
            bytes = str.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return 0;
        }
        return bytes.length;
    }

    public static int utf8ByteLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        byte[] bytes = null;
        try {
            bytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return 0;
        }
        return bytes.length;
    }

    /**
     * 判断字符串是否只包含Ascii字符
     */
    public static boolean isAsciiOnly(String pswText) {
        String pswText1 = filterAsciiChars(pswText);
        if (pswText1.equals(pswText)) {
            return true;
        }
        return false;
    }

    /**
     * @return 只转换Ascii编码的字符
     */

    public static String filterAsciiChars(String str) {
        // Each character is matched on its own against the range 0x00 to 0x80, so U+0080 is kept
        // along with ASCII, and an empty input gives an empty result that isAsciiOnly treats as
        // ASCII-only.
        Pattern p = Pattern.compile("^[\\x00-\\x80]+");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String s = String.valueOf(c);
            Matcher m = p.matcher(s);
            boolean result = m.find();
            if (result) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 判断是否包含admin
     */
    public static boolean containsAdmin(String psw) {
        String admin = "admin";
        // Matching is case-sensitive, so Admin returns false while admin or nimda anywhere returns
        // true.
        if (psw.contains(admin)) {
            Log.e("VerifyUtils", "isContainsAdmin  contains admin ");
            return true;
        }
        String reverseAdmin = new StringBuilder(admin).reverse().toString();
        if (psw.contains(reverseAdmin)) {
            Log.e("VerifyUtils", "isContainsAdmin  contains reverse admin ");
            return true;
        }

        return false;
    }

    /**
     * 判断是否只包含数字
     */
    public static boolean isNumeric(String str) {
        // matches needs the whole string to fit and the star allows zero digits, so an empty
        // string returns true.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * 判断IP地址是否合法
     */
    public static boolean isValidIpAddress(String dns) {
        if (TextUtils.isEmpty(dns)) {
            return false;
        }
        boolean result = Pattern.matches("^([1-9]|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.(([0-9]|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5])\\.){2}([1-9]|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-4])$", dns);

        if (result) {
            //第一位不能是127，也不能大于 223
            String[] sArray = dns.split("\\.");
            try {
                if (Integer.parseInt(sArray[0]) == 127) {
                    LogUtils.e("An IP address", "An IP address that begins with 127 is a loopback IP address. Adopt another value ranging from 1 through 223.");
                    return false;
                }

                if (Integer.parseInt(sArray[0]) > 223) {
                    LogUtils.e("An IP address ", "An IP address that begins with %s is invalid. Adopt another value ranging from 1 through 223.");
                    return false;
                }
            } catch (NumberFormatException nfe) {
                return false;
            }
            return true;
        } else {
            return false;
        }

    }

    public static boolean isValidNetmask(String netmask) {
        if (TextUtils.isEmpty(netmask)) {
            return false;
        }
        return Pattern.matches("^(255|254|252|248|240|224|192)\\.0\\.0\\.0$|"
                        + "^(255\\.(254|252|248|240|224|192|128|0)\\.0\\.0)$|"
                        + "^(255\\.255\\.(254|252|248|240|224|192|" + "128|0)\\.0)$|"
                        + "^(255\\.255\\.255\\.(252|248|240|224|192|128|0))$",
                netmask);

    }

    public static boolean isValidMacAddress(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return false;
        }
        if (macAddress.length() != 17) {
            return false;
        }
        //第一个字节为16进制的偶数（第一段的第二个字符为偶数）
        if (macAddress.matches("([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}")
                && (Long.parseLong(String.valueOf(macAddress.charAt(1)), 16) % 2 == 0)) {
            return true;
        }
        return false;
    }

    public static long ipToLong(String[] ip) {
        long a[] = new long[4];
        a[0] = Integer.parseInt(ip[0]);
        a[1] = Integer.parseInt(ip[1]);
        a[2] = Integer.parseInt(ip[2]);
        a[3] = Integer.parseInt(ip[3]);
        long longIp = (a[0] << 24) + (a[1] << 16) + (a[2] << 8) + a[3];
        return longIp;
    }

    public static int countNetmaskBits(String netmask) {
        if (!isValidNetmask(netmask)) {
            return 0;
        }
        long ipLong = ipToLong(netmask.split("\\."));

        String binaryStr = Integer.toBinaryString((int) ipLong);

        int len = binaryStr.length();
        int count = 0;
        for (int i = 0; i < len; i++) {
            if (binaryStr.charAt(i) == '1') {
                count++;
            }
        }
        return count;
    }


    public static IpError checkIpGateway(String ip, String gateway, String netmask) {

        String[] ipArr = ip.split("\\.");
        String[] gatewayArr = gateway.split("\\.");
        String[] netmaskArr = netmask.split("\\.");

        long ipLong = ipToLong(ipArr);
        long gatewayLong = ipToLong(gatewayArr);
        long netmaskLong = ipToLong(netmaskArr);

        long ipNet = ipLong & netmaskLong;  //网络地址
        long gatewayNet = gatewayLong & netmaskLong;

        long max = (long) (Math.pow(2, 32) - 1);
        long flip = (~netmaskLong) & max;

        long ipBroadcast = ipLong | flip;  //广播地址
        long gatewayBroadcast = gatewayLong | flip;

        //IP 和网关的网络地址要相同
        if (ipNet != gatewayNet || ipBroadcast != gatewayBroadcast) {
            return IpError.IP_GATEWAY_NOT_MATCH;
        }

        // Either address equal to its network address, that is with all host bits zero, or a zero
        // network is reported as NETWORK_ADDRESS.
        if (ipLong == ipNet || gatewayLong == gatewayNet || ipNet == 0 || ipBroadcast == 0) {
            return IpError.NETWORK_ADDRESS;
        }

        if (ipLong == ipBroadcast || gatewayLong == gatewayBroadcast) {
            return IpError.BROADCAST_ADDRESS;
        }
        return IpError.NO_ERROR;
    }

    /**
     * 解析版本号（去掉V、build、点和空格）
     */
    public static Long parseVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return Long.parseLong("0");
        }
        Long versionLong = Long.parseLong("0");
        try {
            // V1.2.3 build 45 becomes 12345; only uppercase V is removed, so any leftover letter
            // makes parsing fail and 0 is returned after logging.
            versionLong = Long.parseLong(version.replace("V", "")
                    .replace("build", "")
                    .replace(".", "")
                    .replace(" ", ""));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Device retrurn wrong Version!");
        }

        return versionLong;
    }

    public static long macToLong(String macAddress) {
        String macStr = "";
        // If both separators appear, only the colon replacement survives because it starts again
        // from the original; with neither, macStr stays empty and Long.parseLong throws
        // NumberFormatException. 00:00:00:00:01:00 gives 256.
        if (macAddress.contains("-")) {
            macStr = macAddress.replaceAll("-", "");
        }
        if (macAddress.contains(":")) {
            macStr = macAddress.replaceAll(":", "");
        }

        Long mac = Long.parseLong(macStr, 16);
        AppLog.debug("macToLong --> macStr:" + macStr + " mac:" + mac);
        return mac;
    }

    /**
     * 根据字节长度切割字符串，防止漏字
     */
    public static String truncateToUtf8Length(String content, int byteLength) {
        String result;
        int bytes = utf8ByteLength(content);

        //小于限制大小，直接赋值
        if (bytes <= byteLength) {
            return content;
        }

        //截取到字节限制的地方
        result = "";
        // Each pass tests a prefix one char longer; the first prefix over the limit is cut back by
        // one char to the prefix already tested as fitting, and if none goes over, the loop ends
        // on all but the last char, which was tested too. With limit 3, a中b (1+3+1 bytes) gives a.
        for (int i = 0; i < content.length(); i++) {
            result = content.substring(0, i);
            if (utf8ByteLength(content.substring(0, i)) > byteLength) {
                result = content.substring(0, i - 1);
                break;
            }
        }
        return result;
    }

}
