/*
 * Koin module supplying pulse and survey view models from caller parameters plus injected
 * dependencies, and one shared QuestionEventBus.
 */
package pulse

import answers.CampaignResultsViewModel
import app.pulse.FreeFormViewModel
import app.pulse.FreeFormViewModelImpl
import app.survey.scale.ScaleQuestionViewModel
import app.survey.scale.ScaleQuestionViewModelImpl
import hr.vellenex.pulse.view.PulseViewModel
import hr.vellenex.pulse.view.PulseViewModelImpl
import hr.vellenex.pulse.view.questions.MelvoVel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import melvovel.QuizResultViewModel
import questionnaire.QuestionEventBus
import questionnaire.PickQuestionViewModel

val pulseModule = module {
    // Requests for PulseViewModel get a PulseViewModelImpl; both String parameters are required, in
    // this order.
    viewModel<PulseViewModel> { (first: String, second: String) ->
        PulseViewModelImpl(get(), first, second, get(), get())
    }
    // The question and flag must be passed in this order; the application comes from the Koin
    // context.
    viewModel<FreeFormViewModel> { (question: MelvoVel.FreeFormQuestion, flag: Boolean) ->
        FreeFormViewModelImpl(androidApplication(), get(), question, flag)
    }
    viewModel<ScaleQuestionViewModel> { (question: MelvoVel.ScaleQuestion, flag: Boolean) ->
        ScaleQuestionViewModelImpl(androidApplication(), get(), question, flag)
    }
    // Registered under its concrete type, unlike the interface-keyed bindings above.
    viewModel { (question: MelvoVel.PickQuestion, flag: Boolean) ->
        PickQuestionViewModel(androidApplication(), get(), get(), question, flag)
    }
    // Takes four positional parameters: two Strings, then two Booleans, with injected values
    // placed between them in the constructor.
    viewModel { (first: String, second: String, firstFlag: Boolean, secondFlag: Boolean) ->
        CampaignResultsViewModel(androidApplication(), first, second, get(), get(), firstFlag, secondFlag)
    }
    viewModel { QuizResultViewModel(androidApplication()) }
    // A single definition, so every injection receives the same bus instance.
    single { QuestionEventBus() }
}
