// Stand-in for the Google Pay payments client (play-services-wallet, not served), under the
// shortened name that the card selection module names. The app calls none of its members.
package J3

/** A payments client, as c_2.a gives it. */
class b_2 internal constructor(val options: c_2.a_2)
