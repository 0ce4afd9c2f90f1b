/*
 * Defines the abstract contract for the main activity's view model, which also observes lifecycle
 * callbacks as a DefaultLifecycleObserver. Screen state is read through a StateFlow of
 * MainActivityState, one-off signals come through a shared flow of MainActivityEvent, and app
 * updates and access-granted status come as separate flows. The nested state and event types
 * define value equality by hand, so equal states compare equal.
 */
package hr.vellenex.main.activities.main

import androidx.lifecycle.DefaultLifecycleObserver
import jm.BottomBarFeature
import jq.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import p50.AppUpdate
import sz.ProfileItem
import xx.ErrorType

abstract class MainActivityViewModel : BaseViewModel(),
    DefaultLifecycleObserver {
    abstract fun loadState()
    abstract fun getState(): StateFlow<MainActivityState>
    /**
     * The flow is exposed as mutable, so any holder of it can emit events as well as collect them.
     */
    abstract fun getEvents(): MutableSharedFlow<MainActivityEvent>
    abstract fun getUpdates(): Flow<AppUpdate>
    abstract fun onRetryClicked()
    abstract fun isOnBoardingCompleted(): Boolean
    abstract fun observeAccessGranted(): Flow<Boolean>
    abstract fun setAccessGranted(fromBackup: Boolean)
    abstract fun retry()

    sealed interface MainActivityState {
        data object Loading : MainActivityState {
            override fun toString() = "Loading"
        }

        // Two failures with equal loadFailure are equal, so a StateFlow holding one treats the
        // other as no change and does not emit it again.
        class LoadingFail(val loadFailure: ErrorType) : MainActivityState {

            override fun equals(other: Any?): Boolean {
                return this === other || (other is LoadingFail && this.loadFailure == other.loadFailure)
            }

            override fun hashCode() = loadFailure.hashCode()
            override fun toString(): String {
                return "LoadingFail(loadFailure=$loadFailure)"
            }
        }

        class Loaded(
            val bottomBarFeatures : List<BottomBarFeature>,
            val profileItems: List<ProfileItem>,
            val profileNotificationsCount: Int
        ) : MainActivityState {

            /**
             * The lists are compared by content, so a new Loaded with the same items and count
             * equals the current one.
             */
            override fun equals(other: Any?): Boolean {
                return this === other ||
                        (other is Loaded &&
                                this.bottomBarFeatures == other.bottomBarFeatures &&
                                this.profileItems == other.profileItems &&
                                this.profileNotificationsCount == other.profileNotificationsCount)
            }

            /**
             * Combines the fields with multiplier 31, in the order used by equals. For example,
             * list hashes 1 and 2 with a count of 3 give (31·1 + 2)·31 + 3 = 1026.
             */
            override fun hashCode(): Int {
                var result = bottomBarFeatures.hashCode()
                result = 31 * result + profileItems.hashCode()
                result = 31 * result + profileNotificationsCount
                return result
            }

            override fun toString(): String {
                return "Loaded(" +
                        "bottomBarFeatures=$bottomBarFeatures, " +
                        "profileItems=$profileItems, " +
                        "profileNotificationsCount=$profileNotificationsCount)"
            }
        }
    }

    /**
     * Each event is a singleton object, so an event carries no data beyond its type.
     */
    sealed class MainActivityEvent {
        data object OnOnBoardingCompleted : MainActivityEvent() {
            override fun toString() = "OnOnBoardingCompleted"
        }

        data object OnAccessGranted : MainActivityEvent() {
            override fun toString() = "OnAccessGranted"
        }

        data object ShowOnBoarding : MainActivityEvent() {
            override fun toString() = "ShowOnBoarding"
        }
    }
}
