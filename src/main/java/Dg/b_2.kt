package Dg

import android.app.Application
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope

/** Koin's androidContext() and androidApplication() under their shortened names. */
object b_2 {
    // The Android context that Koin holds is the application, as the card module's callers read it.
    fun a(scope: Scope): Application = scope.androidApplication()

    fun b(scope: Scope): Application = scope.androidApplication()
}
