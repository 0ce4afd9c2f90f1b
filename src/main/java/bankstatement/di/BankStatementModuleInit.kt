@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bankstatement.di

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition as BeanRegistrar
import org.koin.core.definition.Kind as DefinitionKind
import org.koin.core.instance.FactoryInstanceFactory as FactoryProvider
import org.koin.core.module.Module as DependencyModule
import org.koin.core.registry.ScopeRegistry
import hr.vellenex.feature.bankstatement.BankStatementViewModel

object BankStatementModuleInit {
	fun register(module: DependencyModule) {
		val qualifier = ScopeRegistry.rootScopeQualifier
		
		// Factory kind means every lookup builds a new view model. It is scoped to the root
		// qualifier and has no qualifier of its own.
		val def = BeanDefinition<BankStatementViewModel>(
			scopeQualifier = qualifier,
			primaryType = BankStatementViewModel::class,
			qualifier = null,
			definition = BankStatementViewModelDefinition,
			kind = DefinitionKind.Factory,
			secondaryTypes = emptyList()
		)
		
		val f = FactoryProvider(def)
		module.indexPrimaryType(f)
		BeanRegistrar(module, f)
	}
}
