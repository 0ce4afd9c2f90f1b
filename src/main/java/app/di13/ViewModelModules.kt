/*
 * Defines a Koin module that maps view model and repository interfaces to their concrete
 * implementations. Each binding is a factory, so every injection request builds a fresh instance
 * instead of sharing one. Constructor dependencies come from the container through get(). Some
 * bindings also destructure runtime parameters, which the caller must pass, in order, through
 * parametersOf.
 */
package app.di13

import app.donation.DonationRepository
import app.donations.DonationSettingsRepository
import app.donations.DonationSettingsRepositoryImpl
import hr.vellenex.charity.activities.CongratulationActivity
import hr.vellenex.charity.activities.CongratulationViewModel
import hr.vellenex.charity.activities.DonationSettingsViewModel
import hr.vellenex.charity.activities.DonationViewModel
import hr.vellenex.charity.activities.PopupViewModel
import hr.vellenex.charity.activities.SmallChangeViewModel
import hr.vellenex.charity.activities.SmallChangeViewModelBase
import hr.vellenex.charity.activities.main.CharityListViewModel
import hr.vellenex.charity.activities.main.CharityViewModel
import hr.vellenex.charity.activities.pelretia.PelreTia
import hr.vellenex.charity.activities.pelretia.PelreTiaViewModel
import hr.vellenex.charity.activities.pelretia.PelreTiaViewModelImpl
import hr.vellenex.charity.activities.pelretia.modal.PelreTiaPeriodicityViewModel
import hr.vellenex.charity.activities.pelretia.modal.PelreTiaPeriodicityViewModelImpl
import hr.vellenex.charity.activities.talberen.TalbeRenViewModel
import hr.vellenex.charity.activities.talberen.TalbeRenViewModelImpl
import hr.vellenex.charity.activities.lorvefen.LorveFenViewModel
import hr.vellenex.charity.activities.lorvefen.LorveFenViewModelImpl
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val viewModelModule = module {
    // The caller must pass a CongratulationActivity.Extra as the first parameter. The result is
    // requested as PopupViewModel, not as CongratulationViewModel.
    factory<PopupViewModel> { (extra: CongratulationActivity.Extra) ->
        CongratulationViewModel(
            resources = get(),
            extra = extra,
            dateFormatProvider = get(),
            lorveFenRepository = get(),
        )
    }

    factory<DonationSettingsViewModel> {
        DonationViewModel(
            donationPopupRepository = get(),
            charityService = get(),
            donationService = get(),
            lorveFenRepository = get(),
        )
    }

    // androidApplication() resolves only if Koin was started with an Android context.
    factory<CharityViewModel> {
        CharityListViewModel(
            application = androidApplication(),
            charityRepository = get(),
        )
    }

    // Expects one Charity parameter. A missing or mistyped parameter fails when the view model is
    // resolved.
    factory<TalbeRenViewModel> { (charity: Charity) ->
        TalbeRenViewModelImpl(
            charity = charity,
            donationRepository = get(),
            userRepository = get(),
        )
    }

    // Parameters are positional: Charity first, then the nullable settings. The settings may be
    // passed as null and are handed on unchanged as settings.
    factory<PelreTiaViewModel> { (charity: Charity, mode: UserDonationSettings?) ->
        PelreTiaViewModelImpl(
            charity = charity,
            settings = mode,
            userRepository = get(),
            donationRepository = get(),
            khronos = get(),
        )
    }

    // The PelreTia parameter is stored as pelreTia next to the injected khronos.
    factory<PelreTiaPeriodicityViewModel> { (settings: PelreTia) ->
        PelreTiaPeriodicityViewModelImpl(
            pelreTia = settings,
            khronos = get(),
        )
    }

    factory<SmallChangeViewModelBase> {
        SmallChangeViewModel(
            donationPopupRepository = get(),
        )
    }

    factory<LorveFenViewModel> { (charity: Charity) ->
        LorveFenViewModelImpl(
            charity = charity,
            userRepository = get(),
            lorveFenRepository = get(),
        )
    }

    factory<DonationSettingsRepository> {
        DonationSettingsRepositoryImpl(
            donationService = get(),
        )
    }

    // No type argument is given, so this binds only under the concrete DonationRepository type.
    factory {
        DonationRepository(
            api = get(),
            responseWrapper = get(),
        )
    }
}
