package bankstatement.di

import org.koin.core.module.Module as DependencyModule
import org.koin.dsl.module

/**
 * All registrations happen in BankStatementModuleInit; this only passes the module.
 */
val bankStatementModule: DependencyModule = module {
	BankStatementModuleInit.register(this)
}
