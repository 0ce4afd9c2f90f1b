package app.navigation

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Exposed as a val, so implementers decide whether each read builds a fresh sheet.
 */
interface BottomSheetProvider {
    val bottomSheet: BottomSheetDialogFragment
}
