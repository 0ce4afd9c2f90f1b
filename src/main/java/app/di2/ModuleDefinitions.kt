package app.di2

import Rg.f
import Ng.d_2
import Ng.e_2
import Vg.c_2
import app.celebration2.CelebrationDetailMapper
import hr.vellenex.praise.celebrate.CelebrationViewModel
import hr.vellenex.praise.creation.PraiseCreationViewModel
import hr.vellenex.praise.creation.form.PraiseFormViewModel
import app.praise.tracking.PraiseAnalytics
import app.praise.tracking.PraiseEventSink
import app.praise.list.UserListViewModel

/**
 * Each run block pairs one class with the lambda that builds it, and that lambda is typed to
 * return the class. The Def names differ from the types: ResourceRepositoryDef builds
 * CelebrationDetailMapper, DatadogTrackerDef builds PraiseEventSink, LoggerDef builds
 * PraiseAnalytics, PraiseDetailViewModelDef builds UserListViewModel.
 */
object ModuleDefinitions {
    /**
     * Some factories pass classes declared in this same list to scope.b. CelebrationViewModelDef
     * uses CelebrationDetailMapper, PraiseAnalytics and PraiseEventSink, and ResourceRepositoryDef
     * uses PraiseEventSink.
     */
    val instance: (Rg.a_2) -> Unit = { module: Rg.a_2 ->
        run {
            val beanName = c_2.e.a()
            val beanFactory =
                Pg.a_2(
                    Ng.a_2(
                        beanName,
                        CelebrationViewModel::class,
                        null,
                        CelebrationViewModelDef.instance,
                        d_2.Factory,
                        emptyList(),
                    ),
                )
            module.f(beanFactory)
            e_2(module, beanFactory)
        }
        run {
            // This class can only be built with a String argument at index 0, because its factory
            // reads one.
            val beanName = c_2.e.a()
            val beanFactory =
                Pg.a_2(
                    Ng.a_2(
                        beanName,
                        PraiseCreationViewModel::class,
                        null,
                        CreationViewModelDef.instance,
                        d_2.Factory,
                        emptyList(),
                    ),
                )
            module.f(beanFactory)
            e_2(module, beanFactory)
        }
        run {
            // Needs a PraiseFormSettings and an already built PraiseCreationViewModel as
            // arguments, in that order.
            val beanName = c_2.e.a()
            val beanFactory =
                Pg.a_2(
                    Ng.a_2(
                        beanName,
                        PraiseFormViewModel::class,
                        null,
                        PraiseFormViewModelDef.instance,
                        d_2.Factory,
                        emptyList(),
                    ),
                )
            module.f(beanFactory)
            e_2(module, beanFactory)
        }
        run {
            val beanName = c_2.e.a()
            val beanFactory =
                Pg.a_2(
                    Ng.a_2(
                        beanName,
                        CelebrationDetailMapper::class,
                        null,
                        ResourceRepositoryDef.instance,
                        d_2.Factory,
                        emptyList(),
                    ),
                )
            module.f(beanFactory)
            e_2(module, beanFactory)
        }
        run {
            val beanName = c_2.e.a()
            val beanFactory =
                Pg.a_2(
                    Ng.a_2(
                        beanName,
                        PraiseEventSink::class,
                        null,
                        DatadogTrackerDef.instance,
                        d_2.Factory,
                        emptyList(),
                    ),
                )
            module.f(beanFactory)
            e_2(module, beanFactory)
        }
        run {
            val beanName = c_2.e.a()
            val beanFactory =
                Pg.a_2(
                    Ng.a_2(
                        beanName,
                        PraiseAnalytics::class,
                        null,
                        LoggerDef.instance,
                        d_2.Factory,
                        emptyList(),
                    ),
                )
            module.f(beanFactory)
            e_2(module, beanFactory)
        }
        run {
            val beanName = c_2.e.a()
            val beanFactory =
                Pg.a_2(
                    Ng.a_2(
                        beanName,
                        UserListViewModel::class,
                        null,
                        PraiseDetailViewModelDef.instance,
                        d_2.Factory,
                        emptyList(),
                    ),
                )
            module.f(beanFactory)
            e_2(module, beanFactory)
        }
    }
}
