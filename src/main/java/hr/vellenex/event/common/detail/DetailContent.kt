/*
 * Groups detail-screen content by implementing one of two sealed sub-interfaces, header or list
 * item, so consumers can split and exhaustively match content by kind.
 */
package hr.vellenex.event.common.detail

import hr.vellenex.event.common.participants.ParticipantsDetailsViewModel

sealed interface DetailContent {
    class ActivityHeaderContent(
        val activityId: ParticipantsDetailsViewModel.ActivityIdentity,
    ) : DetailHeaderItem

    class ConfirmButtonContent(
        val title: String,
        val confirmPressed: () -> Unit,
    ) : DetailListItem

    class OptionMenuContent(
        val menu: List<OptionMenu>,
    ) : DetailListItem

    class BeneficiaryMenuContent(
        val menu: List<BeneficiaryOption>,
    ) : DetailListItem
}
