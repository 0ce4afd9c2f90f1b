/*
 * Streams SmsEvent values as errors and lets the session be reset.
 */
package app.activation

import hr.vellenex.smsverify.SmsEvent
import kotlinx.coroutines.flow.Flow

interface ScaSessionApi  {
    fun observeErrors(): Flow<SmsEvent>

    fun reset()
}
