/*
 * Result to set before finishing; a null resultCode sets no result.
 */
package app.profile

import android.content.Intent

data class CloseScreen(
    val resultCode: Int? = null,
    val resultData: Intent? = null,
)
