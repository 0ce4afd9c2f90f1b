/*
 * Koin module that registers only the bank statement view-model factory.
 */
package bankstatement.di

import org.koin.core.module.Module
import org.koin.dsl.module

val bankStatementModule: Module = module {
	BankStatementModuleInit.register(this)
}
