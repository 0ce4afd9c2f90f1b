package app.eventdetail

/**
 * What the activity detail screen reports to analytics; ActivityAnalytics sends each to the tracker.
 */
interface ActivityEvents {
    fun openMenu()
    fun cancelParticipation()
    fun openActivityLink()
    fun tapExternalLink()
    fun delete()
    fun openMenuSpend()
    fun joinActivity()
    fun reopenPot()
    fun closePot()
    fun sendReminder()
    fun openDetail()
    fun openOrganizer()
    fun tapBeneficiaryCard()
    fun tapAmountCollectedCard()
}
