package app.wallet.ui

/** An event of the single wallet screen (a sheet, a link or an action to open), emitted by its view model's events. */
interface HomeItem
