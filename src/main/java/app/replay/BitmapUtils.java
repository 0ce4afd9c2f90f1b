/*
 * Static wrapper that passes width, height and config unchanged to Bitmap.createBitmap and returns
 * its bitmap.
 */
package app.replay;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public final class BitmapUtils {

    public static @NonNull
    Bitmap createBitmap(int width, int height, @NonNull Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
