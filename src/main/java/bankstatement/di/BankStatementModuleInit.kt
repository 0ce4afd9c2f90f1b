package bankstatement.di

import app.di4.DependencyModule
import definition.BeanDefinition
import definition.BeanRegistrar
import definition.DefinitionKind
import hr.vellenex.feature.bankstatement.BankStatementViewModel
import instance.FactoryProvider
import registry.KoinApp

object BankStatementModuleInit {
	fun register(module: DependencyModule) {
		val qualifier = KoinApp.rootQualifier()
		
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
		
		val f = FactoryProvider(definition = def)
		module.registerFactory(f)
		BeanRegistrar(module, f)
	}
}
