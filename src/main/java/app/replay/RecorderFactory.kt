/*
 * Chooses how captures are made. Screenshot capture is used when the caller asks for a static
 * snapshot or the stored static-snapshot preference is true, and the device runs API 26 or higher.
 * Otherwise bitmap capture is used.
 */
package app.replay

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast

internal class RecorderFactory(
        private val liveActivityProvider: ActivityTracker,
        private val preferencesStore: PreferenceStore
) {

    @ChecksSdkIntAtLeast(api = 0)
    private val sdkVersion = Build.VERSION.SDK_INT

    @SuppressLint("NewApi")
    fun create(staticSnapshot: Boolean): CaptureRequest {
        // Screenshot capture is only used for static snapshots and needs API 26 or higher.
        return if ((staticSnapshot || preferencesStore.getBoolean(PreferenceKey.CLIENT_MODE_STATIC_SNAPSHOT_MODE, false)) && sdkVersion >= Build.VERSION_CODES.O) {
            // Each call builds a new strategy and a new encoder.
            ScreenshotCaptureStrategy(SnapshotEncoder(), liveActivityProvider)
        } else {
            BitmapCaptureProvider()
        }
    }
    
}
