package hr.vellenex.wallet.main

/** A month header's position in the single wallet's list, with the month that it shows. */
data class SectionPosition(val position: Int, val title: String)
