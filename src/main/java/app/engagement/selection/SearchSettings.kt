/*
 * Search field state: a placeholder string resource and the field's text value.
 */
package app.engagement.selection

import androidx.annotation.StringRes

data class SearchSettings(@StringRes val placeholderRes: Int, val value: String) {
}
