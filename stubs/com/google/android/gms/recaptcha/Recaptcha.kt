// Stand-in for Google's reCAPTCHA client of Play services (com.google.android.gms:play-services-recaptcha,
// not served): the sign-in screens' bot check. It issues a handle for the site key and a fresh token per
// action; no challenge is shown and nothing is sent to Google.
package com.google.android.gms.recaptcha

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object Recaptcha {
    @JvmStatic
    fun getClient(context: Context): RecaptchaClient = RecaptchaClient(context.packageName)
}

class RecaptchaClient internal constructor(private val packageName: String) {
    fun init(siteKey: String): Task<RecaptchaHandle> = Tasks.forResult(RecaptchaHandle(siteKey, packageName))

    fun execute(handle: RecaptchaHandle, action: RecaptchaAction): Task<RecaptchaResultData> =
        Tasks.forResult(RecaptchaResultData("${action.action}-${UUID.randomUUID()}"))

    fun close(handle: RecaptchaHandle): Task<Boolean> = Tasks.forResult(true)
}

class RecaptchaHandle(val siteKey: String, val clientPackageName: String)

class RecaptchaAction(val action: String)

class RecaptchaResultData(val tokenResult: String)
