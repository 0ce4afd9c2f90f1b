/*
 * Shows a wallet's refund requests as a paged list with pull-to-refresh, and shows the selected
 * request's detail in the sheet body. RefundRequestsList gets the refund type and view model,
 * turns the paging refresh state into a ListState, and links selection, sheet visibility and view
 * model events. RefundRequestsListBody only draws: it takes that state and the callbacks, which
 * all lead back to view model methods. Selecting a request shows the sheet. Hiding the sheet calls
 * clearSelection on the view model.
 */
package app.refunds

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemContentType
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import app.ui.common.defaultPlaceholder
import app.ui.error.ErrorEmptyState
import app.resources2.StringResources.ResourceIds
import app.wallet3.BenefitRefundService
import composables.refund.BenefitRefundRequestDetail
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
public fun SheetContentHost.RefundRequestsList(
  wallet: Wallet,
  scaffoldState: ToastSheetState,
  goToHelpScreen: () -> Unit,
  openExternalUrl: (String) -> Unit,
  modifier: Modifier = Modifier,
  connection: NestedScrollConnection = rememberNestedScrollInteropConnection(),
) {
  // Only SUBVENTION and MOBILITY wallets map to a refund type and have refund requests; for every
  // other wallet type the list draws nothing (its view model takes a refund type).
  val refundType =
    when (wallet.walletType) {
      WalletType.SUBVENTION -> BenefitRefundService.BenefitRefundType.Subvention
      WalletType.MOBILITY -> BenefitRefundService.BenefitRefundType.Mobility
      else -> null
    } ?: return
  // The view model is built with the wallet and the resolved refund type as parameters.
  val viewModel: RefundViewModel =
    koinViewModel<RefundViewModel> { parametersOf(wallet, refundType) }
  val loading by viewModel.loading.collectAsStateWithLifecycle()
  val data = viewModel.pagedData.collectAsLazyPagingItems()
  // The order of checks matters. An error wins over loading, and loading wins over empty. For
  // example, a refresh that is Loading with itemCount 0 gives LOADING, not NO_ITEMS, so the empty
  // message does not flash while the first page loads. A finished refresh with 0 items gives
  // NO_ITEMS.
  val state : ListState = when {
    data.loadState.refresh is LoadState.Error -> ListState.ERROR
    data.loadState.refresh == LoadState.Loading -> ListState.LOADING
    data.itemCount == 0 -> ListState.NO_ITEMS
    else -> ListState.LOADED
  }
  val requestDetail by viewModel.selectedRequest.collectAsStateWithLifecycle()
  // This effect runs on first composition and again each time the sheet's visibility changes. It
  // calls clearSelection only when the sheet is not visible.
  LaunchedEffect(scaffoldState.isSheetVisible) {
    if (!scaffoldState.isSheetVisible) viewModel.clearSelection()
  }
  // Selecting a request shows its detail in the sheet body.
  LaunchedEffect(requestDetail) {
    // The effect is keyed on the request value, so it runs again only when the selected value
    // changes.
    if (requestDetail != null) scaffoldState.showWithDismissAction()
  }
  // Each event is handled as it arrives, so one equal to the previous (a second help tap) runs again.
  LaunchedEffect(viewModel) {
    viewModel.events.collect { event ->
      when (event) {
        is RefundViewModel.Event.OpenUrl -> openExternalUrl(event.url)
        // The detail's support button is wired to viewModel.dismiss. The Dismiss event it sends
        // ends up here and opens the help screen.
        RefundViewModel.Event.Dismiss -> goToHelpScreen()
        is RefundViewModel.Event.ShowMessage -> scaffoldState.showMessage(event.message, event.type)
      }
    }
  }
  // Taps on a row call refreshRequest with that request, and the detail's cancel button calls
  // requestRefund. The view model's loading flag is passed only to the cancel button's loading
  // state.
  RefundRequestsListBody(
    listState = state,
    loadState = data.loadState.refresh,
    pagingItems = data,
    request = requestDetail,
    onDismiss = viewModel::dismiss,
    onOpenUrl = viewModel::openUrl,
    onRefresh = viewModel::refreshPages,
    onRequestClicked = viewModel::refreshRequest,
    onCancel = viewModel::requestRefund,
    loading = loading,
    connection = connection,
    modifier = modifier

  )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SheetContentHost.RefundRequestsListBody(
  listState: ListState,
  loadState: LoadState,
  pagingItems: LazyPagingItems<RefundListItem>,
  request: BenefitRefundRequest?,
  onDismiss: () -> Unit,
  onOpenUrl: (String) -> Unit,
  onRefresh: () -> Unit,
  onRequestClicked: (BenefitRefundRequest) -> Unit,
  onCancel: (BenefitRefundRequest) -> Unit,
  loading: Boolean,
  connection: NestedScrollConnection,
  modifier: Modifier = Modifier,
) {
  // The detail is only placed in the body while a request is selected; with no selection the body
  // keeps what the wallet page put there (its onboarding).
  if (request != null) setBodyContent {
    // The detail column fills the sheet body on the primary background colour.
    Column(modifier = Modifier.background(AppTheme.colors.background.primary).fillMaxSize()) {
      BenefitRefundRequestDetail(
        request = request,
        onAttachmentClicked = onOpenUrl,
        onSupportClicked = onDismiss,
        onCancelClicked = { onCancel(request) },
        cancelLoading = loading,
      )
    }
  }
  // This is taken from the refresh load state, so the indicator spins during the first load as
  // well as during a pull.
  val isRefreshing = loadState is LoadState.Loading
  val pullRefreshState = rememberPullRefreshState(refreshing = isRefreshing, onRefresh = onRefresh)
  Box(modifier = Modifier.pullRefresh(pullRefreshState)) {
    Crossfade(
      targetState = listState,
      label = "Crossfade",
    ) { targetState ->
      when (targetState) {
        ListState.LOADING,
        ListState.LOADED,
        ->
          Box(modifier = modifier) {
            // The LOADING state draws this same list, and the placeholder modifier is turned on
            // while refresh is Loading.
            LazyColumn(
              modifier =
                Modifier.fillMaxSize()
                  .background(AppTheme.colors.background.primary)
                  .defaultPlaceholder(loadState == LoadState.Loading)
                  .nestedScroll(connection),
              contentPadding = PaddingValues(top = 20.dp, bottom = 70.dp),
              verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
              // The content type is the item's class, so the list reuses compositions only between
              // rows of the same kind. Reading pagingItems[index] is also what makes the paging
              // library fetch pages near that index.
              items(
                count = pagingItems.itemCount,
                contentType = pagingItems.itemContentType { it::class },
              ) { index ->
                when (val item = pagingItems[index]) {
                  // A null entry is a slot whose page has not arrived yet. Null is passed to
                  // BenefitRefundItem for that row.
                  null -> BenefitRefundItem(null)

                  is RefundListItem.RequestItem -> {
                    BenefitRefundItem(
                      item.request,
                      onClick = { onRequestClicked(item.request) },
                    )
                  }

                  is RefundListItem.SeparatorItem -> SectionTitle(stringResource(item.titleRes))
                  else -> Unit
                }
              }
            }
          }

        // Shown only once a refresh finished without error and returned zero items.
        ListState.NO_ITEMS ->
          ErrorEmptyState(
            emojiIcon = "🙈",
            title = stringResource(ResourceIds.refundRequestsEmptyMessage),
            modifier =
              Modifier
                .align(Alignment.Center)
                .fillMaxSize(),
            true,
          )

        // Retry uses the same refresh callback as pull-to-refresh.
        ListState.ERROR -> InitialLoadingError(onRetryPressed = onRefresh)
        else -> Unit
      }
      // The indicator is left out in the error state, where the retry control is the way to
      // reload.
      if (listState != ListState.ERROR) {
        PullRefreshIndicator(
          refreshing = isRefreshing,
          state = pullRefreshState,
          modifier = Modifier.align(Alignment.TopCenter),
        )
      }
    }
  }
}
