package app.wallet3

import app.benefits.refund.FileUploadRepository
import app.benefits.refund.RefundRequestRepository
import app.benefits.refund.BenefitRefundRepository as MobilityBenefitRepository
import app.benefits.refund.RefundRequestRepository2
import app.common.MimeTypes
import app.common.readFileText
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.discardValue
import app.result.toErr
import app.result.toOk
import app.support.SupportTicketRepository
import app.support2.SupportTicket2
import app.support2.SupportTicketMerchant
import app.support2.SupportTicketWallet
import app.util.DateFormatProvider
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.remotemodels.BackendRequestType
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import hr.vellenex.core.remotemodels.BenefitRefundRequestCreation
import hr.vellenex.core.remotemodels.BenefitRefundRule
import hr.vellenex.core.remotemodels.Page
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.satisfaction.MerchantAddress
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.core.ws.benefits.UploadBody
import hr.vellenex.core.ws.benefits.UploadResult
import java.io.File
import java.time.temporal.TemporalAccessor
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Implements BenefitRefundService by routing each call to an injected collaborator: refund reads
 * and writes go to the mobility or subvention repository depending on BenefitRefundType, and
 * merchant, claim and transfer requests become SupportTicket2 submissions. File content goes to
 * directUploadService. The class keeps no mutable state of its own.
 */
