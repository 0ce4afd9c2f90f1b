/*
 * Declares support-chat operations: opening the messaging screen and refreshing the user's login.
 */
package app.ui.ids

import android.app.Activity

interface ZendeskManager {

    fun showSupport(context: Activity)

    suspend fun refreshLogin()
}
