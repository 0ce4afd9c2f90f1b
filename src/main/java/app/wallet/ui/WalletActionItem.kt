/*
 * Lists the entries a wallet's actions menu can offer, each with a title string, an optional
 * subtitle string and an icon. None of the entries sets the two colour lambdas, so all of them
 * leave those lambdas null.
 */
package app.wallet.ui

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import designsystem.theme.Icon2
import hr.vellenex.client.R

/** An entry of a wallet's actions menu: its title, an optional subtitle, its icon and, where set, its label and icon colours. */
enum class WalletActionItem(
    @StringRes val titleRes: Int,
    @StringRes val subtitleRes: Int?,
    val icon: Icon2,
    val labelColor: (@Composable () -> Color)? = null,
    val iconTint: (@Composable () -> Color)? = null,
) {
    WHERE_TO_SPEND(R.string.wallet_action_where_to_spend, null, Icon2.ShoppingBag),
    HELP_AND_CONTACT(R.string.wallet_action_help_and_contact, null, Icon2.Information),
    MV_FAQ(R.string.wallet_action_mv_faq, null, Icon2.Bulb),
    GIFT_FAQ(R.string.wallet_action_gift_faq, null, Icon2.Bulb),
    REPLAY_ON_BOARDING(R.string.wallet_action_replay_on_boarding, null, Icon2.Update),
    WRONGLY_REFUSED_PAYMENT(R.string.wallet_action_wrongly_refused_payment, null, Icon2.Flag),
    CHECK_ELIGIBILITY(R.string.wallet_action_check_eligibility, null, Icon2.Receipt),
    REFUND_REQUEST(R.string.wallet_action_refund_request, null, Icon2.Refund),
    /**
     * ARCHIVE and UNARCHIVE share the Archive icon, so only their titles tell them apart.
     */
    ARCHIVE(R.string.wallet_action_archive, null, Icon2.Archive),
    UNARCHIVE(R.string.wallet_action_unarchive, null, Icon2.Archive),
    /**
     * The two top-up entries share the same subtitle string and the same icon and differ only in
     * title. They are the only entries with a subtitle.
     */
    TOP_UP_TURN_ON(R.string.wallet_action_top_up_turn_on, R.string.wallet_action_top_up_subtitle, Icon2.Switch),
    TOP_UP_TURN_OFF(R.string.wallet_action_top_up_turn_off, R.string.wallet_action_top_up_subtitle, Icon2.Switch),
}
