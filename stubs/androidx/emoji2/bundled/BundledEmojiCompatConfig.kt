// Stand-in for androidx.emoji2:emoji2-bundled (not served): the config of EmojiCompat with the emoji
// font bundled in the app. The font is not available here, so loading reports a failure and
// EmojiCompat leaves text to the system's emoji; the served androidx.emoji2 does the rest.
package androidx.emoji2.bundled

import android.content.Context
import androidx.emoji2.text.EmojiCompat

class BundledEmojiCompatConfig(context: Context) : EmojiCompat.Config(
    EmojiCompat.MetadataRepoLoader { callback ->
        callback.onFailed(IllegalStateException("The bundled emoji font is not available"))
    },
)
