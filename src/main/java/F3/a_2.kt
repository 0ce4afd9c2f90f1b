package F3

import android.content.Context
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPayClient

/** TapAndPay's client under its shortened name. */
typealias b_2 = TapAndPayClient

/** TapAndPay under its shortened name: a() gives the client. */
object a_2 {
    fun a(context: Context): TapAndPayClient = TapAndPay.getClient(context)
}
