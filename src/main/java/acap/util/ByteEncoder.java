package acap.util;

import android.util.Base64;

/**
 * Turns encrypted bytes into text for the cloud requests: Base64 on one line.
 */
public class ByteEncoder
{
    private static final ByteEncoder INSTANCE = new ByteEncoder();

    public static ByteEncoder getInstance()
    {
        return INSTANCE;
    }

    public String encode(byte[] data)
    {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
