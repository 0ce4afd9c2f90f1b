/*
 * Wraps any value in a read-only Compose State whose value is fixed at creation.
 */
package app.compose.util

import androidx.compose.runtime.State

fun <T> T.asState() = object : State<T> { override val value: T = this@asState }
