/*
 * Each call emits a single null into a collector of nullable SamsungCard values.
 */
package hr.vellenex.feature.card.list

import samsungpay.SamsungCard
import kotlinx.coroutines.flow.FlowCollector

private class NullEmitter {
    suspend operator fun invoke(collector: FlowCollector<SamsungCard?>) {
        collector.emit(null)
    }
}
