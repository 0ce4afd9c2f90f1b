package app.navigation

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A Navigator can navigate to various destinations in the application.
 *
 * Destinations come in several forms:
 *
 * - Destination as a basic Property:
 *   - [NavDestination]
 * - Destination as an Intent to open in another Activity:
 *   - [IntentProvider]
 * - Destination as a Jetpack Compose component:
 *   - [Overlay]
 * - Destination as a Fragment that you must attach to an existing Activity:
 *   - [FragmentDestination]
 * - Destination as a Dialog Fragment that you typically show on top of an Activity:
 *   - [BottomSheetDestination]
 */
interface Navigator {

    /**
     * Convert a destination ([NavDestination]) into an `Intent` to launch another Android Activity
     */
    fun intentFor(path: NavDestination): Intent

    /** The same, as the screens call it. */
    fun createIntent(navigationDestination: NavDestination): Intent = intentFor(navigationDestination)

    /**
     * Create Compose screen to render.
     *
     * @param overlay     the Compose screen to render
     * @param modifier    the Modifier to apply to the Composable
     */
    @Composable
    fun renderOverlay(overlay: Overlay, modifier: Modifier)

    /**
     * Bottom sheet are Fragments to be shown as a Dialog.
     */
    fun createBottomSheet(path: BottomSheetDestination): BottomSheetDialogFragment

    /**
     * Create a Fragment to be shown by an Activity
     */
    fun createFragment(path: FragmentDestination): Fragment
}
