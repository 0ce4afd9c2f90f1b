package yu

import androidx.annotation.StringRes
import messaging.R

/** The channel list's placeholders: a text, and the label of their action when they have one. */
enum class Placeholder(@StringRes val message: Int, @StringRes val action: Int?) {
    EMPTY_RESULT(R.string.messaging_placeholder_empty, R.string.messaging_placeholder_empty_action),
    UPDATE(R.string.messaging_placeholder_update, R.string.messaging_placeholder_update_action),
    MAINTENANCE(R.string.messaging_placeholder_maintenance, null),
}
