/*
 * Defines options-menu entries as singleton objects plus one data class, each fixing an icon, a
 * title string resource, optional right-side text and a color. Most entries keep the defaults: no
 * right text and the primary content color. The color is a @Composable lambda, so the theme lookup
 * runs when the menu is drawn rather than when the object is created.
 */
package hr.vellenex.event.common.detail

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape1
import designsystem.theme.DefaultShape5
import designsystem.theme.Icon2
import app.resources2.StringResources

sealed class OptionMenu(
    val icon: Icon2,
    @StringRes val titleRes: Int,
    val rightText: String? = null,
    val color: @Composable () -> Color = { AppTheme.colors.content.primary },
) {
    object ReportOption : OptionMenu(DefaultShape5, StringResources.contribute)
    object LeaveOption : OptionMenu(Icon2.CardUse, StringResources.leave)
    object CalendarOption : OptionMenu(DefaultShape1, StringResources.calendar)
    object ShareOption : OptionMenu(Icon2.CalendarAdd, StringResources.share)
    object ReminderOption : OptionMenu(Icon2.Lock, StringResources.reminder)
    // Overrides only the color, using the theme's destructive main color.
    object DeleteOption : OptionMenu(Icon2.Trash, StringResources.delete, color = { AppTheme.colors.content.destructive.main },)
    object CopyOption : OptionMenu(Icon2.Route, StringResources.copy)
    object ExportOption : OptionMenu(Icon2.Invite, StringResources.export)
    object PinOption : OptionMenu(Icon2.Unlock, StringResources.pin)
    object MuteOption : OptionMenu(Icon2.ArrowRight, StringResources.mute)
    object PrintOption : OptionMenu(Icon2.Link, StringResources.print)
    object InviteOption : OptionMenu(Icon2.Clock, StringResources.invite)
    object EditOption : OptionMenu(Icon2.UserSettings, StringResources.edit)
    object ArchiveOption : OptionMenu(Icon2.Edit, StringResources.archive)
    object MessageOption : OptionMenu(Icon2.Share, StringResources.message)
    // Right text is the count as decimal digits, so count 12 shows "12"; as a data class, entries
    // with equal counts are equal.
    data class ShowInvitees(val count: Int) : OptionMenu(Icon2.Team, StringResources.showInvitees, rightText = count.toString())
}
