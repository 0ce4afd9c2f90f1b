/*
 * Embeds a platform VideoView that fills its slot and plays a raw resource video, starting once it
 * is prepared and looping by default.
 */
package app.coreui.utils

import android.net.Uri
import android.view.ViewGroup
import android.widget.VideoView
import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun VideoComposable(
    @RawRes rawRes: Int,
    modifier: Modifier = Modifier,
    looping: Boolean = true
) {
    AndroidView(
        factory = { context ->
            val videoView = VideoView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The raw resource id is turned into an android.resource URI under the app's own
                // package name.
                setVideoURI(Uri.parse("android.resource://${context.packageName}/$rawRes"))
                // Looping is set and playback started in the prepared callback, because the player
                // has to finish preparing before it can play.
                setOnPreparedListener { mediaPlayer ->
                    mediaPlayer.isLooping = looping
                    start()
                }
            }
            videoView
        },
        modifier = modifier
    )
}
