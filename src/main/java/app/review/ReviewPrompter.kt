/*
 * Decides whether to ask the user for a Play in-app review and starts the review flow.
 * requestReview checks the stored last-prompt date and the session count from prefs, then asks
 * ReviewManager for a ReviewInfo asynchronously. On success, the current date is saved before the
 * review flow is launched, and that saved date gates the next request.
 */
package app.review

import android.app.Activity
import app.logging.TaggedLogger
import app.prefs.PreferenceKeys
import app.util.TimeSource
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.Task
import java.time.LocalDate
import java.time.format.DateTimeParseException
import util.date.isAfterOrToday

class ReviewPrompter(
    private val reviewManager: ReviewManager,
    private val prefs: PreferenceKeys,
    private val logger: TaggedLogger,
    private val khronos: TimeSource,
) {
    // True when the prompt is to be skipped: last shown less than 4 months ago, or count still below 3.
    private fun shouldSkipReview(): Boolean {
        // An unparsable stored date is logged and treated like no date, so only the session count
        // can then block the prompt.
        val stableDate = prefs.lastInAppReviewDate.value?.let { stored ->
            try {
                LocalDate.parse(stored)
            } catch (e: DateTimeParseException) {
                logger.debug("InAppReview failed : date $stored exception", e)
                null
            }
        }
        return (stableDate?.plusMonths(4)?.isAfterOrToday(date = khronos.localDate()) == true) ||
            prefs.sessionCount.value < 3
    }

    private fun onReviewInfoReady(activity: Activity, request: Task<ReviewInfo>) {
        if (request.isSuccessful) {
            logger.info("InAppReview displayed")
            // The date is saved once ReviewInfo is obtained, whether or not the launched flow ends
            // up visible.
            recordPromptShown()
            reviewManager.launchReviewFlow(activity, request.result)
        } else {
            logger.error("InAppReview failed", request.exception)
        }
    }

    private fun recordPromptShown() {
        prefs.lastInAppReviewDate.value = khronos.localDate().toString()
    }

    fun requestReview(activity: Activity) {
        if (shouldSkipReview()) return
        reviewManager.requestReviewFlow()
            .addOnCompleteListener { request -> onReviewInfoReady(activity, request) }
    }

    private companion object
}
