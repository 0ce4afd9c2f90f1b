/*
 * One-shot requests from the card list view model that the fragment turns into an activity launch,
 * a dialog or an opened link.
 */
package hr.vellenex.feature.card.list

import android.net.Uri
import hr.vellenex.core.remotemodels.card.LunchrCard

sealed interface ListEvent {
    class OpenDeeplink(val card: LunchrCard) : ListEvent
    class ShowInfo(val card: LunchrCard) : ListEvent
    class OpenLink(val uri: Uri) : ListEvent
    class RemoveCard(val card: LunchrCard) : ListEvent
    class AddCard(val card: LunchrCard) : ListEvent
    object OrderCard : ListEvent
}
