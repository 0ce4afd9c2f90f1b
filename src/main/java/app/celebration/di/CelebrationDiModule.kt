package app.celebration.di

import android.content.res.Resources
import app.base.CelebrationViewModel
import app.base.ScreenViewModel
import app.events.EventRepository
import app.wallet3.SocialActivityRepository
import hr.vellenex.core.ws.event.CelebrationModel
import Ng.d_2
import Rg.f
import Tg.b
import Wg.b
import Ng.e_2
import Xg.b_2

/**
 * The definition is declared against ScreenViewModel rather than CelebrationViewModel, so it is
 * requested by that type.
 */
val module: Rg.a_2 = b_2.b(false) {
    val module: Rg.a_2 = this
    // Factory definition of the celebration view model; parameter 0 is the CelebrationModel shown
    val definition = Ng.a_2(
        Vg.c_2.e.a(),
        ScreenViewModel::class,
        null,
        { params: Tg.a_2 ->
            val scope: Wg.a_2 = this
            val model: CelebrationModel = params.b(0, CelebrationModel::class)
            // Only the model comes from caller parameters; Resources and both repositories are
            // resolved from the scope without qualifiers.
            CelebrationViewModel(
                model,
                scope.b(Resources::class, null, null),
                scope.b(SocialActivityRepository::class, null, null),
                scope.b(EventRepository::class, null, null)
            )
        },
        d_2.Factory,
        emptyList()
    )
    val factory = Pg.a_2(definition)
    module.f(factory)
    e_2(module, factory)
}
