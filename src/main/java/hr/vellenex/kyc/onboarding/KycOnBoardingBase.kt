/*
 * Declares what an onboarding view model must provide: a way to dismiss the screen, and a shared
 * stream of effects, where Dismissed is the only effect declared.
 */
package hr.vellenex.kyc.onboarding

import androidx.lifecycle.DefaultLifecycleObserver
import app.profile.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow

internal abstract class KycOnBoardingBase: BaseViewModel(), DefaultLifecycleObserver {

	abstract fun dismissScreen ()

	abstract val effects: SharedFlow<KycOnBoardingEffect>

	sealed interface KycOnBoardingEffect {

		object Dismissed: KycOnBoardingEffect
	}
}
