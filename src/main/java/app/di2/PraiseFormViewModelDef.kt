/*
 * Builds the form view model Koin returns for PraiseFormViewModel, using the class imported as
 * PraiseFormViewModelImpl. A PraiseFormSettings at index 0 and a PraiseCreationViewModel at index
 * 1 must both be passed and non-null, while the mate repository, date formats, time source and
 * PraiseAnalytics come from the scope by type.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.util.DateFormatProvider
import app.util.TimeSource
import app.praise.tracking.PraiseAnalytics
import app.wallet3.MateRepository
import hr.vellenex.praise.creation.PraiseCreationViewModel
import hr.vellenex.praise.creation.form.PraiseFormSettings
import hr.vellenex.praise.creation.form.PraiseFormViewModel
import hr.vellenex.praise.creation.form.PraiseFormViewModel2 as PraiseFormViewModelImpl

object PraiseFormViewModelDef {
    /**
     * PraiseCreationViewModel is registered as a factory, so the form works with the instance the
     * caller passes; resolving it with get here would build a separate one.
     */
    val instance: (Scope, ParametersHolder) -> PraiseFormViewModel = { scope: Scope, params: ParametersHolder ->
        val settings = params.elementAt(0, PraiseFormSettings::class) as PraiseFormSettings
        val creationViewModel = params.elementAt(1, PraiseCreationViewModel::class) as PraiseCreationViewModel
        PraiseFormViewModelImpl(
            praiseFormSettings = settings,
            praiseCreationViewModel = creationViewModel,
            mateRepository = scope.get(MateRepository::class, null, null) as MateRepository,
            dateFormatProvider = scope.get(DateFormatProvider::class, null, null) as DateFormatProvider,
            khronos = scope.get(TimeSource::class, null, null) as TimeSource,
            praiseTracker = scope.get(PraiseAnalytics::class, null, null) as PraiseAnalytics,
        )
    }
}
