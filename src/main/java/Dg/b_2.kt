package Dg

import android.app.Application
import android.content.Context
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

/** Koin's androidContext() and androidApplication() under their shortened names. */
object b_2 {
    fun a(scope: Scope): Context = scope.androidContext()

    fun b(scope: Scope): Application = scope.androidApplication()
}