class BenefitRefundRepository(
  private val satisfactionRequestService: SupportTicketRepository,
  private val mobilityBenefitService: MobilityBenefitRepository,
  private val subventionBenefitService: RefundRequestRepository2,
  private val directUploadService: FileUploadRepository,
  private val dateFormatProvider: DateFormatProvider,
  private val mimeTypeResolver: MimeTypes
) : BenefitRefundService {
	/**
	 * The when is exhaustive over the two refund types, so adding a type to BenefitRefundType
	 * forces a new branch here and in every other type switch below.
	 */
	override suspend fun requestRefund(
		type: BenefitRefundService.BenefitRefundType,
		walletId: String,
		requestId: String
	): Result2<NetworkError, BenefitRefundRequest> {

		return when (type) {

			BenefitRefundService.BenefitRefundType.Mobility -> {
				mobilityBenefitService.getRefundRequest(walletId, requestId)

			}

			BenefitRefundService.BenefitRefundType.Subvention -> {
				subventionBenefitService.getRefundRequest(walletId, requestId)
			}
		}

	}

	override suspend fun submitMobilityRefund(
		walletId: String,
		count: Int,
		kilometers: Float,
		refundRuleId: String,
		date: TemporalAccessor,
		target: BenefitRefundService.RefundTarget
	): Result2<NetworkError, Unit> {
		// The safe cast gives null for a BankAccountTarget, so only a WalletTarget can fail the
		// check. For example, a WalletTarget whose wallet is not CURRENCY returns
		// Err(UnknownError) before any network call is made.
		val targetWallet = (target as? BenefitRefundService.RefundTarget.WalletTarget)?.wallet
		if (targetWallet != null && targetWallet.walletType != WalletType.CURRENCY) {
			return UnknownError(IllegalStateException("Only currency wallet is authorized")).toErr()
		}

		// The date is formatted with dateFormatProvider.isoDateTime. bankAccountUuid is the
		// account id for a BankAccountTarget and null for a WalletTarget, so the backend can tell
		// the two targets apart.
		val creation = BenefitRefundRequestCreation.createWithDistance(
			refundRuleId = refundRuleId,
			distance = kilometers,
			count = count,
			date = dateFormatProvider.isoDateTime.format(date),
			bankAccountUuid = when (target) {
				is BenefitRefundService.RefundTarget.BankAccountTarget -> target.bankAccount.id
				is BenefitRefundService.RefundTarget.WalletTarget -> null
			}
		)
		// discardValue drops the created request, so callers only learn whether the call succeeded
		// or failed.
		return mobilityBenefitService.createRefundRequest(walletId, creation).discardValue()
	}

	override suspend fun confirmTransfer(operationId: String, destinationWalletId: String): Result2<NetworkError, Unit> {
		// Only destinationWalletId is set on the wallet part. The ticket links the operation to
		// the wallet that should receive it.
		val ticket = SupportTicket2(
			type = BackendRequestType.GO_BACK_IN_TIME,
			operationId = operationId,
			wallet = SupportTicketWallet(
				destinationWalletId = destinationWalletId
			)
		)
		return satisfactionRequestService.submitTicket(ticket).discardValue()
	}

	override suspend fun submitMerchantRequest(
		merchantName: String,
		operationId: String?,
		requestReason: String,
		benefitsType: String?,
		merchantAddress: MerchantAddress?,
		files: List<File>
	): Result2<NetworkError, Unit> {
		// The files are handed to the ticket itself, not sent through uploadFilesInternal, so
		// their upload is left to the support ticket repository.
		val ticket = SupportTicket2(
			type = BackendRequestType.REFUND,
			reason = requestReason,
			operationId = operationId,
			files = files,
			wallet = SupportTicketWallet(
				benefitsType = benefitsType
			),
			merchant = SupportTicketMerchant(
				name = merchantName,
				address = merchantAddress
			)
		)
		return satisfactionRequestService.submitTicket(ticket).discardValue()
	}

	override suspend fun submitMerchantClaim(
		merchantName: String,
		requestReason: String,
		operationId: String?,
		files: List<File>
	): Result2<NetworkError, Unit> {
		// This ticket has no wallet part and always carries a null merchant address, unlike the
		// REFUND and ELIGIBILITY tickets.
		val ticket = SupportTicket2(
			type = BackendRequestType.PAYMENT_PROBLEM,
			reason = requestReason,
			operationId = operationId,
			files = files,
			merchant = SupportTicketMerchant(
				name = merchantName,
				address = null
			)
		)
		return satisfactionRequestService.submitTicket(ticket).discardValue()
	}

	/**
	 * The body runs inside coroutineScope so that the early wallet check can leave with
	 * return@coroutineScope.
	 */
	override suspend fun sendWalletRefundRequest(
		walletId: String,
		message: String,
		files: List<File>,
		refundRuleId: String,
		amount: PriceWithCents,
		target: BenefitRefundService.RefundTarget
	): Result2<NetworkError, Unit> = coroutineScope {
		val targetWallet = (target as? BenefitRefundService.RefundTarget.WalletTarget)?.wallet
		if (targetWallet != null && targetWallet.walletType != WalletType.CURRENCY) {
			return@coroutineScope UnknownError(IllegalStateException("Only currency wallet is authorized")).toErr()
		}

		// All files are uploaded through the mobility service before the request is created. An
		// Err from any upload stops here, and no refund request is created.
		val initialResult = uploadFilesInternal(files, mobilityBenefitService)

		// On Ok, the signed blob ids become the request's attachments. On Err, the upload error is
		// passed through unchanged.
		val result = when (initialResult) {
			is Ok -> {
				val creation = BenefitRefundRequestCreation.createWithBankAccount(
					amount = amount,
					message = message,
					attachments = initialResult.value,
					refundRuleId = refundRuleId,
					bankAccountUuid = when (target) {
						is BenefitRefundService.RefundTarget.BankAccountTarget -> target.bankAccount.id
						is BenefitRefundService.RefundTarget.WalletTarget -> null
					}
				)
				mobilityBenefitService.createRefundRequest(walletId, creation)
			}
			is Err -> initialResult
		}
		result.discardValue()
	}

	/**
	 * Only request.id is read. Both branches call cancelRefundRequest, so the result is whatever
	 * the cancel call returns.
	 */
	override suspend fun updateRefundRequest(
		type: BenefitRefundService.BenefitRefundType,
		request: BenefitRefundRequest
	): Result2<NetworkError, BenefitRefundRequest> {

		return when (type) {

			BenefitRefundService.BenefitRefundType.Mobility -> {
				mobilityBenefitService.cancelRefundRequest(request.id)

			}

			BenefitRefundService.BenefitRefundType.Subvention -> {
				subventionBenefitService.cancelRefundRequest(request.id)
			}
		}

	}

	override suspend fun getRefundRules(
		type: BenefitRefundService.BenefitRefundType,
		walletId: String
	): Result2<NetworkError, List<BenefitRefundRule>> {
		val result = when (type) {
			BenefitRefundService.BenefitRefundType.Mobility -> {
				mobilityBenefitService.getRefundRules(walletId)
			}

			BenefitRefundService.BenefitRefundType.Subvention -> {
				subventionBenefitService.getRefundRules(walletId)
			}
		}
		// Only the refundRules list is unwrapped from the response. Errors are passed through
		// unchanged.
		return when (result) {
			is Ok -> result.value.refundRules.toOk()
			is Err -> result.error.toErr()
		}

	}

	override suspend fun getRefundRequests(
		type: BenefitRefundService.BenefitRefundType,
		walletId: String,
		page: Int,
		per: Int
	): Result2<NetworkError, Page<BenefitRefundRequest>> {

		return when (type) {

			BenefitRefundService.BenefitRefundType.Mobility -> {
				mobilityBenefitService.getRefundRequests(walletId, page, per)

			}

			BenefitRefundService.BenefitRefundType.Subvention -> {
				// The subvention repository names this call fetchRefundRequests. page and per are
				// forwarded without being checked.
				subventionBenefitService.fetchRefundRequests(walletId, page, per)
			}
		}

	}

	/**
	 * The parameter type allows only a BankAccountTarget, so no wallet-type check is needed. The
	 * request is created without a walletId, and the bank account id is sent as beneficiaryId.
	 */
	override suspend fun submitRefundToTarget(
		message: String,
		amount: PriceWithCents,
		files: List<File>,
		refundRuleId: String,
		target: BenefitRefundService.RefundTarget.BankAccountTarget
	): Result2<NetworkError, Unit> = coroutineScope {
		val uploadedBlobIds = uploadFilesInternal(files, subventionBenefitService)

		// The steps match sendWalletRefundRequest, but uploads and creation both go through
		// subventionBenefitService.
		val creation = when (uploadedBlobIds) {
			is Ok -> {
				val request = BenefitRefundRequestCreation.createWithBeneficiary(
					amount = amount,
					message = message,
					attachments = uploadedBlobIds.value,
					refundRuleId = refundRuleId,
					beneficiaryId = target.bankAccount.id
				)
				subventionBenefitService.createRefundRequest(request)
			}
			is Err -> uploadedBlobIds
		}
		creation.discardValue()
	}

	override suspend fun submitMerchantBenefit(
		merchantName: String,
		description: String,
		operationId: String?,
		benefitsType: String?,
		merchantAddress: MerchantAddress?
	): Result2<NetworkError, Unit> {
		// This ticket carries no files, and both the merchant and wallet parts may hold nulls
		// passed in by the caller.
		val ticket = SupportTicket2(
			type = BackendRequestType.ELIGIBILITY,
			reason = description,
			operationId = operationId,
			merchant = SupportTicketMerchant(
				name = merchantName,
				address = merchantAddress
			),
			wallet = SupportTicketWallet(
				benefitsType = benefitsType
			)
		)
		return satisfactionRequestService.submitTicket(ticket).discardValue()
	}

	// Registers the blob with the service, then sends the file content to the returned direct-upload URL
	private suspend fun uploadFileInternal(
		service: RefundRequestRepository,
		f: File
	): Result2<NetworkError, UploadResult> {
		// Reading the file, its length and its MIME type can block, so the whole sequence runs on
		// Dispatchers.IO.
		return withContext(Dispatchers.IO) {
			val name: String = f.name
			val checksum: String = f.readFileText()
			val byteSize: Long = f.length()
			val contentType: String = mimeTypeResolver.getFileMimeType(f)
			// Every blob gets the same fixed last field, "refunds", whichever service registers
			// it.
			val blob: UploadBody.Blob = UploadBody.Blob(
				name, checksum, byteSize, contentType, "refunds"
			)
			val uploadBody: UploadBody = UploadBody(
				blob
			)
			val blobResult: Result2<NetworkError, UploadResult> = service.uploadDocument(
				uploadBody
			)
			// If registration fails, the Err is returned and the file content is never sent.
			if (blobResult is Err<NetworkError>) {
				return@withContext blobResult
			}
			// After the Err check the result can only be Ok, so this cast holds.
			val uploadResult: UploadResult = (blobResult as Ok<UploadResult>).value
			val headers = uploadResult.directUpload.headers
			val url = uploadResult.directUpload.url
			val contentType1 = uploadResult.contentType
			// The content type sent here is the one the server returned, not the locally resolved
			// contentType.
			val fileResult: Result2<NetworkError, Unit> = directUploadService.upload(
				url, headers, contentType1, f
			)
			// A successful upload returns Ok(Unit), which is mapped back to the registration
			// result so that callers can read signedId.
			when (fileResult) {
				is Ok -> Ok(uploadResult)
				is Err -> fileResult
			}
		}

	}

	// Uploads all files in parallel; returns the first error, or the signed blob ids
	private suspend fun uploadFilesInternal(
		files: List<File>,
		service: RefundRequestRepository
	): Result2<NetworkError, List<String>> {
		return coroutineScope {
			// One async job is started per file before any is awaited, so uploads overlap. An
			// empty list starts nothing and ends as Ok(emptyList()).
			val deferredUploads: List<Deferred<Result2<NetworkError, UploadResult>>> = files.map { file ->
				async {
					this@BenefitRefundRepository.uploadFileInternal(service, file)
				}
			}
			// An Err result is a value, not an exception, so every upload runs to completion even
			// after one has failed. Only a thrown exception would cancel the others through the
			// scope.
			val results: List<Result2<NetworkError, UploadResult>> = deferredUploads.awaitAll()
			// awaitAll keeps the order of the files. For example, with three files where only the
			// second fails, this picks the second file's Err.
			val firstError: Err<NetworkError>? = results.filterIsInstance<Err<NetworkError>>().firstOrNull()
			val uploadedBlobIds: List<String> = results.filterIsInstance<Ok<UploadResult>>().map { ok ->
				ok.value.signedId
			}
			// Any error wins, and the ids of the files that did upload are dropped. Only if every
			// upload succeeded are the ids returned, in file order.
			firstError ?: uploadedBlobIds.toOk()
		}

	}

	companion object
}
