/*
 * Abstracts the SDK level so version checks can be given a fixed value.
 */
package app.common

internal fun interface BuildVersionProvider {
    fun getSdkVersion(): Int
}
