package app.navigation

import hr.vellenex.widget.helper.interfaces.CommonUserInfo

data object DirectoryDestination : NavDestination

/** The name the directory deep link uses. */
typealias IconBadge = DirectoryDestination

/** The name the directory feature descriptor uses. */
typealias DirectoryScreenNavKey = DirectoryDestination

/** A sheet listing users under a description. */
data class DirectorySheet(val icon: String, val content: List<CommonUserInfo>) : BottomSheetDestination()

/** The name the directory navigator uses. */
typealias IconContent = DirectorySheet
