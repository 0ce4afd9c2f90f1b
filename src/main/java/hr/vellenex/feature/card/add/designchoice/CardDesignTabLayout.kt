/*
 * Tab layout that inflates a custom view for every tab and keeps the color of that view's
 * android.R.id.text1 TextView matched to the layout's tab text colors.
 */
package hr.vellenex.feature.card.add.designchoice

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import app.donations.LayoutIds

class CardDesignTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {

    private fun applyTabTextColor(tab: Tab?, colorStateList: ColorStateList?) {
        // Throws if the tab, its custom view or the text1 TextView is missing.
        val tv = tab!!.customView!!.findViewById<View>(android.R.id.text1) as TextView
        tv.setTextColor(colorStateList)
    }

    override fun newTab(): Tab {
        val tab = super.newTab()
        tab.setCustomView(LayoutIds.cardDesignTab)

        // Colors may not be set yet; setTabTextColors covers that case later.
        if (tabTextColors != null) {
            applyTabTextColor(tab, tabTextColors)
        }

        return tab
    }

    override fun setTabTextColors(textColor: ColorStateList?) {
        super.setTabTextColors(textColor)

        // Existing tabs are recolored here, because newTab only styles tabs created afterwards.
        for (i in 0 until tabCount) {
            applyTabTextColor(getTabAt(i), textColor)
        }
    }
}
