/*
 * Pages notifications from the repository, using creation timestamps as keys. Each load passes a
 * timestamp key and pageSize to the repository. It drops every notification whose parsed type or
 * template is missing from the companion lists, then hands Paging the next key. A refresh always
 * starts from the clock's current time. Loading only moves forward, since no previous key is ever
 * produced, and repository errors become Paging error results through the error mapper.
 */
package app.feed.delegates

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.common.ErrorMessageMapper
import app.result.Err
import app.result.Ok
import app.util.TimeSource
import app.wallet3.NotificationRepository
import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import hr.vellenex.core.remotemodels.notifications.NotificationType
import java.time.OffsetDateTime

class NotificationPagingSource(
  private val repository: NotificationRepository,
  private val pageSize: Int,
  private val clock: TimeSource,
  private val networkErrorExtractor: ErrorMessageMapper,
) : PagingSource<OffsetDateTime, Notification>() {

  /**
   * Returns the createdAt of the loaded item closest to the last accessed position, or null when
   * Paging has no anchor yet or finds no item near it.
   */
  override fun getRefreshKey(state: PagingState<OffsetDateTime, Notification>): OffsetDateTime? {
    return state.anchorPosition?.let { anchorPosition ->
      state.closestItemToPosition(anchorPosition)?.createdAt
    }
  }

  override suspend fun load(
    params: LoadParams<OffsetDateTime>,
  ): LoadResult<OffsetDateTime, Notification> {
    // A refresh always restarts from the current clock time, and any later load that arrives
    // without a key falls back to the same time.
    val key =
      when (params) {
        is LoadParams.Refresh -> clock.offsetDateTime()
        else -> params.key ?: clock.offsetDateTime()
      }

    // The timestamp key and pageSize go straight to the repository. An Err is turned into a
    // throwable by the error mapper and returned as LoadResult.Error, which Paging reports as an
    // error load state.
    return when (val result = repository.fetchNotifications(key, itemsPerPage = pageSize)) {
      is Ok -> {
        // The next key is read from this unfiltered list, so filtering never moves the cursor. If
        // three notifications arrive and one has an unlisted template, the page shows two, but
        // nextKey is still the createdAt of the first fetched item. An empty fetch gives a null
        // nextKey, which ends paging, and the null prevKey means nothing is ever loaded before the
        // first page.
        val notifications = result.value

        // Only notifications with a supported type and template are shown
        LoadResult.Page(
          data = notifications
            .filter { it.parseType() in ALLOWED_TYPES && it.parseTemplate() in ALLOWED_TEMPLATES },
          prevKey = null,
          nextKey = notifications.firstOrNull()?.createdAt
        )
      }
      is Err ->
        LoadResult.Error(
          throwable = networkErrorExtractor.toThrowable(result.error),
        )
    }
  }

  companion object {
    /**
     * Templates a notification must match, through parseTemplate, to be shown; every fetched item
     * is checked by list membership.
     */
    private val ALLOWED_TEMPLATES = listOf(
      NotificationTemplate.SOCIAL_ACTIVITY_INVITATION,
      NotificationTemplate.SOCIAL_ACTIVITY_CREATION,
      NotificationTemplate.SOCIAL_ACTIVITY_DELETION,

      NotificationTemplate.SOCIAL_BIRTHDAY_STARTING_SOON,
      NotificationTemplate.SOCIAL_BIRTHDAY_STARTED,
      NotificationTemplate.SOCIAL_ONBOARDING_STARTED,
      NotificationTemplate.SOCIAL_PRO_BIRTHDAY_STARTED,
      NotificationTemplate.SOCIAL_PRO_BIRTHDAY_STARTING_SOON,
      NotificationTemplate.SOCIAL_PRAISE_INVITATION,
      NotificationTemplate.SOCIAL_PRAISE_CELEBRATION,
      NotificationTemplate.SOCIAL_INVITATION_RENEWED,
      NotificationTemplate.SOCIAL_LEARNING_POT,
      NotificationTemplate.SOCIAL_LEARNING_CELEBRATION,

      NotificationTemplate.SOCIAL_ACTIVITY_NEW_AVAILABILITY,
      NotificationTemplate.SOCIAL_ACTIVITY_UPDATED,
      NotificationTemplate.SOCIAL_ACTIVITY_ATTENDING_REMINDER,
      NotificationTemplate.ENGAGEMENT_CAMPAIGN_REMINDER,
      NotificationTemplate.ENGAGEMENT_CAMPAIGN_CREATED,


      NotificationTemplate.NEOBANK_KYC_FAILED_TO_ISSUER,
      NotificationTemplate.NEOBANK_KYC_VALIDATED_TO_ISSUER,

      NotificationTemplate.NEOBANK_PAYMENT_REQUEST_TO_RECIPIENT,
      NotificationTemplate.NEOBANK_PAYMENT_REQUEST_REFUSED_TO_ISSUER,
      NotificationTemplate.NEOBANK_PAYMENT_REQUEST_ACCEPTED_TO_ISSUER,
      NotificationTemplate.NEOBANK_RELAUNCHED_PAYMENT_REQUEST_TO_RECIPIENT,
      NotificationTemplate.NEOBANK_PAYMENT_TO_RECIPIENT,
      NotificationTemplate.NEOBANK_FAILED_PAYMENT_TO_ISSUER,

      NotificationTemplate.NEOBANK_RECEIVED_ANONYMOUS_CONTRIBUTION_WITH_AMOUNT_TO_CREATOR,
      NotificationTemplate.NEOBANK_RECEIVED_ANONYMOUS_CONTRIBUTION_TO_CREATOR,
      NotificationTemplate.NEOBANK_RECEIVED_HIDDEN_CONTRIBUTION_TO_CREATOR,
      NotificationTemplate.NEOBANK_FAILED_CONTRIBUTION_TO_CONTRIBUTOR,
      NotificationTemplate.NEOBANK_RECEIVED_CONTRIBUTION_TO_CREATOR,

      NotificationTemplate.NEOBANK_CLOSED_POT_TO_CONTRIBUTORS,
      NotificationTemplate.NEOBANK_CLOSED_POT_TO_CREATOR,

      NotificationTemplate.NEOBANK_WITHDRAWAL_TO_CONTRIBUTORS,
      NotificationTemplate.NEOBANK_FAILED_WITHDRAWAL_TO_CREATOR,
      NotificationTemplate.NEOBANK_WITHDRAWAL_TO_BANK_ACCOUNT_TO_CREATOR,
      NotificationTemplate.NEOBANK_WITHDRAWAL_TO_USER_WALLET_TO_CREATOR,
      NotificationTemplate.NEOBANK_WITHDRAWAL_TO_WALLET_TO_CREATOR,

      NotificationTemplate.NEOBANK_WALLET_FAILED_WITHDRAWAL_TO_BANK_ACCOUNT_TO_ISSUER,
      NotificationTemplate.NEOBANK_WALLET_WITHDRAWAL_TO_BANK_ACCOUNT_TO_ISSUER,


      NotificationTemplate.NEOBANK_POT_TRANSFER_FUND_KYC_FAILED,
      NotificationTemplate.NEOBANK_POT_RECEIVE_FUND_KYC_FAILED,
      NotificationTemplate.NEOBANK_POT_RECEIVE_FUND
    )

    /**
     * Types a notification must match through parseType; a notification is kept only when both its
     * type and its template are listed.
     */
    private val ALLOWED_TYPES = listOf(
      NotificationType.ACTIVITY,
      NotificationType.EVENT,
      NotificationType.CONTRIBUTION,
      NotificationType.CASHOUT,
      NotificationType.CONTRIBUTION,
      NotificationType.KYC,
      NotificationType.PAYMENT_REQUEST,
      NotificationType.WITHDRAWAL,
      NotificationType.P2P_PAYMENT,
      NotificationType.POT,
      NotificationType.OTHER
    )
  }
}
