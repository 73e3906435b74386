package scan.code.qr.encode

import android.graphics.Bitmap
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

/**
 * Draws a text as a square QR code bitmap of the given size: the QR library's encoder under the
 * name the device-info screen imports.
 */
object QrCodeEncoder {

    @JvmStatic
    fun encode(text: String, sizePx: Int): Bitmap = QRCodeEncoder.syncEncodeQRCode(text, sizePx)
}
