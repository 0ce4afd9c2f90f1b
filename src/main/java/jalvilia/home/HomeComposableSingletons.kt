/*
 * Supplies fixed composable lambdas for the Jalvilia home screen. scaffoldContent shows
 * JalviliaHomeScreen with a state built from false and three callbacks that do nothing, and
 * themedContent places that inside DSScaffold with a remembered scaffold state. Two small icon
 * avatars with transparent backgrounds are also exposed as lambdas.
 */
package jalvilia.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.onboarding3.JalviliaHomeScreenState
import app.toast.DSScaffold
import app.toast.SheetContentHost
import app.toast.rememberDSScaffoldState
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.Icon2

/**
 * Composable lambdas shared by the Jalvilia home screen.
 */
object HomeComposableSingletons {
    /**
     * Each action is its own singleton object, so the screen gets the same do-nothing instance for
     * that slot every time.
     */
    object NoOpFirstAction : () -> Unit {
        override fun invoke() {}
    }
    object NoOpSecondAction : () -> Unit {
        override fun invoke() {}
    }
    object NoOpThirdAction : () -> Unit {
        override fun invoke() {}
    }

    /** Scaffold content showing the home screen with no-op actions. */
    val scaffoldContent: @Composable SheetContentHost.() -> Unit = {
        JalviliaHomeScreen(
            JalviliaHomeScreenState(false),
            NoOpFirstAction,
            NoOpSecondAction,
            NoOpThirdAction
        )
    }

    /** The home screen inside a `DSScaffold` with a remembered state. */
    val themedContent: @Composable () -> Unit = {
        DSScaffold(
            scaffoldState = rememberDSScaffoldState(),
            content = scaffoldContent
        )
    }

    object TransparentContent {
        @Composable
        fun Content() {
            // A transparent background leaves only the fork-knife icon drawn, at small size.
            IconAvatar(
                icon = Icon2.ForkKnife,
                size = IconSize.Small,
                backgroundColor = Color.Transparent,
            )
        }
    }

    val smallTransparentContent: @Composable () -> Unit = { TransparentContent.Content() }

    object AlternateTransparentContent {
        @Composable
        fun Content() {
            IconAvatar(
                icon = Icon2.ChevronRight,
                size = IconSize.Small,
                backgroundColor = Color.Transparent,
            )
        }
    }

    /**
     * This matches smallTransparentContent but draws the chevron icon instead.
     */
    val smallTransparentContentAlt: @Composable () -> Unit = { AlternateTransparentContent.Content() }
}
