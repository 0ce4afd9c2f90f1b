package avatar

import android.net.Uri
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import resources.DimenResources as AvatarDimens

/**
 * Immutable; every builder setter swaps in a copy, so a state already returned by build() never
 * changes afterwards.
 */
data class AvatarImageState(
    val uri: Uri? = null,
    val shouldAnimate: Boolean = true,
    @DimenRes val avatarSize: Int = AvatarDimens.defaultAvatarSize,
    @ColorInt val backgroundColor: Int? = null,
    val mask: AvatarMask = AvatarMask.NONE
) {
    class AvatarImageStateBuilder {
        /**
         * Starts from the defaults: no uri, animation on, default size, no background color, no
         * mask.
         */
        private var state = AvatarImageState()

        /**
         * Sets the size of the avatar. If the argument is null,
         * it resets the value to the default [AvatarDimens.defaultAvatarSize]
         * @param avatarSize A dimension resource for the size of the avatar.
         */
        fun setAvatarSize(@DimenRes avatarSize: Int?): AvatarImageStateBuilder {
            // Null resets to the default size rather than keeping the previously set value.
            state = state.copy(avatarSize = avatarSize ?: AvatarDimens.defaultAvatarSize)

            return this
        }

        /**
         * Sets the background color of the avatar.
         *
         * @param color An ARGB color
         */
        fun setBackgroundColor(@ColorInt color: Int): AvatarImageStateBuilder {
            state = state.copy(backgroundColor = color)

            return this
        }

        /**
         * Builds an [AvatarImageState] instance
         */
        fun build(): AvatarImageState = state

        /**
         * Sets the mask type applied to the current avatar.
         *
         * @see [AvatarMask.NONE]
         * @see [AvatarMask.CIRCLE]
         */
        fun setMask(mask: AvatarMask): AvatarImageStateBuilder {
            state = state.copy(mask = mask)

            return this
        }

        /**
         * Sets whether the avatar should animate.
         */
        fun setShouldAnimate(shouldAnimate: Boolean): AvatarImageStateBuilder {
            state = state.copy(shouldAnimate = shouldAnimate)

            return this
        }

        /**
         * Sets the uri of the avatar image; a null value clears it.
         */
        fun setUri(uri: String?): AvatarImageStateBuilder {
            // Null clears any earlier uri; other strings are parsed into a Uri here.
            state = state.copy(uri = uri?.let { Uri.parse(it) })
            return this
        }
    }
}
