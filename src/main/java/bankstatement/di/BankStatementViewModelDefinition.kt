/*
 * Builds the bank statement view model for Koin as a BankStatementPdfViewModel, taking
 * dependencies from the scope and the wallet id from the injection parameters.
 */
package bankstatement.di

import android.os.Environment
import androidx.core.content.FileProvider
import org.koin.android.ext.koin.androidContext
import hr.vellenex.feature.bankstatement.BankStatementPdfViewModel
import hr.vellenex.feature.bankstatement.BankStatementViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import java.io.File

object BankStatementViewModelDefinition : (Scope, ParametersHolder) -> BankStatementViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder) = BankStatementPdfViewModel(
		walletRepository = scope.get(),
		walletId = parameters.elementAt(0, String::class),
		pdfRendererFactory = scope.get(),
		resources = scope.get(),
		dateFormatProvider = scope.get(),
		fileCreator = { name, extension -> File.createTempFile(name, extension, (scope.androidContext()).getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)) },
		uriProvider = { tempPdfFile ->
			(scope.androidContext()).run {
				// The authority must match a declared FileProvider, or getUriForFile throws.
				FileProvider.getUriForFile(this, "${packageName}.fileprovider", tempPdfFile)
			}
		}
	)
}
