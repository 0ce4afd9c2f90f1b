/*
 * Holds the colour tokens for five benefit types. Each type has a content colour and a background
 * colour, and each of those has a default and a selected variant. The types are immutable data
 * classes, so two themes built from equal colours compare equal.
 */
package app.theme2

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class Benefits(
    val mealVoucher: MealVoucher,
    val gift: Gift,
    val mobility: Mobility,
    val personalWallet: PersonalWallet,
    val cashback: Cashback
) {
    /**
     * The five benefit types share one shape but are separate classes, so a MealVoucher palette
     * cannot be passed where a Gift palette is expected.
     */
    @Immutable
    data class MealVoucher(
        val content: Content,
        val background: Background,
    ) {
        @Immutable
        data class Content(
            val default: Color,
            val selected: Color,
        )

        @Immutable
        data class Background(
            val default: Color,
            val selected: Color,
        )
    }

    @Immutable
    data class Gift(
        val content: Content,
        val background: Background,
    ) {
        @Immutable
        data class Content(
            val default: Color,
            val selected: Color,
        )

        @Immutable
        data class Background(
            val default: Color,
            val selected: Color,
        )
    }

    @Immutable
    data class Mobility(
        val content: Content,
        val background: Background,
    ) {
        @Immutable
        data class Content(
            val default: Color,
            val selected: Color,
        )

        @Immutable
        data class Background(
            val default: Color,
            val selected: Color,
        )
    }

    @Immutable
    data class PersonalWallet(
        val content: Content,
        val background: Background,
    ) {
        @Immutable
        data class Content(
            val default: Color,
            val selected: Color,
        )

        @Immutable
        data class Background(
            val default: Color,
            val selected: Color,
        )
    }

    /**
     * Adding a benefit type means adding one more nested class like this and one more Benefits
     * constructor parameter.
     */
    @Immutable
    data class Cashback(
        val content: Content,
        val background: Background,
    ) {
        @Immutable
        data class Content(
            val default: Color,
            val selected: Color,
        )

        @Immutable
        data class Background(
            val default: Color,
            val selected: Color,
        )
    }
}
