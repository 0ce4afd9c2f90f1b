/*
 * Holds an optional cover image URL and an optional unavailability reason.
 */
package app.eventdetail

data class CoverDetail(
    val url: String?,
    val activityNotAvailableReason: ActivityUnavailableReason?,
)
