/*
 * Holds one BatchWriterReader, supplied at construction.
 */
package app.replay

internal class BatchWriterHolder(
    val batchWriterReader: BatchWriterReader
)
