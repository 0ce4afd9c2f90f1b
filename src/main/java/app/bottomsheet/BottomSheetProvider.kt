/*
 * Supplies navigation with a bottom sheet factory that creates a new quick-action bottom sheet
 * each time the returned provider asks for one, so no fragment instance is reused.
 */
package app.bottomsheet

import androidx.compose.runtime.internal.StabilityInferred
import app.navigation.BottomSheetProviderNav
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import quickactions2.QuickActionBottomSheetFragment

@StabilityInferred(parameters = 1)
internal class BottomSheetProvider {
    private fun createBottomSheet(): BottomSheetDialogFragment {
        return QuickActionBottomSheetFragment.newInstance()
    }

    fun bottomSheetProvider(): BottomSheetProviderNav {
        return BottomSheetProviderNav { createBottomSheet() }
    }
}
