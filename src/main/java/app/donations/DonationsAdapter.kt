/*
 * Shows the donations made to one charity in a RecyclerView, and each row pairs that charity's
 * name and logo with the donation's date, amount and type. Rows come from an internal list that
 * addDonations only appends to, followed by a full refresh. onCreateViewHolder inflates
 * item_donation and the inner view holder fills it in bind. The holder is inner so it can read the
 * adapter's charity, context and date formats.
 */
package app.donations

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.analytics.loadWhenLaidOut
import hr.vellenex.core.remotemodels.donation.DonationType
import app.resources2.StringResources
import app.util.DateFormatProvider
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.Donation
import hr.vellenex.core.remotemodels.orZero

@StabilityInferred(parameters = 0)
internal class DonationsAdapter(
    private var context: Context,
    private var charity: Charity,
    private val dateFormatProvider: DateFormatProvider
) :
    RecyclerView.Adapter<DonationsAdapter.DonationViewHolder>() {
    private var donations = mutableListOf<Donation>()

    /**
     * Items are added after the existing ones with no duplicate check, and notifyDataSetChanged
     * rebinds every row.
     */
    fun addDonations(donations: List<Donation>) {
        this.donations.addAll(donations)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DonationViewHolder, position: Int) {
        holder.bind(donations[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DonationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_donation,
            parent,
            false
        )
        return DonationViewHolder(view)
    }

    override fun getItemCount(): Int = donations.size

    inner class DonationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView? = itemView.findViewById(R.id.charity_name)
        /**
         * The logo view must be in the layout; the other views are optional and are skipped when
         * absent.
         */
        private val imageView: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.charity_logo)!!
        private val dateView: TextView? = itemView.findViewById(R.id.donation_date)
        private val amountView: TextView? = itemView.findViewById(R.id.donation_amount)
        private val typeView: TextView? = itemView.findViewById(R.id.donation_type)

        fun bind(donation: Donation) {
            nameView?.text = charity.name
            // A missing or unparseable createdAt leaves the date text empty and does not stop the
            // bind.
            val date = donation.createdAt?.let {
                try {
                    dateFormatProvider.isoZonedDateTime.parse(it)
                } catch (e: Exception) {
                    null
                }
            }
            dateView?.text = date?.let {
                dateFormatProvider.dayMonthName.format(it)
            }
            imageView.loadWhenLaidOut(charity.logo) {
                it.error(R.drawable.drawable_placeholder_logo)
                it.placeholder(R.drawable.drawable_placeholder_logo)
            }
            // Amounts are shown negated: a donationAmount of 5 displays as the formatted -5. A
            // missing amount goes through orZero() first.
            val amount = donation.donationAmount.orZero()
            amountView?.text = (amount * -1).format()
            // Types other than the three known ones, including null, clear the label.
            typeView?.text = when (donation.donationType) {
                DonationType.SMALL_CHANGE -> context.getString(StringResources.donation_type_small_change)
                DonationType.RECURRENT -> context.getString(StringResources.donation_type_recurrent)
                DonationType.SINGLE -> context.getString(StringResources.donation_type_single)
                else -> null
            }
        }
    }
}
