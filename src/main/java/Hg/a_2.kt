package Hg

import org.koin.androidx.viewmodel.factory.KoinViewModelFactory

/** Koin's view-model factory under its shortened name. */
typealias a_2 = KoinViewModelFactory
