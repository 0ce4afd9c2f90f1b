package context

import android.content.Context
import org.koin.android.ext.koin.androidContext as koinAndroidContext
import org.koin.core.scope.Scope

/** Koin's androidContext() under a shortened package. */
fun Scope.androidContext(): Context = koinAndroidContext()

/** The same, called with the scope as argument. */
fun getContext(scope: Scope): Context = scope.koinAndroidContext()
