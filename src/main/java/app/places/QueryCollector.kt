package app.places

import kotlinx.coroutines.flow.FlowCollector

/**
 * Sorgu değişimlerini işle.
 */
private class QueryCollector : FlowCollector<String> {
    /**
     * Each query runs a full search, and the flow waits until it finishes.
     */
    override suspend fun emit(query: String) = performQuerySearch(query)
}
