/*
 * Holds a single composable lambda as a property of a singleton object, invoked from within a
 * composition.
 */
package cta

import androidx.compose.runtime.Composable

object CtaComposables {
    val buttonPreview = @Composable {
    }
}
