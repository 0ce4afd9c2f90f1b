package bankstatement.di

import android.os.Environment
import androidx.core.content.FileProvider
import context.getContext
import hr.vellenex.feature.bankstatement.BankStatementPdfViewModel
import hr.vellenex.feature.bankstatement.BankStatementViewModel
import parameter.ParametersHolder
import scope.Scope
import java.io.File

object BankStatementViewModelDefinition : (Scope, ParametersHolder) -> BankStatementViewModel {
	/**
	 * The wallet id must be passed as the first parameter, as a String.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder) = BankStatementPdfViewModel(
		walletRepository = scope.get(),
		walletId = parameters.elementAt(0, String::class),
		pdfRendererFactory = scope.get(),
		resources = scope.get(),
		dateFormatProvider = scope.get(),
		fileCreator = { name, extension -> File.createTempFile(name, extension, (getContext(scope)).getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)) },
		uriProvider = { tempPdfFile ->
			(getContext(scope)).run {
				// The authority must match a declared FileProvider whose paths cover the Documents
				// directory, or getUriForFile throws.
				FileProvider.getUriForFile(this, "${packageName}.fileprovider", tempPdfFile)
			}
		}
	)
}
