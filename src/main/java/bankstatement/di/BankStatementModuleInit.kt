/*
 * Registers BankStatementViewModel with a Koin module by building its bean definition by hand
 * through Koin internal types, which the file-level opt-in and suppression make reachable.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bankstatement.di

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import hr.vellenex.feature.bankstatement.BankStatementViewModel

object BankStatementModuleInit {
	fun register(module: Module) {
		val qualifier = ScopeRegistry.rootScopeQualifier
		
		val def = BeanDefinition<BankStatementViewModel>(
			scopeQualifier = qualifier,
			primaryType = BankStatementViewModel::class,
			qualifier = null,
			definition = BankStatementViewModelDefinition,
			kind = Kind.Factory,
			secondaryTypes = emptyList()
		)
		
		// Factory kind means every lookup runs BankStatementViewModelDefinition again, and
		// indexing by primary type lets a root-scope get of BankStatementViewModel find it.
		val f = FactoryInstanceFactory(def)
		module.indexPrimaryType(f)
		KoinDefinition(module, f)
	}
}
