/*
 * Holds the immutable display state of one benefit row: its chip styling, title, amount and a
 * status. The status is either available, with progress and a click action, or unavailable, with
 * optional notice data. The nested types only contain one another and have no behavior or shared
 * state.
 */
package benefits2

import app.common.StringValue

/**
 * As a data class, two items with equal fields compare equal, and copy can replace one field, such
 * as status, and keep the rest.
 */
data class BenefitUiItem(
  val id: String,
  val type: BenefitType,
  val chipData: ChipData,
  val title: String,
  val titleDetails: TitleDetails,
  val isCompact: Boolean,
  val description: String?,
  val amount: StringValue,
  val status: ItemStatus,
) {
  enum class ChipBackground {
    BenefitsGiftBackgroundDefault,
    SocialPulseBackgroundDefault,
    SocialPraiseBirthdayBackgroundDefault,
  }

  enum class ChipIcon {
    Refund,
    ShoppingBag,
    Gift,
    Bravo,
  }

  enum class ChipIconTint {
    SocialPraiseBirthdayContentDefault,
    SocialPulseContentSelected,
    BenefitsGiftContentDefault,
  }

  enum class TextColor {
    Primary,
    ContentSuccess,
    PersonalWalletContent,
    ContentSubdued,
  }

  enum class NoticeTone {
    Contrast,
    Warning,
  }

  enum class StatusIcon {
    Clock,
    Information,
  }

  data class ChipData(
    val backgroundColor: ChipBackground,
    val icon: ChipIcon,
    val iconTint: ChipIconTint,
    val label: StringValue,
  )

  enum class BenefitType {
    REFUND,
    SHOP,
    WALLET,
  }

  data class TitleDetails(
    val value: StringValue,
    val color: TextColor,
  )

  /**
   * A when over ItemStatus covers both cases without else, and an Unavailable can hold null data.
   */
  sealed interface ItemStatus {
    data class Available(
      val availableData: AvailableData,
    ) : ItemStatus

    data class Unavailable(
      val unavailableData: UnavailableData?,
    ) : ItemStatus
  }

  /**
   * Both cases accept null for their walletId or slug.
   */
  sealed interface ClickAction {
    data class WalletAction(
      val type: BenefitType,
      val walletId: String?,
    ) : ClickAction

    data class VelreNexAction(
      val slug: String?,
    ) : ClickAction
  }

  data class AvailableData(
    val progressData: ProgressBarData,
    val message: StringValue,
    val buttonLabel: StringValue,
    val clickActionData: ClickAction,
  )

  data class ProgressBarData(
    val max: Int,
    val value: Int,
  )

  data class UnavailableData(
    val title: StringValue,
    val description: StringValue?,
    val type: NoticeTone,
    val icon: StatusIcon,
  )
}
