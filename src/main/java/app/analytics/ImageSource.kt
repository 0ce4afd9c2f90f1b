package app.analytics

import androidx.annotation.DrawableRes

/**
 * LocalImage and RemoteImage compare by value, so equal sources match in sets, maps and diffing.
 */
sealed class ImageSource {
    class LocalImage(
        @DrawableRes val resId: Int,
        private val tintable: Boolean = true,
    ) : ImageSource() {
        val isTintable: Boolean get() = tintable

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LocalImage) return false

            if (resId != other.resId) return false
            // Two LocalImages with the same resId but a different tintable flag are not equal.
            if (tintable != other.tintable) return false

            return true
        }

        override fun hashCode(): Int {
            var result = resId
            result = 31 * result + tintable.hashCode()
            return result
        }

        override fun toString(): String {
            return "LocalImage(resId=$resId, tintable=$tintable)"
        }
    }

    class RemoteImage(val url: String?) : ImageSource() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RemoteImage) return false

            return url == other.url
        }

        override fun hashCode(): Int {
            // A null url hashes to 0, and two RemoteImage(null) values are equal.
            return url.hashCode()
        }

        override fun toString(): String {
            return "RemoteImage(url=$url)"
        }
    }
}
