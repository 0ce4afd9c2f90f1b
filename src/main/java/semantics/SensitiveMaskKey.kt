package semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey

/** The semantics key with which we can mark Composables as Masked. */
internal object SensitiveMaskKey {
    /**
     * Boolean-valued key; its name string identifies it in semantics output.
     */
    val maskedKey = SemanticsPropertyKey<Boolean>("SrMasked")
}
