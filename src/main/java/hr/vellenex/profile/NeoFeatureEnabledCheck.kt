package hr.vellenex.profile

import hr.vellenex.core.remotemodels.feature.UserNeoFeatures

internal object NeoFeatureEnabledCheck : (UserNeoFeatures) -> Boolean {
    override fun invoke(userNeoFeatures: UserNeoFeatures) = userNeoFeatures.isWalletsEnabled
}
