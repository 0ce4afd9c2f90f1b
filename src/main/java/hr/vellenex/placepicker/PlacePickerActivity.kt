/*
 * Lets the user search for a place by typing and returns the chosen one as an Address to the
 * calling activity. Each change to the search box either clears the results or, from three
 * characters on, sends an autocomplete request through a PlacesClient. The predictions are shown
 * in a sorted RecyclerView list. Tapping a prediction fetches that place's details, and tapping
 * the optional query row returns the raw text. A single session token is shared by the predictions
 * and the detail fetch for the life of the activity. The client must be created in
 * onBeforeContentView before any search runs.
 */
package hr.vellenex.placepicker

import com.google.android.gms.tasks.CancellationTokenSource
import designsystem.color.ColorResources
import app.donations.LayoutIds as PlacePickerLayoutIds
import app.analytics.enableEdgeToEdge
import app.analytics.getActivityColor
import app.analytics.hideKeyboard
import app.analytics.setDebouncedClickListener
import app.base.ui.BindingActivity
import app.codec.capitalize
import app.common.getApplicationInfoCompat
import app.resources2.StringResources
import ui.snackbar.SnackbarHelper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.placepicker.databinding.ActivityPlacePickerBinding
import hr.vellenex.placepicker.databinding.ItemDefaultPlaceBinding
import hr.vellenex.placepicker.databinding.ItemPlaceBinding

import kotlin.LazyThreadSafetyMode
import kotlin.math.max
import kotlin.math.roundToInt

class PlacePickerActivity : BindingActivity() {

    companion object {
        private const val TYPE_FILTER_EXTRA = "TYPE_FILTER"
        private const val DEFAULT_RESULT_ENABLED_EXTRA = "DEFAULT_RESULT_ENABLED"
        private const val RESULT_KEY_EXTRA = "result_key_extra"

        /**
         * Sentinel resultIndex that marks the appended query row. Real predictions get indices
         * from 0 upward through mapIndexed, so a prediction never matches it.
         */
        private const val DEFAULT_PLACE_INDEX = -666

        /**
         * The type filter extra is written only when onlyEstablishments is true. Otherwise it
         * stays absent, typeFilter reads null, and searches run unfiltered. resultKey becomes the
         * extra name under which the picked Address is returned.
         */
        fun newIntent(
            context: Context,
            onlyEstablishments: Boolean,
            defaultValueEnabled: Boolean,
            resultKey: String,
        ): Intent {
            val intent = Intent(context, PlacePickerActivity::class.java)
            intent.putExtra(DEFAULT_RESULT_ENABLED_EXTRA, defaultValueEnabled)
            intent.putExtra(RESULT_KEY_EXTRA, resultKey)
            if (onlyEstablishments) {
                intent.putExtra(TYPE_FILTER_EXTRA, "establishment")
            }
            return intent
        }
    }

    private lateinit var client: PlacesClient
    private val adapter = ResultsAdapter()
    /**
     * Created once per activity instance and passed both to every autocomplete request and to the
     * single fetchPlace call, so they share one session.
     */
    private val sessionToken: AutocompleteSessionToken = AutocompleteSessionToken.newInstance()

    /**
     * Replaced with a fresh source on every search, because a cancelled token cannot be reused.
     * Only the latest request holds a live token.
     */
    private var cancellationSource = CancellationTokenSource()

    /**
     * Type of the place to search for
     */
    private val typeFilter: String? by lazy {
        intent.getStringExtra(TYPE_FILTER_EXTRA)
    }

    private val defaultResultEnabled: Boolean by lazy {
        intent.getBooleanExtra(DEFAULT_RESULT_ENABLED_EXTRA, false)
    }

