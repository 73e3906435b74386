/*
 * Converts between bytes and hex text and hashes strings with SHA-256 into hex. Output is
 * lowercase, while parsing upper-cases its input first, so either case is read.
 */
package app.crypto;

import android.text.TextUtils;

import java.security.MessageDigest;

public class HexUtils {
    public static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e",
            "f" };

    public static String bytesToHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * Maps a signed byte to 0..255 and splits it into two digits: -1 becomes 255, giving "f" and
     * "f".
     */
    public static String byteToHex(byte b) {
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int d = n / 16;
        int m = n % 16;
        return HEX_DIGITS[d] + HEX_DIGITS[m];
    }

    /**
     * Index of the digit in the uppercase alphabet; any other character gives -1 cast to a byte.
     */
    public static byte hexCharToByte(char c) {
        return (byte)"0123456789ABCDEF".indexOf(c);
    }

    public static String sha256Hex(String encryptStr) throws Exception {
        // Null or empty input returns "" without hashing; getBytes uses the platform default
        // charset.
        if (TextUtils.isEmpty(encryptStr)) {
            return "";
        } else {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(encryptStr.getBytes());
            return bytesToHex(messageDigest.digest());
        }
    }

    public static byte[] hexToBytes(String hexString) {
        // Null or empty gives null; an odd length drops the last digit, so "ABC" gives the single
        // byte 0xAB.
        if (hexString == null || hexString.equals("")) {
            return null;
        }

        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();

        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // High digit shifted left by 4, ORed with the low digit: "7F" gives 7 << 4 | 15 = 127.
            d[i] = (byte)(hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }

        return d;
    }
}
