package composables.forgotpassword

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Empty trailing content for the forgot-password screen's `DSTitleHeader`.
 */
object ForgotPasswordComposableSingletons {

    object TitleHeaderContent {

        @Composable
        fun Content(rowScope: RowScope) {
            // Nothing to render.
        }
    }

    /**
     * The RowScope receiver is passed on as an ordinary argument, which Content ignores.
     */
    val titleHeaderContent: @Composable (RowScope.() -> Unit) =
        { TitleHeaderContent.Content(rowScope = this) }
}