    /**
     * Unsynchronized lazy is enough because the binding is only touched from the main thread.
     */
    override val binding: ActivityPlacePickerBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPlacePickerBinding.inflate(layoutInflater)
    }

    override fun onBeforeContentView() {
        super.onBeforeContentView()

        // Places is initialized once per process, so later launches skip straight to creating the
        // client.
        if (Places.isInitialized().not()) {
            val applicationInfo = runCatching {
                packageManager.getApplicationInfoCompat(
                    context = this,
                    flags = PackageManager.GET_META_DATA,
                )
            }.getOrNull()

            // If reading the application info failed, apiKey is null and an empty string is passed
            // to initialization instead.
            val apiKey = applicationInfo?.metaData?.getString("com.google.android.geo.API_KEY")
            val isPlacesInitialized = runCatching { Places.initializeWithNewPlacesApiEnabled(this, apiKey.orEmpty()) }

            // On failure the method returns before createClient, and the activity finishes as soon
            // as the error dialog is dismissed.
            if (isPlacesInitialized.exceptionOrNull() != null) {
                AlertDialog.Builder(this).apply {
                    setTitle(StringResources.general_error)
                    setMessage(StringResources.places_unavailable)
                    setPositiveButton(android.R.string.ok, null)
                    setOnDismissListener { finish() }
                }.show()
                return
            }
        }
        client = Places.createClient(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding.root.apply {
            // Top padding keeps the app bar below the status bar. The bottom margin lifts the
            // attribution image above whichever is taller, the navigation bar or the keyboard.
            // Example: density 2.75 gives 16dp as 44px; with a 48px navigation bar and no keyboard
            // the margin becomes 92px. The insets are returned unconsumed so child views still
            // receive them.
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, windows ->
                val topInset = windows.getInsets(WindowInsetsCompat.Type.statusBars()).top
                val bottomInset = max(
                    windows.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
                    windows.getInsets(WindowInsetsCompat.Type.ime()).bottom
                )

                binding.appBarLayout.apply {
                    setPadding(paddingLeft, topInset, paddingRight, paddingBottom)
                }

                binding.imageView.layoutParams =
                    (binding.imageView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        val x16 = (this@PlacePickerActivity.resources.displayMetrics.density * 16).roundToInt()
                        setMargins(leftMargin, topMargin, rightMargin, bottomInset + x16)
                    }

                windows
            }
        }

        // The first back press clears a non-empty query, which through the text watcher empties
        // the list. Only a back press on an empty box closes the picker.
        onBackPressedDispatcher.addCallback(this) {
            val query = binding.searchInput.text

            if (query.isEmpty()) {
                finish()
            } else {
                binding.searchInput.setText("")
            }
        }

        with(binding) {
            val isNightMode =
                (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

            // Places 6.1 has one attribution image for both themes.
            imageView.setImageResource(com.google.android.libraries.places.R.drawable.google_maps_attribution_image)

            toolbar.setNavigationOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }

            recyclerView.adapter = adapter

            with(searchInput) {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        //unused
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        //unused
                    }

                    // Reads the box itself rather than s. One or two characters match neither
                    // branch, so the previous results stay on screen. For example, "Za" does
                    // nothing, while "Zag" starts a search.
                    override fun afterTextChanged(s: Editable?) {
                        val query = binding.searchInput.text
                        when {
                            query.isEmpty() -> {
                                // Cancelling the pending request stops an older search from
                                // refilling the list after it has been cleared.
                                cancellationSource.cancel()
                                progressBar.isGone = true
                                adapter.clear()

                                group.isVisible = true
                            }
                            query.length >= 3 -> {
                                searchPlaces(query.toString())
                            }
                        }
                    }
                })
            }

            // The group is shown initially and again whenever the query is empty or a search
            // returns no predictions.
            group.isVisible = true
            searchInput.requestFocus()
        }
    }

    /**
     * Search for a place from remote
     *
     */
    private fun searchPlaces(query: String) {
        with(binding.progressBar) {
            isVisible = true
        }

        // Cancels the previous request before replacing its source. Otherwise an older, slower
        // response could overwrite newer results.
        cancellationSource.cancel()
        cancellationSource = CancellationTokenSource()

        client.let { client ->
            val searchQuery = FindAutocompletePredictionsRequest.builder()
                .setQuery(query)
                .setSessionToken(sessionToken)
                .setCancellationToken(cancellationSource.token)

            // Wraps the single filter string in a list only when the extra was provided. With no
            // extra, no types filter is set.
            typeFilter?.let(::listOf)?.let(searchQuery::setTypesFilter)

            client.findAutocompletePredictions(searchQuery.build())
                .addOnSuccessListener { response ->
                    with(binding.progressBar) {
                        isVisible = false
                    }

                    // The index keeps the order in which the predictions arrived, and the
                    // SortedList comparator sorts by it.
                    val hints = response.autocompletePredictions.mapIndexed { index, prediction ->
                        AutocompletedHint(
                            resultIndex = index,
                            placeId = prediction.placeId,
                            title = prediction.getPrimaryText(null),
                            subtitle = prediction.getSecondaryText(null),
                        )
                    }

                    binding.group.isVisible = hints.isEmpty()

                    adapter.replaceItems(
                        items = hints,
                        query = query
                    )
                }
                .addOnFailureListener {
                    with(binding.progressBar) {
                        isGone = true
                    }

                    // Falls back to the generic error text when the exception has no localized
                    // message.
                    showError(it.localizedMessage)
                }
        }
    }

    /**
     * Used by the query row: returns an Address carrying only the typed text as its name, with no
     * place id or coordinates.
     */
    private fun returnQueryAddress(query: String) {
        setResultAndFinish(
            result = Address(
                name = query
            )
        )
    }

    /**
     * Get the details of third-party place
     *
     */
    private fun fetchPlaceDetails(placeId: String) {
        // The keyboard is hidden and frameLayout is shown while the details load. frameLayout is
        // hidden again only on failure, since success finishes the activity.
        binding.searchInput.hideKeyboard()

        with(binding) {
            frameLayout.isVisible = true
        }

        // Only these four fields are requested, so buildAddress can rely on just the name, address
        // components, formatted address and location.
        client.let { client ->
            val fields = listOf(
                Place.Field.DISPLAY_NAME,
                Place.Field.ADDRESS_COMPONENTS,
                Place.Field.FORMATTED_ADDRESS,
                Place.Field.LOCATION,
            )
            // Construct a request object, passing the place ID and fields array.
            FetchPlaceRequest.builder(placeId, fields)
                .setSessionToken(sessionToken)
                .build()
                .let(client::fetchPlace)
                .addOnSuccessListener { response ->
                    setResultAndFinish(
                        result = buildAddress(
                            response = response,
                            placeId = placeId,
                        )
                    )
                }
                .addOnFailureListener {
                    showError(it.localizedMessage)

                    with(binding) {
                        frameLayout.isGone = true
                    }
                }
        }
    }

    /**
     * Missing parts come through as nulls: no address components leaves street, city, zip and
     * country null, a null location leaves both coordinates null, and a missing display name
     * becomes an empty string.
     */
    private fun buildAddress(
        response: FetchPlaceResponse,
        placeId: String,
    ): Address {
        val place = response.place

        val addressComponents = place.addressComponents?.asList()

        return with(place) {
            Address(
                id = placeId,
                name = displayName.orEmpty(),
                street = addressComponents?.getStreetAddress(),
                city = addressComponents?.getCityAddress(),
                zip = addressComponents?.getZipCode(),
                country = addressComponents?.getCountryAddress(),
                null,
                formatted = formattedAddress,
                latitude = location?.latitude,
                longitude = location?.longitude,
            )
        }
    }

    /**
     * Each lookup takes the name of the first component whose types contain the given tag. An
     * explicit street name wins. Otherwise the street number is joined with the capitalized route,
     * for example number "12" with a route gives "12 " followed by that route. If either part is
     * missing the result is null.
     */
    private fun List<AddressComponent>.getStreetAddress(): String? {
        val streetName = firstNotNullOfOrNull {
            it.name.takeIf { _ -> it.types.contains("street_name") }
        }
        val streetNumber = firstNotNullOfOrNull {
            it.name.takeIf { _ -> it.types.contains("street_number") }
        }
        val routeName = firstNotNullOfOrNull {
            it.name.takeIf { _ -> it.types.contains("route") }
        }?.capitalize()

        return streetName ?: streetNumber?.let { number ->
            routeName.takeIf { _ -> number != null }?.let { route ->
                "$number $route"
            }
        }
    }

    /**
     * City comes from the first component typed "locality", or null if none has that type.
     */
    private fun List<AddressComponent>.getCityAddress(): String? {
        return firstNotNullOfOrNull {
            it.name.takeIf { _ -> it.types.contains("locality") }
        }
    }

    /**
     * Zip comes from the first component typed "postal_code", or null if none has that type.
     */
    private fun List<AddressComponent>.getZipCode(): String? {
        return firstNotNullOfOrNull {
            it.name.takeIf { _ -> it.types.contains("postal_code") }
        }
    }

    /**
     * Country comes from the first component typed "country", or null if none has that type.
     */
    private fun List<AddressComponent>.getCountryAddress(): String? {
        return firstNotNullOfOrNull {
            it.name.takeIf { _ -> it.types.contains("country") }
        }
    }

    private fun setResultAndFinish(result: Address) {
        // The caller chose this key in newIntent, and the Address is stored under it in the result
        // Intent.
        val key = intent.getStringExtra(RESULT_KEY_EXTRA)

        setResult(Activity.RESULT_OK, Intent().putExtra(key, result))
        finish()
    }

    private fun showError(errorMessage: String?) {
        SnackbarHelper.showErrorSnackbar(
            view = binding.contentLayout,
            message = errorMessage ?: getString(StringResources.general_error)
        )
    }

    /**
     * placeId is empty and resultIndex is DEFAULT_PLACE_INDEX for the query row. Real predictions
     * carry the Places id and their position in the response.
     */
    private data class AutocompletedHint(
        val resultIndex: Int,
        val placeId: String,
        val title: CharSequence,
        val subtitle: CharSequence
    )

    /**
     * Inner class so its view holders can call the activity's fetch and return methods and read
     * defaultResultEnabled.
     */
    private inner class ResultsAdapter : RecyclerView.Adapter<ResultsAdapter.PredictionViewHolder>() {

        /**
         * The SortedList dispatches insert, remove, move and change notifications to this adapter
         * through SortedCallback, so the list never calls notifyDataSetChanged itself.
         */
        private val items: SortedList<AutocompletedHint> =
            SortedList(
                AutocompletedHint::class.java,
                SortedCallback(this),
            )

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PredictionViewHolder {
            // View type 0 is a normal prediction row and any other value is the query row,
            // matching getItemViewType.
            return if (viewType == 0) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(PlacePickerLayoutIds.item_place, parent, false)
                PlaceViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(PlacePickerLayoutIds.item_default_place, parent, false)
                DefaultPlaceViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: PredictionViewHolder, position: Int) {
            holder.bind(items[position])
        }

        fun replaceItems(items: List<AutocompletedHint>, query: String) {
            // When enabled, the query row is appended even if there are no predictions. The
            // comparator then keeps it last. For example, predictions 0, 1 and 2 display as 0, 1,
            // 2 and then the query row.
            val enhancedList = if (defaultResultEnabled) {
                items + AutocompletedHint(
                    resultIndex = DEFAULT_PLACE_INDEX,
                    placeId = "",
                    title = query,
                    subtitle = ""
                )
            } else {
                items
            }

            // replaceAll diffs the new list against the current one using the callback, so
            // unchanged rows keep their views.
            this.items.replaceAll(enhancedList)
        }

        override fun getItemCount(): Int {
            return items.size()
        }

        override fun getItemViewType(position: Int): Int {
            return if (items[position].resultIndex == DEFAULT_PLACE_INDEX) {
                1
            } else {
                0
            }
        }

        /**
         * Removes every row, with the SortedList sending the removal notifications.
         */
        fun clear() {
            items.clear()
        }

        private abstract inner class PredictionViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            abstract fun bind(data: AutocompletedHint)
        }

        private inner class PlaceViewHolder(view: View) : PredictionViewHolder(view) {

            private val binding = ItemPlaceBinding.bind(view)

            override fun bind(data: AutocompletedHint) = with(binding) {
                primaryText.text = data.title
                secondaryText.text = data.subtitle

                itemView.setDebouncedClickListener {
                    fetchPlaceDetails(placeId = data.placeId)
                }
            }
        }

        private inner class DefaultPlaceViewHolder(view: View) : PredictionViewHolder(view) {

            private val binding = ItemDefaultPlaceBinding.bind(view)

            /**
             * Puts the query into the label string and colors the first place where it occurs in
             * the result.
             */
            private fun highlightQuery(query: String): SpannableStringBuilder {
                val fullText = getString(StringResources.default_place_label, query)
                val queryIndex = fullText.indexOf(query)
                return SpannableStringBuilder(fullText).apply {
                    setSpan(
                        ForegroundColorSpan(this@PlacePickerActivity.getActivityColor(ColorResources.highlight)), queryIndex,
                        queryIndex + query.length, 0
                    )
                }
            }

            override fun bind(data: AutocompletedHint) = with(binding) {
                label.text = highlightQuery(data.title.toString())

                itemView.setDebouncedClickListener {
                    returnQueryAddress(data.title.toString())
                }
            }
        }

        private inner class SortedCallback(adapter: RecyclerView.Adapter<*>) :
            SortedListAdapterCallback<AutocompletedHint>(adapter) {
            override fun areItemsTheSame(item1: AutocompletedHint, item2: AutocompletedHint): Boolean {
                return item1.placeId == item2.placeId
            }

            /**
             * The query row compares as greater than every prediction, so it always sorts last.
             * Predictions are ordered by their response index.
             */
            override fun compare(item1: AutocompletedHint, item2: AutocompletedHint): Int {
                return when {
                    item1.resultIndex == DEFAULT_PLACE_INDEX ->
                        if (item2.resultIndex == DEFAULT_PLACE_INDEX) 0 else 1
                    item2.resultIndex == DEFAULT_PLACE_INDEX -> -1

                    else -> item1.resultIndex.compareTo(item2.resultIndex)
                }
            }

            // The position in the results does not count as a content change
            override fun areContentsTheSame(item1: AutocompletedHint, item2: AutocompletedHint): Boolean {
                return item1.copy(resultIndex = 0) == item2.copy(resultIndex = 0)
            }
        }
    }
}
