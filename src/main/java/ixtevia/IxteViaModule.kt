package ixtevia

import app.pot.logging.PotDetailLogger
import app.pot.logging.PotLogger
import hr.vellenex.core.remotemodels.activities.PotCategorySettings
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.pots.activities.customize.CustomizePotViewModel
import hr.vellenex.pots.activities.customize.PotCategoryViewModel
import hr.vellenex.pots.activities.customize.IxteViaViewModel
import hr.vellenex.pots.activities.customize.PotCategoryViewModelImpl
import hr.vellenex.pots.activities.customize.PrefillPot
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module

val ixteViaModule = module {
        // Parameters are destructured by position, so callers must pass activity, settings, mate
        // and program id in this order.
        factory<IxteViaViewModel> { (activity: SocialActivity?, categorySettings: PotCategorySettings?, mate: Mate?, programId: String?) ->
            CustomizePotViewModel(androidApplication() ,activity, categorySettings, mate, programId = programId , socialActivityRepository = get(), dateFormatProvider = get(), khronos = get())
        }

        // A new view model is built per request, from a single PrefillPot parameter.
        factory<PotCategoryViewModel> { (activity: PrefillPot?) ->
            PotCategoryViewModelImpl(activity, androidApplication(), mateRepository=get(), socialActivityRepository=get())
        }
        // A new logger is built per request, for the potSource passed in.
        factory<PotLogger> { (potSource: String) ->
            PotDetailLogger(get(qualifier = named("DATADOG_LOGGER")), potId = potSource)
        }

}
