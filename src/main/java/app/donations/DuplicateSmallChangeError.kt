/*
 * Marker error for a charity active in small change alongside others.
 */
package app.donations

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
object DuplicateSmallChangeError : Throwable()
