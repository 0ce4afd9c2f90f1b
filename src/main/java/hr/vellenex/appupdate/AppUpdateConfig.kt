/*
 * Deserializable update settings that map snake_case keys to a version code, rollout end date and
 * minimum OS API level. The date is @Contextual, so the format in use must have a LocalDate
 * serializer registered at runtime or serialization of this class fails.
 */
package hr.vellenex.appupdate

import java.time.LocalDate
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AppUpdateConfig(
  @SerialName("app_version_code")
  val versionCode: Long,

  @SerialName("rollout_end_date")
  @Contextual
  val date: LocalDate,

  @SerialName("minimum_os_api_level") val minOsApiLevel: Int,

  ) {

  /**
   * Compares all three fields, as a generated data class equals would.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AppUpdateConfig) return false
    if (versionCode != other.versionCode) return false
    if (date != other.date) return false
    return minOsApiLevel == other.minOsApiLevel
  }

  override fun hashCode(): Int {
    var result = versionCode.hashCode()
    result = 31 * result + date.hashCode()
    result = 31 * result + minOsApiLevel
    return result
  }

  override fun toString(): String {
    return "AppUpdateConfig(versionCode=$versionCode, date=$date, minOsApiLevel=$minOsApiLevel)"
  }
}
