/*
 * Builds data.article ArticleRepository, resolving its two constructor arguments by type from the
 * scope; resolution errors from either lookup propagate to the caller.
 */
package app.di14

import data.article.ArticleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MerchantServiceFactory : Function2<Scope, ParametersHolder, ArticleRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): ArticleRepository =
    ArticleRepository(parameters.get(), parameters.get())

  companion object {
    val instance = MerchantServiceFactory()
  }
}
