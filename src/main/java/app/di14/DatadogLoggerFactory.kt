/*
 * Builds a ReviewPrompter from a Play in-app review manager created for the Koin Android context,
 * the preference keys, a Datadog-qualified logger and a time source.
 */
package app.di14

import org.koin.android.ext.koin.androidContext
import app.prefs.PreferenceKeys
import com.google.android.play.core.review.ReviewManagerFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.review.ReviewPrompter
import app.logging.TaggedLogger
import app.util.TimeSource

internal object DatadogLoggerFactory : Function2<Scope, ParametersHolder, ReviewPrompter> {
    /**
     * ReviewManagerFactory.create runs on every invocation, so each ReviewPrompter built here gets
     * its own review manager. The logger lookup needs the DATADOG_LOGGER qualifier, not the
     * Crashlytics one.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): ReviewPrompter =
        ReviewPrompter(
            reviewManager = ReviewManagerFactory.create(scope.androidContext()),
            prefs = scope.get(
                PreferenceKeys::class, null, null
            ) as PreferenceKeys,
            logger = scope.get(
                TaggedLogger::class, named("DATADOG_LOGGER"), null
            ) as TaggedLogger,
            khronos = scope.get(
                TimeSource::class, null, null
            ) as TimeSource
        )
}
