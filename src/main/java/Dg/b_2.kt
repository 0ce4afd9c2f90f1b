package Dg

import android.app.Application
import android.content.Context
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

/** Koin Android's scope extensions under their shortened name: a() the Android context, b() the application. */
object b_2 {
    fun a(scope: Scope): Context = scope.androidContext()

    fun b(scope: Scope): Application = scope.androidApplication()
}
