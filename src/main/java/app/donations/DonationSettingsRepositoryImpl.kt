/*
 * Creates, updates and toggles a user's donation settings through a DonationRepository, choosing
 * the call from the user's existing settings list. updateDonationSettings flips a setting's status
 * and sends small-change settings to processSmallChange. processSmallChange checks which charities
 * already have active small change before handing off to findOrCreateSmallChange. Two cases make
 * no repository call and return an UnknownError: a single or untyped setting, and a charity that
 * is active together with other charities.
 */
package app.donations

import androidx.compose.runtime.internal.StabilityInferred
import app.donation.DonationRepository
import hr.vellenex.core.remotemodels.donation.DonationStatus
import hr.vellenex.core.remotemodels.donation.DonationType
import app.result.Result2
import app.result.toErr
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.remotemodels.donation.UserDonationSettings

@StabilityInferred(parameters = 0)
internal class DonationSettingsRepositoryImpl(
    private val donationService: DonationRepository
) : DonationSettingsRepository {

    override suspend fun findOrCreateSmallChange(
        charityId: String,
        userDonationSettings: List<UserDonationSettings>
    ): Result2<NetworkError, UserDonationSettings> {
        // Only the first small-change setting for this charity is used. If none exists, a new one
        // is created already ACTIVATED with boosterValue 1; otherwise the existing one is sent
        // back as an update.
        return when (val smallChange = userDonationSettings
            .firstOrNull { it.donationType == DonationType.SMALL_CHANGE && it.charityId == charityId }) {
            null -> {
                donationService.createUserDonationSettings(
                    UserDonationSettings(
                        charityId = charityId,
                        status = DonationStatus.ACTIVATED,
                        donationType = DonationType.SMALL_CHANGE,
                        boosterValue = 1,
                    )
                )
            }

            else -> {
                donationService.updateUserDonationSettings(smallChange)
            }
        }
    }

    override suspend fun updateDonationSettings(
        charityId: String,
        userDonationSetting: UserDonationSettings,
        userDonationSettings: List<UserDonationSettings>
    ): Result2<NetworkError, UserDonationSettings> {
        // Toggle between activated and paused
        userDonationSetting.status = when (userDonationSetting.status) {
            DonationStatus.ACTIVATED -> DonationStatus.PAUSED
            DonationStatus.PAUSED -> DonationStatus.ACTIVATED
            // A setting with no status keeps none. The toggle changes the caller's own object, so
            // the caller sees the new status even if the request later fails.
            null -> null
        }

        return when (userDonationSetting.donationType) {
            DonationType.RECURRENT -> {
                donationService.updateUserDonationSettings(userDonationSetting)
            }

            DonationType.SMALL_CHANGE -> {
                processSmallChange(charityId, userDonationSettings)
            }

            DonationType.SINGLE, null -> {
                UnknownError(Throwable("Single donation type should not be processed here")).toErr()
            }
        }
    }

    override suspend fun processSmallChange(
        charityId: String,
        userDonationSettings: List<UserDonationSettings>
    ): Result2<NetworkError, UserDonationSettings> {
        // Example: small change is active for charities A and B and charityId is A. The list is
        // neither empty nor all A, but A is in it, so the result is DuplicateSmallChangeError.
        // With only B active, charityId A falls through to findOrCreateSmallChange.
        val activeSmallChanges = userDonationSettings
            .filter { it.donationType == DonationType.SMALL_CHANGE && it.status == DonationStatus.ACTIVATED }

        if (activeSmallChanges.isEmpty()) {
            return findOrCreateSmallChange(
                charityId,
                userDonationSettings
            )
        }

        if (activeSmallChanges.all { it.charityId == charityId }) {
            return findOrCreateSmallChange(
                charityId,
                userDonationSettings
            )
        }

        // This charity is active together with other charities
        if (activeSmallChanges.any { it.charityId == charityId }) {
            return UnknownError(DuplicateSmallChangeError).toErr()
        }

        return findOrCreateSmallChange(
            charityId,
            userDonationSettings
        )
    }
}
