package chat

import hr.vellenex.client.R

/** The Intercom workspace settings (string resources). */
object IntercomStrings {
    val apiKey: Int = R.string.intercom_api_key
    val appId: Int = R.string.intercom_app_id
}
