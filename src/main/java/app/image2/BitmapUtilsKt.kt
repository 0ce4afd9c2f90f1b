/*
 * Extension helpers that report a bitmap's memory size and normalize bitmap configs to a
 * software-drawable default.
 */
package app.image2

import android.graphics.Bitmap
import android.os.Build

val Bitmap.allocationSize: Int
    get() = if (this.isRecycled) {
        throw IllegalStateException(
            "Cannot obtain size for recycled bitmap: $this [$width x $height] + $config",
        )
    } else {
        try {
            allocationByteCount
        } catch (e: Exception) {
            // The fallback is an estimate from the dimensions; for example, 100 x 50 in ARGB_8888
            // gives 100 * 50 * 4 = 20000 bytes, and config must be non-null here.
            width * height * config!!.bytesPerPixel
        }
    }

val Bitmap.Config.bytesPerPixel: Int
    get() {
        if (this == Bitmap.Config.ALPHA_8) {
            return 1
        }
        if (this == Bitmap.Config.RGB_565 || this == Bitmap.Config.ARGB_4444) {
            return 2
        }
        // RGBA_F16 exists only from API 26, and every other config counts as 4 bytes.
        return if (Build.VERSION.SDK_INT >= 26 && this == Bitmap.Config.RGBA_F16) {
            8
        } else {
            4
        }
    }

val Bitmap.safeConfig: Bitmap.Config
    get() = config ?: Bitmap.Config.ARGB_8888

val Bitmap.Config.isHardwareConfig: Boolean
    get() = Build.VERSION.SDK_INT >= 26 && this == Bitmap.Config.HARDWARE

fun Bitmap.Config?.toSafeConfig(): Bitmap.Config {
    // Null and HARDWARE both map to ARGB_8888.
    return if (this == null || this.isHardwareConfig) {
        Bitmap.Config.ARGB_8888
    } else {
        this
    }
}
