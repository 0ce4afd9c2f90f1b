/*
 * Registers Koin bindings for two things: a CGPSViewModel built from a caller-supplied CgpsType,
 * and a CgpsRequester built from the Fragment or FragmentActivity it is given.
 */
package app.wellaren.di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.common.FeatureHelper
import host.ActivityCgpsHost
import host.FragmentCgpsHost
import app.ui.CgpsRequester
import hr.vellenex.cgps.view.CGPSViewModel
import hr.vellenex.cgps.view.CgpsViewModel
import hr.vellenex.core.remotemodels.cgps.CgpsType
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Because CgpsRequester is a factory binding, each lookup creates a new host bound to the caller
 * passed in.
 */
val cgpsModule = module {
    // The CgpsType must be passed as the first parameter at injection time, and FeatureHelper is
    // resolved from the same container.
    viewModel<CGPSViewModel> { (type: CgpsType) ->
        CgpsViewModel(type, get<FeatureHelper>())
    }
    // The host is chosen from the Fragment or FragmentActivity passed as the first parameter
    factory<CgpsRequester> { (parameter: Any) ->
        when (parameter) {
            is Fragment -> FragmentCgpsHost(parameter)
            is FragmentActivity -> ActivityCgpsHost(parameter)
            else -> throw IllegalArgumentException("Parameter needs to be a Fragment or a FragmentActivity")
        }
    }
}
