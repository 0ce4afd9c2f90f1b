package app.replay

class FeatureFlagEvaluator(
    val services: FeatureFlagSource
) : Function2<SessionConfig.SessionLimit, String, Boolean?> {
    override fun invoke(
        sessionLimit: SessionConfig.SessionLimit,
        name: String
    ): Boolean? {
        // An absent flag yields null, so callers can tell a missing flag from a disabled one.
        val flag = sessionLimit.featureFlags.firstOrNull { it.name == name } ?: return null
        val featureFlagVersion = Version(flag.version)
        val deviceVersion = Version("4.26.0")
        // The flag applies only when this SDK version is at least the flag's version.
        return deviceVersion >= featureFlagVersion && flag.enabled
    }
}
