/*
 * Clears user fields whose features are turned off, mutating the given object and returning that
 * same instance. Job title and teams are each cleared independently.
 */
package app.common

import hr.vellenex.core.remotemodels.feature.FeatureSet
import hr.vellenex.core.remotemodels.userengagement.UserEngagement

class UserEngagementFilter(private val featureHelper: FeatureHelper) {
    /**
     * Reads the flags from featureHelper at call time.
     */
    fun stripDisabledFeatures(engagementUser: UserEngagement): UserEngagement {
        if (!featureHelper.isJobTitleEnabled()) {
            engagementUser.jobTitle = null
        }
        if (!featureHelper.isTeamsEnabled()) {
            engagementUser.setTeams(null)
        }
        return engagementUser
    }

    /**
     * Uses the supplied featureSet instead of featureHelper, for callers that already hold one.
     */
    fun stripDisabledFeaturesFor(
        engagementUser: UserEngagement,
        featureSet: FeatureSet
    ): UserEngagement {
        if (!featureSet.isJobTitleEnabled) {
            engagementUser.jobTitle = null
        }
        if (!featureSet.isTeamsEnabled) {
            engagementUser.setTeams(null)
        }
        return engagementUser
    }

    /**
     * Checks each user against featureHelper and changes it in place. The returned list holds the
     * same objects.
     */
    fun stripDisabledFeaturesForAll(users: List<UserEngagement>): List<UserEngagement> =
        users.map { stripDisabledFeatures(it) }
}
