package notifications.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import designsystem.color.ColorRes2
import app.resources2.StringResources
import designsystem.theme.Icon2
import designsystem.theme.ThemeTokens

/**
 * Each constant bundles one icon, two color ids and two string ids for a notification kind. Named
 * arguments let backgroundColor come before iconColor, unlike the constructor order.
 */
enum class NotificationType2(
    override val icon: Icon2,
    @ColorRes override val iconColor: Int,
    @ColorRes override val backgroundColor: Int,
    @StringRes override val title: Int,
    @StringRes override val description: Int
) : NotificationItem {


    /**
     * Constant names are the enum's name() values; renaming one changes what valueOf accepts and
     * what name() returns.
     */
    REFUND(
        icon = ThemeTokens.Icon2.Payments,
        backgroundColor = ColorRes2.refund_background,
        iconColor = ColorRes2.refund_icon,
        title = StringResources.notification_refund_title,
        description = StringResources.notification_refund_description
    ),

    POT(
        icon = ThemeTokens.Icon2.Gift,
        backgroundColor = ColorRes2.pot_background,
        iconColor = ColorRes2.pot_icon,
        title = StringResources.notification_pot_title,
        description = StringResources.notification_pot_description
    ),

    EVENT(
        icon = ThemeTokens.Icon2.Time,
        backgroundColor = ColorRes2.event_background,
        iconColor = ColorRes2.event_icon,
        title = StringResources.notification_event_title,
        description = StringResources.notification_event_description
    ),

    PRAISE(
        icon = ThemeTokens.Icon2.Praise,
        backgroundColor = ColorRes2.praise_background,
        iconColor = ColorRes2.praise_icon,
        title = StringResources.notification_praise_title,
        description = StringResources.notification_praise_description
    ),

    DIRECTORY(
        icon = ThemeTokens.Icon2.Directory,
        backgroundColor = ColorRes2.directory_background,
        iconColor = ColorRes2.directory_icon,
        title = StringResources.notification_directory_title,
        description = StringResources.notification_directory_description
    ),

    SURVEY(
        icon = ThemeTokens.Icon2.Chart,
        backgroundColor = ColorRes2.survey_background,
        iconColor = ColorRes2.survey_icon,
        title = StringResources.notification_survey_title,
        description = StringResources.notification_survey_description
    ),

    /**
     * Every constant must supply all five values, since no parameter has a default.
     */
    ANONYMOUS(
        icon = ThemeTokens.Icon2.Incognito,
        backgroundColor = ColorRes2.anonymous_background,
        iconColor = ColorRes2.anonymous_icon,
        title = StringResources.notification_anonymous_title,
        description = StringResources.notification_anonymous_description
    )
}
