/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding, using a key and IV built from fixed
 * strings in this class. The cipher text is then turned into a String by ByteEncoder. buildResult
 * is separate: it passes a message through AesCipher.digestRounds for 100 rounds and wraps the
 * result with a status and a parameter.
 */
package acap.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.AesCipher;

public class CryptoHelper
{
    // 密钥
    private  static final String KEY = "I0YmM5NTgtY2IyYi00OWIzLWFkZTktZj";
    // 加密向量
    private  static final String IV  = "BjNzhiZDctOGMxOS";


    public static String encryptToString(byte []value)
            throws NoSuchPaddingException,
                   NoSuchAlgorithmException,
                   InvalidKeyException,
                   BadPaddingException,
                   IllegalBlockSizeException,
                   InvalidAlgorithmParameterException
    {


        // getBytes uses the platform default charset. The key must come out as 16, 24 or 32 bytes,
        // or init throws InvalidKeyException, and the IV must be exactly 16 bytes for CBC.
        SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // PKCS5 padding always adds at least one byte, rounding up to a multiple of 16: 20 input
        // bytes give 32, and 16 give 32 too.
        byte[] encrypted = cipher.doFinal(value);

        return  ByteEncoder.getInstance().encode(encrypted);
    }

    public  static AesCipher buildResult(int status, String message, String cipherParam)
    {
        // The AesCipher receives the processed text, not the message as passed in.
        message = AesCipher.digestRounds(message, 100);
        return new AesCipher(message, status, cipherParam);
    }

}
