package app.navigation

import app.wallet3.SocialActivityRepository

/** The sheet listing the users of one activity, such as those who celebrated it. */
data class CelebrationSheetArgs(
    val resourceId: String,
    val resourceType: SocialActivityRepository.ActivityListType,
) : BottomSheetDestination()
