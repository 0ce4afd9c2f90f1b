/*
 * Defines what the privacy screen reads: a flow of PrivacyData, where any of the three URLs may be
 * null.
 */
package app.privacy.settings

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.Flow

abstract class PrivacyViewModel : BaseViewModel() {

    data class PrivacyData(
        val cgps: String?,
        val tou: String?,
        val legalNotice: String?
    )

    abstract fun observePrivacyData(): Flow<PrivacyData>
}
