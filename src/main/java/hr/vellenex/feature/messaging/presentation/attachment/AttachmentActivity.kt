/*
 * Shows one chat attachment full screen, with its sender, time and channel above it and a button
 * that downloads the file. createIntent packs all of its data into intent extras, and lazy
 * properties read them back on first use. onCreate styles the system bars, fills the header, picks
 * the media view for the attachment type and listens for window insets. A GIF gets its height only
 * once the Giphy media response arrives. Video playback is set up in onStart and stopped in
 * onStop, so each return to the foreground reloads the video.
 */
package hr.vellenex.feature.messaging.presentation.attachment

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import attachment.AttachmentType
import base.BaseViewBindingActivity
import coil.imageLoader
import coil.request.ImageRequest
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.core.network.response.MediaResponse
import app.analytics.loadImage
import extensions.screenSize
import app.analytics.setDebouncedClickListener
import app.analytics.applySystemBarStyle
import hr.vellenex.feature.messaging.databinding.MessagingActivityAttachmentBinding
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import kotlin.math.roundToInt
import org.koin.android.ext.android.get
import analytics.Tracker
import util.fileNameOf

class AttachmentActivity : BaseViewBindingActivity<MessagingActivityAttachmentBinding>() {
    companion object {
        private const val EXTRA_CHANNEL_NAME = "EXTRA_CHANNEL_NAME"
        private const val EXTRA_USER = "EXTRA_USER"
        private const val EXTRA_TIMESTAMP = "EXTRA_TIMESTAMP"
        private const val EXTRA_ID = "EXTRA_ID"
        private const val EXTRA_URL = "EXTRA_URL"
        private const val EXTRA_TYPE = "EXTRA_TYPE"

        /**
         * The type is stored as its enum name and read back with valueOf. Every extra is required
         * by the readers below.
         */
        fun createIntent(
            context: Context,
            channelName: String,
            user: ChatUser,
            timestamp: String,
            id: String,
            url: String,
            type: AttachmentType
        ): Intent {
            val intent = Intent(context, AttachmentActivity::class.java)
            intent.putExtra(EXTRA_CHANNEL_NAME, channelName)
            intent.putExtra(EXTRA_USER, user)
            intent.putExtra(EXTRA_TIMESTAMP, timestamp)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TYPE, type.name)

            return intent
        }
    }

    /**
     * NONE skips locking because the binding is only touched from the main thread. The binding
     * getter returns this same instance.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) {
        MessagingActivityAttachmentBinding.inflate(layoutInflater)
    }
    private val tracker by lazy { get<Tracker>() }

    /**
     * Each extra is read once, on first access, and `!!` throws if it is absent. This activity
     * must therefore be started with an intent from createIntent.
     */
    private val channelName by lazy { intent.getStringExtra(EXTRA_CHANNEL_NAME)!! }
    private val user: ChatUser by lazy { (intent.getParcelableExtra<Parcelable>(EXTRA_USER) as? ChatUser)!! }
    private val timestamp by lazy { intent.getStringExtra(EXTRA_TIMESTAMP)!! }
    private val attachmentId by lazy { intent.getStringExtra(EXTRA_ID)!! }
    private val url by lazy { intent.getStringExtra(EXTRA_URL)!! }
    /**
     * valueOf throws IllegalArgumentException if the stored name matches no AttachmentType
     * constant.
     */
    private val type by lazy { AttachmentType.valueOf(intent.getStringExtra(EXTRA_TYPE)!!) }

    override val binding: MessagingActivityAttachmentBinding get() = viewBinding

    private fun showGif() {
        viewBinding.mediaView.apply {
            // resultError is ignored. On failure onGifResponse gets a null result and returns
            // without showing mediaView.
            setMediaWithId(attachmentId, RenditionType.original) { result, resultError ->
                onGifResponse(result)
            }
        }
    }

    private fun showImage() {
        viewBinding.photoView.apply {
            val request = ImageRequest.Builder(context)
                .data(url)
                .target(this)
                .build()
            // Loading is asynchronous, so the view is made visible at once and Coil fills it in
            // when the image arrives.
            context.imageLoader.enqueue(request)

            isVisible = true
        }
    }

    /**
     * This only attaches playback controls and shows the container. The URI is set and playback
     * started in onStart.
     */
    private fun showVideo() {
        viewBinding.videoView.apply {
            val mediaController = MediaController(context)
            mediaController.setMediaPlayer(this)

            setMediaController(mediaController)

            viewBinding.contentContainer.isVisible = true
        }
    }

    // Keeps the avatar below the status bar and the container above the navigation bar.
    private fun applyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val topInsetPx = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val bottomInsetPx =
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

        // 10 dp turned into pixels, for example a density of 2.75 gives 27.5, which rounds to 28
        // px.
        val marginPx = (resources.displayMetrics.density * 10).roundToInt()

        viewBinding.primaryImage.apply {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(
                layoutParams.leftMargin,
                topInsetPx + marginPx,
                layoutParams.rightMargin,
                layoutParams.bottomMargin
            )
            this.layoutParams = layoutParams
        }

        viewBinding.cardView.apply {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                bottomInsetPx + marginPx
            )
            this.layoutParams = layoutParams
        }

        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    private fun onGifResponse(response: MediaResponse?) {
        if (response == null) return
        val meta = response.meta ?: return
        // Any status other than 200 leaves the GIF hidden.
        if (meta.status != 200) return
        val data = response.data ?: return
        val images = data.images ?: return
        val original = images.original ?: return
        // Scale the GIF to the screen width, keeping its aspect ratio.
        val height = original.height.toFloat() / original.width * screenSize().x

        viewBinding.mediaView.apply {
            val params = layoutParams
            params.height = height.toInt()
            layoutParams = params
            isVisible = true
        }
    }

    private fun init() {
        viewBinding.primaryImage.apply {
            loadImage(
                user.avatarUrl,
                placeholder = user.avatarRes
            )
        }
        viewBinding.subtitle.text = user.displayName
        viewBinding.timeText.text = timestamp

        viewBinding.closeButton.apply {
            setDebouncedClickListener { onBackPressedDispatcher.onBackPressed() }
        }
        viewBinding.caption.text = "#$channelName"

        viewBinding.secondaryImage.apply {
            setDebouncedClickListener { startDownload() }
        }

        tracker.track(this)

        // Any other type shows no media, but the header and the download button still work.
        when (type) {
            AttachmentType.IMAGE -> showImage()
            AttachmentType.GIF -> showGif()
            AttachmentType.VIDEO -> showVideo()
            else -> {}
        }
    }

    private fun startDownload() {
        // The part after the last '/' becomes the name, so ".../files/clip.mp4" gives "clip.mp4".
        // With no '/', lastIndexOf is -1 and +1 makes the whole URL the name.
        val substring = url.substring((url.lastIndexOf('/') + 1))
        val fileName = fileNameOf(substring)

        val request = DownloadManager.Request(Uri.parse(url))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(
                this,
                Environment.DIRECTORY_DOWNLOADS,
                fileName
            )

        val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applySystemBarStyle()

        init()

        // The listener is set after init, so the views it adjusts already hold their content.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root, ::applyInsets)
    }

    override fun onStart() {
        super.onStart()

        // For video, the URI is set on every start, so playback begins again from the beginning
        // after the activity was stopped.
        if (type != AttachmentType.VIDEO) return

        val binding = viewBinding

        binding.progressBar.isVisible = true
        binding.videoView.apply {
            setVideoURI(Uri.parse(url))
            // The progress bar stays up until the player is prepared, and then playback starts
            // automatically.
            setOnPreparedListener {
                binding.progressBar.isVisible = false
                start()
            }
            setOnCompletionListener {
                // A finished video is rewound but not restarted.
                seekTo(0)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The player is released whenever the activity leaves the screen. onStart loads it again.
        stopVideo()
    }

    private fun stopVideo() {
        if (type != AttachmentType.VIDEO) return

        viewBinding.videoView.stopPlayback()
    }
}
