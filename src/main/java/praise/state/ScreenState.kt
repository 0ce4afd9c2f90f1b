/*
 * Immutable state for the praise screen: celebrated users and a title, plus category, texts, label
 * and emojis that may be absent.
 */
package praise.state

import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.widget.helper.interfaces.DisplayableUser

data class ScreenState(
    val celebratedUsers: List<DisplayableUser>,
    val category: PraiseCategory?,
    val title: String,
    val description: String?,
    val author: String?,
    val buttonLabel: String?,
    val emojiList: List<String>?,
)
