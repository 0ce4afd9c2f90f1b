/*
 * Holds one module-internal composable lambda, taking no arguments, for modal content.
 */
package mobility.onboarding

import androidx.compose.runtime.Composable

object AttestationModalComposables {

    internal val attestationModalContent: @Composable () -> Unit = {
    }
}
