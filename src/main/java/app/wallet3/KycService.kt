/*
 * Declares verification state as StateFlows that always hold a current value, plus suspending
 * start, submit and refresh calls returning a Result with a NetworkError on failure; startKyc
 * takes user details in one of the two KycUserData shapes.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.kyc.KycState
import java.time.LocalDate
import kotlinx.coroutines.flow.StateFlow
import result.Result

interface KycService {
    val isVerified: StateFlow<Boolean>
    val isKycRequired: StateFlow<Boolean>

    fun observeKycState(): StateFlow<KycState?>

    suspend fun startKyc(
        redirectUrl: String,
        userData: KycUserData,
    ): Result<NetworkError, String>

    suspend fun submitKyc(): Result<NetworkError, Unit>

    suspend fun refreshKyc(): Result<NetworkError, Unit>


    /**
     * Sealed, so callers of startKyc pass either Partial, with names and birth date only, or Full,
     * which adds address, fiscal code and the isUSPerson flag.
     */
    sealed interface KycUserData {

        data class Partial(
            val lastName: String,
            val firstName: String,
            val dateOfBirth: LocalDate,
        ) : KycUserData {
            /**
             * True if any one of the three fields differs; for example, equal names with a birth
             * date other than user.parseBirthday() still give true.
             */
            fun isDifferentFrom(user: User): Boolean {
                return (
                    this.lastName != user.lastName ||
                        this.firstName != user.firstName ||
                        this.dateOfBirth != user.parseBirthday()
                    )
            }
        }

        data class Full(
            val lastName: String,
            val firstName: String,
            val dateOfBirth: LocalDate,
            val street: String,
            val street2: String,
            val zipCode: String,
            val city: String,
            val country: String,
            val fiscalCode: String,
            val isUSPerson: Boolean,
        ) : KycUserData
    }


}
