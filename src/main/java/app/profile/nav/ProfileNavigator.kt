/*
 * Creates Intents for the profile-related activities and fragments for the profile and user bottom
 * sheets, wrapping each in an IntentProvider or BottomSheetProvider lambda so nothing is built
 * until the provider runs its lambda. Each public launcher property calls a matching private
 * getter, which builds a fresh Intent from the stored context or a fresh fragment each time it is
 * read. The user profile sheet is the one destination that takes arguments:
 * userProfileSheetLauncher captures them, and createUserProfileSheet picks the fragment variant
 * when the lambda runs.
 */
package app.profile.nav

import android.content.Context
import android.content.Intent
import app.common.FeatureHelper
import app.navigation.BottomSheetProvider
import app.navigation.IntentProvider
import app.navigation.MateProfileArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
import hr.vellenex.kyc.onboarding.KycOnBoardingActivity
import hr.vellenex.profile.about.AboutActivity
import hr.vellenex.profile.appearance.AppearanceActivity
import hr.vellenex.profile.manage.ManageProfileActivity
import hr.vellenex.profile.notificationcenter.NotificationCenterActivity
import hr.vellenex.profile.privacy.PrivacySettingsActivity
import hr.vellenex.profile.user.EditUserProfileActivity
import mate.detail.UserBottomSheetFragment
import profile.sheet.ProfileBottomSheetFragment

class ProfileNavigator(private val context: Context, private val featureHelper: FeatureHelper) {
    /**
     * Because these are custom getters, every access returns a new provider object rather than a
     * cached one.
     */
    val privacySettingsLauncher: IntentProvider
        get() = IntentProvider { this.privacySettingsIntent }
    val kycLauncher: IntentProvider get() = IntentProvider { kycIntent }
    val manageProfileLauncher: IntentProvider
        get() = IntentProvider { this.manageProfileIntent }
    val notificationCenterLauncher: IntentProvider
        get() = IntentProvider { this.notificationCenterIntent }
    val editProfileLauncher: IntentProvider get() = IntentProvider { editProfileIntent }
    val aboutLauncher: IntentProvider get() = IntentProvider { aboutIntent }
    val appearanceLauncher: IntentProvider get() = IntentProvider { appearanceIntent }
    val bottomSheetLauncher: BottomSheetProvider
        get() = BottomSheetProvider { bottomSheet }
    /**
     * The parameters are captured by the lambda, so any missing-argument failure shows up only
     * when the provider's lambda runs, not when this launcher is created.
     */
    fun userProfileSheetLauncher(parameters: MateProfileArgs): BottomSheetProvider {
        return BottomSheetProvider { createUserProfileSheet(parameters) }
    }

    /**
     * Precedence is mate, then uuid, then user: if mate and uuid are both set, the uuid is
     * ignored. If all three are null, check throws IllegalStateException with the given message.
     */
    private fun createUserProfileSheet(parameters: MateProfileArgs): BottomSheetDialogFragment {
        val mate = parameters.mate
        val mateId = parameters.uuid
        val user: CorporateCoreUser? = parameters.user
        check(!(mate == null && mateId == null && user == null)) { "To show a user profile, you should pass mate object, mate id or collaborator object" }
        if (mate != null) return UserBottomSheetFragment.newMateInstance(mate)
        if (mateId != null) return UserBottomSheetFragment.newMateIdInstance(mateId)
        // Reaching this line means mate and uuid were both null, so the check above guarantees
        // user is non-null here.
        return UserBottomSheetFragment.newCollaboratorInstance(user!!)
    }

    /**
     * Like the other private getters, this reads the context held by the navigator, so the Intent
     * is built against that Context.
     */
    private val appearanceIntent: Intent get() = AppearanceActivity.createIntent(context)
    private val editProfileIntent: Intent get() = EditUserProfileActivity.createIntent(context)
    private val aboutIntent: Intent get() = AboutActivity.createIntent(context)
    private val bottomSheet: BottomSheetDialogFragment
        get() = ProfileBottomSheetFragment.newInstance()
    private val privacySettingsIntent: Intent get() = PrivacySettingsActivity.createIntent(context)
    private val notificationCenterIntent: Intent get() = NotificationCenterActivity.createIntent(context)
    private val manageProfileIntent: Intent get() = ManageProfileActivity.createIntent(context)
    private val kycIntent: Intent
        get() {
            return KycOnBoardingActivity.createIntent(context)
        }
}
