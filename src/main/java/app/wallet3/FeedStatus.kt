/*
 * Pairs a possibly null list of feed structures with the local time it was last fetched.
 */
package app.wallet3

import hr.vellenex.core.remotemodels.home.FeedStruct
import java.time.LocalDateTime

interface FeedStatus {
    data class FeedStructInfo(
        val structure: List<FeedStruct>?,
        val lastFetchedDate: LocalDateTime
    )
}
