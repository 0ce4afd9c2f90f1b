package bankstatement.di

import app.di4.DependencyModule
import dsl.module

/**
 * All registrations happen in BankStatementModuleInit; this only passes the module.
 */
val bankStatementModule: DependencyModule = module {
	BankStatementModuleInit.register(this)
}
