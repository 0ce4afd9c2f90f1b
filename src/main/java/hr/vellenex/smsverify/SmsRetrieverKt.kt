/*
 * Builds the SMS consent retriever for a fragment, exposed as ScaSessionApi.
 */
package hr.vellenex.smsverify

import app.activation.ScaSessionApi
import androidx.fragment.app.Fragment

internal fun Fragment.createSmsRetriever(): ScaSessionApi = SmsRetriever(this)
