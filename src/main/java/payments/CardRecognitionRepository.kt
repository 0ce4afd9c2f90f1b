package payments

import com.google.android.gms.wallet.PaymentsClient

/** The payments client that cardselection.di provides, under the name the personal cards screen injects. */
typealias CardRecognitionRepository = PaymentsClient
