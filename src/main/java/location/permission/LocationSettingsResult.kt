/*
 * Sealed set of outcomes of a settings check: satisfied, a failure the UI can resolve through its
 * ResolvableApiException, or any other failure. The toString labels drop the Result suffix.
 */
package location.permission

import com.google.android.gms.common.api.ResolvableApiException

sealed interface LocationSettingsResult {
    object SatisfiedResult : LocationSettingsResult
    data class UnresolvableResult(val exception: Exception) : LocationSettingsResult {
        override fun toString() = "NotResolvable(exception=$exception)"
    }
    data class ResolvableResult(val resolvableException: ResolvableApiException) :
        LocationSettingsResult {
        override fun toString() = "Resolvable(exception=$resolvableException)"
    }
}
