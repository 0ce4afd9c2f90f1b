package app.di14

import Wg.b
import converter.PageConverter
import repository.ArticleRepository
import repository.CommonRepository
import app.wallet3.PageService
import app.wallet3.PortalPageRepository
import repository.SettingsRepository
import storage.page.PageSectionStorage
import storage.page.PageStorage

object CompositeSourceDefinition : (Wg.a_2, Tg.a_2) -> PageService {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): PageService {
        // The six values are positional, so their order must follow the PortalPageRepository
        // constructor. The result is exposed only as PageService.
        return PortalPageRepository(
            scope.b(PageStorage::class, null, null),
            scope.b(CommonRepository::class, null, null),
            scope.b(PageSectionStorage::class, null, null),
            scope.b(SettingsRepository::class, null, null),
            scope.b(ArticleRepository::class, null, null),
            scope.b(PageConverter::class, null, null)
        )
    }
}
