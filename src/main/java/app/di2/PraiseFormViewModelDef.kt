package app.di2

import Wg.b
import Tg.b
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
     * The creation view model arrives as argument 1 instead of being looked up by type, so the
     * form uses the instance the caller already holds. CreationViewModelDef would need a String to
     * build a new one.
     */
    val instance: (Wg.a_2, Tg.a_2) -> PraiseFormViewModel = { scope: Wg.a_2, params: Tg.a_2 ->
        val settings = params.b(0, PraiseFormSettings::class) as PraiseFormSettings
        val creationViewModel = params.b(1, PraiseCreationViewModel::class) as PraiseCreationViewModel
        PraiseFormViewModelImpl(
            praiseFormSettings = settings,
            praiseCreationViewModel = creationViewModel,
            mateRepository = scope.b(MateRepository::class, null, null) as MateRepository,
            dateFormatProvider = scope.b(DateFormatProvider::class, null, null) as DateFormatProvider,
            khronos = scope.b(TimeSource::class, null, null) as TimeSource,
            praiseTracker = scope.b(PraiseAnalytics::class, null, null) as PraiseAnalytics,
        )
    }
}
