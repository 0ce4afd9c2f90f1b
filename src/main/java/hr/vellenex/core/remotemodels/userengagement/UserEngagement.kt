/*
 * A user profile record that kotlinx.serialization builds from JSON, with @SerialName mapping keys
 * such as "id" and "first_name" onto properties, and that Android can also copy through a Parcel.
 * writeToParcel and UserEngagementCreator.createFromParcel must handle the same fields in the same
 * order. equals, hashCode and toString cover all eleven properties. teams and jobTitle are var, so
 * an instance's equality can change after it is built.
 */
package hr.vellenex.core.remotemodels.userengagement

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import java.time.LocalDate
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
class UserEngagement(
    @SerialName("id") override val uuid: String? = null,
    override val email: String? = null,
    @SerialName("first_name") override val firstName: String? = null,
    @SerialName("last_name") override val lastName: String? = null,
    @SerialName("avatar_url") override val avatarUrl: String? = null,
    private val programs: List<EngagementProgram>? = null,
    @SerialName("phone_number") override val phoneNumber: String? = null,
    @Contextual
    private val birthday: LocalDate? = null,
    private var teams: List<TeamPreviewEngagement>? = null,
    @SerialName("job_title") override var jobTitle: String? = null,
    private val nickname: String? = null,
) : CommonUserInfo, Parcelable {

    /**
     * Stores the given list reference as it is. Later equals and hashCode results use the new
     * list.
     */
    fun setTeams(teams: List<TeamPreviewEngagement>?) {
        this.teams = teams
    }

    /**
     * uuid is the property that JSON fills from the "id" key.
     */
    fun getId(): String? = uuid

    fun getNickname(): String? = nickname

    fun getBirthday(): LocalDate? = birthday

    fun getPrograms(): List<EngagementProgram>? = programs

    fun getTeams(): List<TeamPreviewEngagement>? = teams

    /**
     * Only the first team counts. The result is null when teams is null, when teams is empty, or
     * when that first team's name is null.
     */
    fun getTeamName(): String? {
        return teams?.firstOrNull()?.name
    }

    /**
     * Lists are compared with List equality, so two instances with element-equal programs and
     * teams are equal even if they hold different list objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserEngagement) return false

        if (uuid != other.uuid) return false
        if (email != other.email) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (avatarUrl != other.avatarUrl) return false
        if (programs != other.programs) return false
        if (phoneNumber != other.phoneNumber) return false
        if (birthday != other.birthday) return false
        if (teams != other.teams) return false
        if (jobTitle != other.jobTitle) return false
        if (nickname != other.nickname) return false

        return true
    }

    /**
     * Folds the same eleven fields that equals compares, each multiplied in with 31, with null
     * adding 0. Equal instances therefore get equal hashes.
     */
    override fun hashCode(): Int {
        var result = uuid?.hashCode() ?: 0
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (programs?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + (birthday?.hashCode() ?: 0)
        result = 31 * result + (teams?.hashCode() ?: 0)
        result = 31 * result + (jobTitle?.hashCode() ?: 0)
        result = 31 * result + (nickname?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserEngagement(" +
            "id=$uuid, " +
            "email=$email, " +
            "firstName=$firstName, " +
            "lastName=$lastName, " +
            "avatarUrl=$avatarUrl, " +
            "programs=$programs, " +
            "phoneNumber=$phoneNumber, " +
            "birthday=$birthday, " +
            "teams=$teams, " +
            "jobTitle=$jobTitle, " +
            "nickname=$nickname" +
            ")"
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Each list is written as a flag, then a size, then its elements. For example, two programs
     * are written as 1, 2, program0, program1, and a null list is written as a single 0. An empty
     * list is written as 1, 0, so it reads back as an empty list rather than null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(avatarUrl)
        if (programs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(programs.size)
            for (program in programs) {
                program.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(phoneNumber)
        // Uses Java serialization, which LocalDate supports; a null birthday is written as null.
        parcel.writeSerializable(birthday)
        // Copies the mutable property into a local so that the null check smart-casts it for the
        // loop.
        val teams = this.teams
        if (teams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(teams.size)
            for (team in teams) {
                team.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(jobTitle)
        parcel.writeString(nickname)
    }

    class UserEngagementCreator : Parcelable.Creator<UserEngagement> {
        /**
         * Reads fields in exactly the order writeToParcel writes them. Any change to one side must
         * be made on the other, or every later field is misread.
         */
        override fun createFromParcel(parcel: Parcel): UserEngagement {
            return UserEngagement(
                uuid = parcel.readString(),
                email = parcel.readString(),
                firstName = parcel.readString(),
                lastName = parcel.readString(),
                avatarUrl = parcel.readString(),
                programs = if (parcel.readInt() == 0) {
                    null
                } else {
                    val programsSize = parcel.readInt()
                    val programs = ArrayList<EngagementProgram>(programsSize)
                    for (i in 0 until programsSize) {
                        programs.add(EngagementProgram.CREATOR.createFromParcel(parcel))
                    }
                    programs
                },
                phoneNumber = parcel.readString(),
                birthday = parcel.readSerializable() as LocalDate?,
                teams = if (parcel.readInt() == 0) {
                    null
                } else {
                    val teamsSize = parcel.readInt()
                    val teams = ArrayList<TeamPreviewEngagement>(teamsSize)
                    for (i in 0 until teamsSize) {
                        // Gets the Parcelable.Creator of TeamPreviewEngagement from its reified
                        // type, where programs use EngagementProgram.CREATOR directly.
                        teams.add(parcelableCreator<TeamPreviewEngagement>().createFromParcel(parcel))
                    }
                    teams
                },
                jobTitle = parcel.readString(),
                nickname = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<UserEngagement?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserEngagement> = UserEngagementCreator()
    }
}
