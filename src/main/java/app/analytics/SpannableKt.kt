/*
 * Applies a TextAppearanceSpan over the range that findRange reports for a substring. Nothing
 * happens when the substring does not occur in the text.
 */
package app.analytics

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import androidx.annotation.StyleRes
import theme.BottomSheetStyles

/** Add an app theme [textStyle] to the [Spannable] between the [substring] range. */
fun Spannable.applyTextAppearance(
    context: Context,
    substring: String,
    @StyleRes textStyle: Int = BottomSheetStyles.defaultTextAppearance,
) {
    // Returning early means findRange is only called for a substring that is present.
    if (!this.contains(substring)) return
    findRange(substring).run {
        setSpan(
            TextAppearanceSpan(context, textStyle),
            first,
            last,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
    }
}
