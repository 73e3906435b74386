/*
 * Wraps AES in CBC mode without padding for text exchanged as hex. encrypt Base64-encodes the
 * UTF-8 input, zero-pads it to a multiple of 16 bytes and returns the ciphertext as lowercase hex.
 * decryptHex undoes these steps in reverse order: hex-decode, decrypt, Base64-decode. All
 * constructors chain to the three-argument one, which builds key and IV from hex strings and then
 * calls init, so the cipher exists before any use. Static helpers give iterated SHA-256 hashing
 * and random 32-digit hex strings.
 */
package app.crypto;

import android.util.Base64;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public Key key;
    public Cipher cipher;
    public IvParameterSpec iv;
    /**
     * Padding unit used by encryptBytes; the AES block size in bytes.
     */
    public int blockSize = 16;
    /**
     * IV used when the constructor gets no IV string.
     */
    public static final IvParameterSpec ZERO_IV =
            new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

    public AesCipher() {
        this("YOUR-AES-KEY-PLACEHOLDER-000000000");
    }

    public AesCipher(String _key) {
        this(_key, 128);
    }

    public AesCipher(String _key, int _keyLen) {
        this(_key, _keyLen, null);
    }

    public AesCipher(String _key, int _keyLen, String _iv) {
        // 256 uses the whole hex key as-is; any other length copies only the first 16 bytes, so
        // the key must hold at least 32 hex digits or arraycopy throws. For example, a 64-digit
        // key with _keyLen 128 keeps only its first 32 digits.
        if (_keyLen == 256) {
            key = new SecretKeySpec(HexUtils.hexToBytes(_key), "AES");
        } else {
            byte[] bySrcKey = HexUtils.hexToBytes(_key);
            byte[] byKey = new byte[16];
            System.arraycopy(bySrcKey, 0, byKey, 0, 16);
            key = new SecretKeySpec(byKey, "AES");
        }
        if (_iv != null) {
            iv = new IvParameterSpec(HexUtils.hexToBytes(_iv));
        } else {
            iv = ZERO_IV;
        }
        init();
    }

    /**
     * Appends a fixed suffix, then replaces the string with its SHA-256 hex digest _Rounds times;
     * zero rounds returns the data plus suffix unhashed, and any exception yields "".
     */
    public static String digestRounds(String _data, int _Rounds) {
        String ret = _data + "SALT_PLACEHOLDER";
        for (int i = 0; i < _Rounds; i++) {
            try {
                ret = HexUtils.sha256Hex(ret);
            } catch (Exception e) {
                e.printStackTrace();
                ret = "";
                break;
            }
        }
        return ret;
    }

    /**
     * 获得随机Hex
     */
    public static String generateRandomHex() {
        char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                'f',};
        StringBuffer randomHex = new StringBuffer("");
        SecureRandom random = new SecureRandom();
        // 32 hex digits carry 128 random bits; nextInt(16) already lies in 0..15, so the range
        // check always passes and each pass adds one digit.
        int iMaxLen = 32;
        int i = 0;
        while (i < iMaxLen) {
            int charInt = random.nextInt(16);
            charInt = Math.abs(charInt);
            if (!(charInt < 0 || charInt >= chars.length)) {
                randomHex.append(chars[charInt]);
                i++;
            }
        }
        return randomHex.toString();
    }

    /**
     * 解密
     *
     * @param str 要解密的字符串 Hex
     * @return 解密结果
     */
    public String decryptHex(String str) {
        try {
            byte[] decArray = HexUtils.hexToBytes(str);
            return decrypt(decArray);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 解密
     */
    public String decrypt(byte[] decArray) {
        try {
            // The cipher is re-initialised on every call, so each message starts from the same IV;
            // with NoPadding the input length must be a multiple of 16 or doFinal throws, rethrown
            // as RuntimeException with only the message.
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            decArray = cipher.doFinal(decArray);
            // The decrypted block holds Base64 text, decoded here to the original bytes; new
            // String uses the platform default charset.
            byte[] ret64 = Base64.decode(decArray, Base64.DEFAULT);
            return new String(ret64);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 加密
     *
     * @param str 要加密的字符串
     * @return 加密结果
     */
    public String encrypt(String str) {
        try {
            return encryptBytes(str.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 加密
     */
    public String encryptBytes(byte[] strByte) {
        try {
            // DEFAULT ends the Base64 output with a newline; for example "hi" gives "aGk=" plus
            // newline, 5 bytes.
            byte[] enc64 = Base64.encode(strByte, Base64.DEFAULT);
            int iEnc64 = enc64.length;
            int iBufLen = iEnc64;
            // Rounds up to the next multiple of 16: 5 becomes 16, 16 stays 16, 17 becomes 32; the
            // count includes the newline that is then not copied.
            if (iBufLen % blockSize != 0) {
                iBufLen += (blockSize - (iBufLen % blockSize));
            }
            byte[] tmpBuf = new byte[iBufLen];
            // The uncopied tail stays zero and serves as the padding that NoPadding mode leaves to
            // the caller.
            Arrays.fill(tmpBuf, (byte) 0);
            // the trailing newline of the Base64 output is not copied
            System.arraycopy(enc64, 0, tmpBuf, 0, Math.max(0, enc64.length - 1));
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encryptedData = cipher.doFinal(tmpBuf);
            return HexUtils.bytesToHex(encryptedData);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public final void init() {
        try {
            // NoPadding is why encryptBytes pads the buffer itself.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
