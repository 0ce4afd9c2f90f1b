/*
 * Gives each kind of notification a fixed icon, an icon colour, a background colour, a title and a
 * description. The four Int values are resource ids, marked by the ColorRes and StringRes
 * annotations, so they must be resolved against app resources before drawing. Implementing
 * NotificationItem lets code that needs only these five values accept any entry.
 */
package notifications.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import designsystem.color.ColorResources
import app.resources2.StringResources
import designsystem.theme.Icon2
import designsystem.theme.ThemeTokens

/**
 * Entries pass their arguments by name, so they can list the background colour before the icon
 * colour, unlike the constructor, without swapping them. The constructor has no defaults, so a new
 * entry must supply all five values.
 */
enum class NotificationType(
    override val icon: Icon2,
    @ColorRes override val iconColor: Int,
    @ColorRes override val backgroundColor: Int,
    @StringRes override val title: Int,
    @StringRes override val description: Int
) : NotificationItem {


    /**
     * Resource names follow the entry's name in lowercase. REFUND, for example, uses
     * refund_background, refund_icon and notification_refund_title; the later entries repeat this
     * pattern.
     */
    REFUND(
        icon = ThemeTokens.Icon2.Payments,
        backgroundColor = ColorResources.refund_background,
        iconColor = ColorResources.refund_icon,
        title = StringResources.notification_refund_title,
        description = StringResources.notification_refund_description
    ),

    POT(
        icon = ThemeTokens.Icon2.Gift,
        backgroundColor = ColorResources.pot_background,
        iconColor = ColorResources.pot_icon,
        title = StringResources.notification_pot_title,
        description = StringResources.notification_pot_description
    ),

    EVENT(
        icon = ThemeTokens.Icon2.Time,
        backgroundColor = ColorResources.event_background,
        iconColor = ColorResources.event_icon,
        title = StringResources.notification_event_title,
        description = StringResources.notification_event_description
    ),

    PRAISE(
        icon = ThemeTokens.Icon2.Praise,
        backgroundColor = ColorResources.praise_background,
        iconColor = ColorResources.praise_icon,
        title = StringResources.notification_praise_title,
        description = StringResources.notification_praise_description
    ),

    DIRECTORY(
        icon = ThemeTokens.Icon2.Directory,
        backgroundColor = ColorResources.directory_background,
        iconColor = ColorResources.directory_icon,
        title = StringResources.notification_directory_title,
        description = StringResources.notification_directory_description
    ),

    SURVEY(
        icon = ThemeTokens.Icon2.Chart,
        backgroundColor = ColorResources.survey_background,
        iconColor = ColorResources.survey_icon,
        title = StringResources.notification_survey_title,
        description = StringResources.notification_survey_description
    ),

    /**
     * ANONYMOUS follows the same pattern with the incognito icon. Its title and description come
     * from its own anonymous_ resources, not from another kind's.
     */
    ANONYMOUS(
        icon = ThemeTokens.Icon2.Incognito,
        backgroundColor = ColorResources.anonymous_background,
        iconColor = ColorResources.anonymous_icon,
        title = StringResources.notification_anonymous_title,
        description = StringResources.notification_anonymous_description
    )
}
