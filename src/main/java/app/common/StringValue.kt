/*
 * Models text that is resolved during composition. It can be literal text, a string resource with
 * format arguments, a plural resource chosen by quantity, or nothing. Because asString is
 * @Composable, it can only be called from composable code. The resource and plural variants
 * override equals and hashCode to compare args by content. Vararg args arrive as an array, and
 * array equality is by identity by default.
 */
package app.common

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

/**
 * Wrapper around a string that can come in different forms (a dynamic string or a string resource).
 */
sealed interface StringValue {
    /** The string value. */
    @Composable
    fun asString(): String = when (this) {
        is EmptyString -> ""
        is DynamicString -> value
        is ResourceString -> stringResource(resId, *args)
        is PluralString -> pluralStringResource(resId, quantity, *args)
    }

    /** A dynamic string. */
    data class DynamicString(val value: String) : StringValue

    /** A string resource. */
    class ResourceString(
        @StringRes val resId: Int,
        vararg val args: Any,
    ) : StringValue {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResourceString) return false
            return resId == other.resId && args.contentEquals(other.args)
        }

        /**
         * This hash is built from the same values that equals compares, so equal instances hash
         * alike.
         */
        override fun hashCode(): Int = resId * 31 + args.contentHashCode()
    }

    /** A plural string resource. */
    class PluralString(
        @PluralsRes val resId: Int,
        val quantity: Int,
        vararg val args: Any,
    ) : StringValue {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PluralString) return false
            return resId == other.resId && quantity == other.quantity && args.contentEquals(other.args)
        }

        /**
         * The hash mixes resId, then quantity, then the content of args, which are the three
         * values that equals checks.
         */
        override fun hashCode(): Int = (resId * 31 + quantity) * 31 + args.contentHashCode()
    }

    /** An empty string. */
    data object EmptyString : StringValue {
        /**
         * Replaces the toString that a data object generates, which would print its type name.
         */
        override fun toString(): String = "Empty"
    }
}
