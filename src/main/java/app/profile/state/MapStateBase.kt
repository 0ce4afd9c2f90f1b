package app.profile.state

/** The map states that settle the screen (a merchant shown, retry, back, close). */
interface MapStateBase
