/*
 * Looks up ids kept in the app's resource holder objects in the Robolectric application's
 * resources, and checks their entry names, types and values. It also checks that a generated view
 * binding inflates with the expected view classes.
 */
package app.resources2

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.donations.ViewIds
import hr.vellenex.widget.databinding.ItemPasswordStrengthRuleBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The resource holders that the code reads resolve to the app's resources. */
@RunWith(RobolectricTestRunner::class)
class ResourceLookupTest {
    /** The application starts Koin; each test gets a fresh one. */
    @After
    fun stopApp() = stopKoin()

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun namedHoldersResolveToTheirResources() {
        val res = context.resources
        assertEquals("order_status_channel_name", res.getResourceEntryName(StringResources.ResourceIds.order_status_channel_name))
        assertEquals("string", res.getResourceTypeName(StringResources.logoutTitle))
        assertEquals("plurals", res.getResourceTypeName(StringResources.ActivityPlurals.debitTransactions))
        // Quantity 2 must give non-blank text, so the plural has a form for that count in the
        // default configuration.
        assertTrue(res.getQuantityString(StringResources.ActivityPlurals.debitTransactions, 2).isNotBlank())
        assertEquals("amountText", res.getResourceEntryName(ViewIds.amountText))
    }

    @Test
    fun numericIdsKeepTheirValues() {
        val res = context.resources
        // For these numeric-named ids the entry name matches the holder's name, and the string's
        // text is that same name.
        val first = ResourceIds.id_2132017180
        assertEquals("id_2132017180", res.getResourceEntryName(first))
        assertEquals("id_2132017180", res.getString(first))
        assertEquals("id7f0a022e", res.getResourceEntryName(ViewIds.id7f0a022e))
    }

    @Test
    fun bindingLayoutHoldsTheViewsItBinds() {
        // The layout is inflated without a parent; only the view types of the bound fields are
        // checked.
        val binding = ItemPasswordStrengthRuleBinding.inflate(LayoutInflater.from(context))
        assertTrue(binding.icon is ImageView)
        assertTrue(binding.text is TextView)
    }
}
