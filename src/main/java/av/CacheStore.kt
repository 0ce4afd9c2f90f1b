package av

import com.linkedin.android.spyglass.mentions.MentionsEditable

/** Turns the composer's text, mentions included (as they show: "@name"), into the text that is sent. */
class CacheStore {
    fun convert(content: MentionsEditable): String = content.toString().trim()
}
