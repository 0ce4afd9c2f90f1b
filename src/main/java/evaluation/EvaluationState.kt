/*
 * Holds evaluation results plus a replaceable Job and mutable remaining seconds beside a fixed
 * start time.
 */
package evaluation

import kotlinx.coroutines.Job

internal data class EvaluationState(
    val evaluationResults: List<EvaluationResult>,
    var job: Job,
    val startTime: Long,
    var remainingSeconds: Long,
)
