package app.replay

import android.text.SpannableString
import androidx.annotation.StringRes

/**
 * Wraps UI text either as a string resource id or as a spannable char sequence, with equality
 * based on the wrapped content.
 */
sealed class UiText {
    class ResText(@StringRes val stringRes: Int)    : UiText() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResText) return false
            return stringRes == other.stringRes
        }

        /**
         * The resource id itself serves as the hash, matching the id-only equality.
         */
        override fun hashCode(): Int = stringRes

        override fun toString(): String = "Res(stringRes=$stringRes)"
    }

    class CharSeqText(charSequence: SpannableString) : UiText() {
        /**
         * Equality and hashing delegate to the stored sequence's own equals and hashCode.
         */
        val charSequence: CharSequence = charSequence

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CharSeqText) return false
            return charSequence == other.charSequence
        }

        override fun hashCode(): Int = charSequence.hashCode()

        override fun toString(): String = "Text(charSequence=$charSequence)"
    }
}
