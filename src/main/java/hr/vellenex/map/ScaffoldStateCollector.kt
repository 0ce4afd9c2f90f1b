/*
 * Maps each emitted profile state onto the fragment's scaffold state. It shows a failure toast,
 * shows or resets the sheet, or does nothing. Dismissal callbacks report back to the map view
 * model the fragment provides.
 */
package hr.vellenex.map

import actionsmenu.ToastType
import android.content.res.Resources
import app.profile.state.Content
import app.profile.state.MapLoadingState
import app.profile.state.MapStateBase
import app.profile.state.ProfileState
import app.resources2.StringResources.ResourceIds

internal suspend fun ScaffoldStateCollector(
    it: ProfileState,
    fragment: EvviNoFragment,
    resources: Resources,
) {
    // Branches match top to bottom. ShowMerchantsList and MapStateBase deliberately do nothing,
    // and MapLoadingState is tested first, so its states never reach the MapStateBase branch.
    when (it) {

        is ProfileState.ShowError -> {
            // Every error shows the same generic error string as a failure toast, whatever caused
            // it.
            EvviNoFragment.getScaffoldStateFor(fragment)
                .showMessage(resources.getString(ResourceIds.genericError), ToastType.Failure)
        }

        is ProfileState.ShowMerchantsList -> {
        }

        is ProfileState.ShowProfileById -> {
            // The sheet can be dismissed by the user and has no scrim. Any dismissal reports
            // onSheetDismissed.
            EvviNoFragment.getScaffoldStateFor(fragment)
                .show(dismissibleByUser = true, withScrim = false) {
                    EvviNoFragment.getMapViewModelFor(fragment).onSheetDismissed()
                }
        }

        is ProfileState.ShowAggregation -> {
            // Same as the profile case, but also passes skipHalfExpanded = true.
            EvviNoFragment.getScaffoldStateFor(fragment)
                .show(dismissibleByUser = true, withScrim = false, skipHalfExpanded = true) {
                    EvviNoFragment.getMapViewModelFor(fragment).onSheetDismissed()
                }
        }

        is MapLoadingState -> {
            // Loading states show the sheet with default options. A retry is requested only when
            // this state is ContentRefreshed and the dismissal was a swipe, so other states and
            // other dismissals do nothing.
            EvviNoFragment.getScaffoldStateFor(fragment)
                .show { dismissedByUser ->
                    if (it is Content.ContentRefreshed && dismissedByUser.swiped) {
                        EvviNoFragment.getMapViewModelFor(fragment).onRetryClicked()
                    }
                }
        }

        is ProfileState.ShowMerchant -> {
            // Opening a merchant resets the scaffold state instead of showing anything.
            EvviNoFragment.getScaffoldStateFor(fragment).reset()
        }

        is MapStateBase -> {
        }

        else -> {}
    }
}
