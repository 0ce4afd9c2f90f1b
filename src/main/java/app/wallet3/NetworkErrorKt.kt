/*
 * Returns true only for a status-code error whose nested code or message equals "invalid_grant".
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.StatusCodeError

fun NetworkError.isInvalidGrant(): Boolean = if (this is StatusCodeError) {
	listOf(error?.code, error?.message).contains("invalid_grant")
} else {
	false
}
