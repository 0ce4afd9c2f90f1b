package app.replay

import android.view.View
import android.widget.EditText
import java.util.WeakHashMap
import settings.PreferencesStore

class InputViewMatcher(private val preferencesStore: PreferencesStore) {
    /**
     * Equality and hash use only clazz, so two rules for one class with different flagged values
     * count as equal.
     */
    private class ViewTypeRule(val clazz: Class<*>, val flagged: Boolean) {
        override fun hashCode() = clazz.hashCode()
        override fun equals(other: Any?) = when {
            this === other -> true
            other == null || javaClass != other.javaClass -> false
            else -> clazz == (other as ViewTypeRule).clazz
        }
    }

    /** Rules for flagged/unflagged view types. */
    private val inputViewRules = listOf(
        ViewTypeRule(EditText::class.java, true)
    )

    /**
     * Returns true if any rule matching this view is flagged, false if matching rules exist
     * but none is flagged. If none match, falls back to [defaultFlagged].
     */
    fun matchesFlaggedType(view: View, defaultFlagged: Boolean): Boolean {
        // isInstance also matches subclasses, so any EditText subtype hits the EditText rule.
        val matching = inputViewRules.filter { it.clazz.isInstance(view) }
        return when {
            matching.isEmpty() -> defaultFlagged
            else -> matching.any { it.flagged }
        }
    }

    private val cache = WeakHashMap<Any, Any>()
}
