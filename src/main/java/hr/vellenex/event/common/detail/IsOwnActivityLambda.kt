package hr.vellenex.event.common.detail

/**
 * Determines whether the user is the organizer of the current activity,
 * by comparing the activity's organizer UUID with the user's UUID.
 */
class IsOwnActivityLambda {
    suspend operator fun invoke(
        activity: hr.vellenex.core.remotemodels.activities.SocialActivity,
        user: hr.vellenex.core.remotemodels.User
    ): Boolean {
        // Ownership is decided only by the two UUIDs being equal. No other user fields are
        // compared.
        return activity.organizer.uuid == user.uuid
    }
}
