/*
 * Gathers a project's endpoint and id, both API error configurations, its feature settings and its
 * encryption public key with that key's id.
 */
package crash.report

internal class ProjectConfiguration(
    val projectEndpoint: String?,
    val csProjectId: Int?,
    val apiErrorConfiguration: ApiErrorConfiguration?,
    val apiErrorConfigurationV2: ApiErrorConfigurationV2?,
    val featureConfiguration: ActivityParticipant,
    val encryptionPublicKey: String?,
    val encryptionPublicKeyId: Long?
)
