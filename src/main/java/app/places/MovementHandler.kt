package app.places

/**
 * Kullanıcı hareketine tepki verir.
 *
 * @param reason hareket nedeni
 */
private suspend fun handleMovement(reason: CameraMoveReason) {
    when (reason) {
        // Every other reason, including any added later, triggers a search.
        CameraMoveReason.NO_MOVEMENT_YET,
        CameraMoveReason.API_ANIMATION -> Unit

        else -> runScheduledSearch()
    }
}
