/*
 * Decodes the image file named by the key_image_path extra, downsampled by ComUtils to the screen
 * size, and turns it by the rotation ComUtils reads for that file. The result is shown
 * full-screen.
 */
package hik.wireless.main.suggestion

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ScreenUtils

import com.hikvision.hikwifi.R
import app.util.ComUtils

/**
 * Full-screen view of one feedback photo (extra key_image_path); a tap closes it.
 */
@Route(path = "/main/image_preview_activity")
class MainImagePreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_image_preview)

        // A missing extra becomes an empty path, for which decodeFile yields no bitmap and the
        // view shows nothing.
        val path = intent.getStringExtra("key_image_path") ?: ""
        val imageView = findViewById<ImageView>(R.id.preview_img)
        val bitmap = BitmapFactory.decodeFile(path,
            ComUtils.getSampledOptions(path, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()))
        val angle = ComUtils.getImageRotation(path)
        // Only a decoded bitmap with a nonzero angle is rotated. A null or unturned bitmap is
        // shown as decoded.
        imageView.setImageBitmap(if (bitmap != null && angle != 0) ComUtils.rotateBitmap(bitmap, angle) else bitmap)
        imageView.setOnClickListener { finish() }
    }
}
