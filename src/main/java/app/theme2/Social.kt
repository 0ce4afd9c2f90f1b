/*
 * Groups the Compose colors for several UI elements into one tree of immutable value holders. Each
 * leaf holds two Color values, default and selected. Each element pairs a Content leaf with a
 * Background leaf, and Praise holds nine such elements. The @Immutable annotation lets Compose
 * treat instances as stable, so it can skip recomposing readers when it receives an equal
 * instance. Data classes give structural equality and copy(), so a variant theme can be built by
 * copying an existing one with a single color changed.
 */
package app.theme2

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * None of the constructor parameters has a default value, so building a Social means supplying
 * every color in the tree. Equality compares all nested Color values, so two separately built
 * instances with the same colors compare equal.
 */
@Immutable
data class Social(
    val pot: Pot,
    val activity: Activity,
    val pulse: Pulse,
    val praise: Praise,
    val article: Article,
) {
    /**
     * Content and Background sit in the same group, so a caller can swap both colors for this
     * element at once by replacing the whole Pot.
     */
    @Immutable
    data class Pot(
        val content: Content,
        val background: Background,
    ) {
        @Immutable
        data class Content(
            val default: Color,
            val selected: Color,
        )
        /**
         * This class has the same fields as Content but is a distinct type, so a background pair
         * cannot be passed where a content pair is expected.
         */
        @Immutable
        data class Background(
            val default: Color,
            val selected: Color,
        )
    }

    /**
     * This group has the same shape as Pot but is a separate type, so copy(content = ...) on it
     * changes only the content pair and leaves the background pair as it was.
     */
    @Immutable
    data class Activity(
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
     * Pulse repeats the two-leaf layout, and each of its leaves again needs both colors given
     * explicitly.
     */
    @Immutable
    data class Pulse(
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
     * The nine variants are structurally identical but are separate types. Adding a variant adds a
     * required constructor parameter, so every existing construction site must supply the new
     * group before it compiles.
     */
    @Immutable
    data class Praise(
        val default: Default,
        val birthday: Birthday,
        val celebration: Celebration,
        val congrats: Congrats,
        val egoboost: Egoboost,
        val onboarding: Onboarding,
        val proanniversary: Proanniversary,
        val procelebration: Procelebration,
        val thanks: Thanks,
    ) {
        /**
         * This class is a variant named Default, which is unrelated to the Color fields named
         * default inside each leaf.
         */
        @Immutable
        data class Default(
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
        data class Birthday(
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
        data class Celebration(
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
        data class Congrats(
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
        data class Egoboost(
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
        data class Onboarding(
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
        data class Proanniversary(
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
        data class Procelebration(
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
         * Thanks is the last of the nine variants that Praise's constructor requires.
         */
        @Immutable
        data class Thanks(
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

    /**
     * Article follows the same content and background layout, closing the top-level groups of
     * Social.
     */
    @Immutable
    data class Article(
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
