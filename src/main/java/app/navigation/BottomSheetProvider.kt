package app.navigation

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Implementers decide whether each call builds a fresh sheet.
 */
fun interface BottomSheetProvider {
    fun getBottomSheet(): BottomSheetDialogFragment
}
