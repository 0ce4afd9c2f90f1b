package preview

import android.util.Patterns
import hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment

/** The links of a message's text, sent with it as link previews. */
class LinkPreviewManager {
    fun findUrls(content: String): List<String> {
        val matcher = Patterns.WEB_URL.matcher(content)
        return buildList { while (matcher.find()) add(matcher.group()) }.distinct()
    }

    /** A preview of [url] that carries the address alone; the server completes it. */
    fun loadPreview(url: String): ChatAttachment? = ChatAttachment.LinkPreview(id = url, url = url)
}
