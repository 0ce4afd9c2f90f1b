/*
 * Bundles a Campaign, its list of successful Path values and an Event into one immutable value.
 */
package evaluation

import events.Event
import zendesk.android.internal.proactivemessaging.model.Campaign
import zendesk.android.internal.proactivemessaging.model.Path

internal data class EvaluationResult(
    val campaign: Campaign,
    val successfulPaths: List<Path>,
    val event: Event,
)
