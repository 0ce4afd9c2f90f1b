/*
 * Unwraps flows of Result<ERR, DataState<T>> by wrapping the downstream collector. extractDataFlow
 * drops every Err, and extractSuccessValues then keeps only DataState.Data payloads. Both
 * functions return cold flows that collect the source again on every collect. For example, the
 * inputs Ok(Data(5)), Err(e) and Ok of a non-Data state produce only 5.
 */
package app.wallet3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.result.Ok
import result.Result

class DataValueCollector<ERR : Any, T : Any>(
    private val collector: FlowCollector<DataState<T>>,
) : FlowCollector<Result<ERR, DataState<T>>> {
    override suspend fun emit(value: Result<ERR, DataState<T>>) {
        // The Ok value type is non-null, so data is null only for an Err, and that error is
        // discarded.
        val data = if (value is Ok) value.value else null
        // ignore null values
        if (data != null) {
            collector.emit(data)
        }
    }
}

class SuccessValueCollector<T : Any>(
    private val collector: FlowCollector<T>,
) : FlowCollector<DataState<T>> {
    override suspend fun emit(value: DataState<T>) {
        // Any state other than DataState.Data casts to null and is skipped.
        val item = (value as? DataState.Data<T>)?.data
        if (item != null) {
            collector.emit(item)
        }
    }
}

/**
 * flow of the values held by [DataState.Data] in successful results; every other state is dropped
 */
fun <ERR : Any, T : Any> Flow<Result<ERR, DataState<T>>>.extractSuccessValues(): Flow<T> {
    val dataFlow = extractDataFlow()
    return object : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            dataFlow.collect(SuccessValueCollector(collector))
        }
    }
}

fun <ERR : Any, T : Any> Flow<Result<ERR, DataState<T>>>.extractDataFlow(): Flow<DataState<T>> {
    val source = this
    return object : Flow<DataState<T>> {
        override suspend fun collect(collector: FlowCollector<DataState<T>>) {
            source.collect(DataValueCollector(collector))
        }
    }
}
