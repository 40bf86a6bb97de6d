/*
 * Shows the expanded filters screen by hosting FiltersExpandedFragment and turns the selections
 * made in the fragment's view model into an activity result. The start helper packs the filters,
 * broad search text and city into extras. readIntentExtras reads them back and creates or reuses
 * the fragment, and onStart subscribes to the view model's filter, URL and detail events. Each
 * handler hides the keyboard, sets a result and finishes, while a back press first closes the
 * fragment's browser popup if it is shown.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.StringIds
import net.wellavik.launcher.presentation.ViewIds
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.setLocale

class FiltersExpandedActivity : AppCompatActivity() {

    private lateinit var fragment: FiltersExpandedFragment
    private var hasUrlQuery = false

    /**
     * setLocale is called on base with the language and country from the two string resources
     * before super.attachBaseContext, so the activity is attached to that localised context.
     */
    override fun attachBaseContext(base: Context) {
        base.setLocale(
            base.getString(StringIds.locale_language),
            base.getString(StringIds.locale_country)
        )
        super.attachBaseContext(base)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityFiltersExpanded)
        // Must follow setContentView, because the fragment goes into ViewIds.fragmentContainer
        // from this layout; it must also run before onStart, which reads the lateinit fragment.
        readIntentExtras()
    }

    override fun onStart() {
        super.onStart()
        observeViewModel()
    }

    /**
     * The observers are bound to this activity's lifecycle, and each event's payload reaches its
     * handler only through the block given to consume.
     */
    private fun observeViewModel() {
        fragment.viewModel.getFiltersSelected().observe(this, Observer {
            it.consume { result ->
                onFiltersSelected(result)
            }
        })
        fragment.viewModel.getUrlSelected().observe(this, Observer {
            it.consume { url ->
                onUrlSelected(url)
            }
        })
        fragment.viewModel.getDetailSelected().observe(this, Observer {
            it.consume { url ->
                onDetailSelected(url)
            }
        })
    }

    private fun readIntentExtras() {
        val initialFilters = intent.getSerializableExtra("query") as? HashMap<String, String>
        val broadSearch = intent.getStringExtra("broad_search")
        val city = intent.getSerializableExtra("city") as? ProvidersCity

        // After recreation the fragment manager already holds the fragment, so it is reused
        // instead of adding a second one to the container.
        val restored = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer) as? FiltersExpandedFragment
        if (restored != null) {
            fragment = restored
        } else {
            fragment = FiltersExpandedFragment.create(initialFilters, broadSearch, city)
            // commitNow adds the fragment synchronously, so it is in place before onStart reads
            // its view model.
            supportFragmentManager.beginTransaction()
                .add(ViewIds.fragmentContainer, fragment)
                .commitNow()
        }
        // True only when the incoming query has a "url" key, the same key onUrlSelected writes; a
        // missing query gives false.
        hasUrlQuery = initialFilters?.containsKey("url") ?: false
    }

    /**
     * Returns RESULT_OK with an empty "result" map; the "result_clear_all" flag is what separates
     * this from an empty selection returned by onFiltersSelected.
     */
    fun clearFilters(view: View) {
        hideKeyboard()
        val returnIntent = Intent()
        returnIntent.putExtra("result", HashMap<String, Any>())
        returnIntent.putExtra("result_clear_all", true)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Goes through onBackPressed, so while the browser popup is shown this only hides it, and the
     * activity stays open with RESULT_CANCELED already set.
     */
    fun closeFilters(view: View) {
        hideKeyboard()
        setResult(Activity.RESULT_CANCELED)
        onBackPressed()
    }

    // True while the browser popup of the fragment is shown
    private fun isResetEnabled() = fragment.viewModel.getBrowserVisible().value == true

    private fun onFiltersSelected(filters: HashMap<String, Any>) {
        hideKeyboard()
        // Example: the screen was opened with a query holding a "url" key and the user applies
        // nothing, so filters is empty and the screen closes via back without a "result" extra;
        // every other case returns the map.
        if (filters.isEmpty() && hasUrlQuery) {
            onBackPressed()
        } else {
            val returnIntent = Intent()
            returnIntent.putExtra("result", filters)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    private fun onUrlSelected(url: String) {
        hideKeyboard()
        val returnIntent = Intent()
        // A one-entry map keyed "url", the same key readIntentExtras checks to set hasUrlQuery.
        returnIntent.putExtra("result", hashMapOf("url" to url))
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun onDetailSelected(url: String) {
        hideKeyboard()
        val returnIntent = Intent()
        // The "native_detail" action, with the URL under "detail", marks this result as a detail
        // request rather than a filter result.
        returnIntent.action = "native_detail"
        returnIntent.putExtra("detail", url)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun onBackPressed() {
        // Back first closes the browser popup; only when it is hidden does the activity go back as
        // usual.
        if (isResetEnabled()) {
            fragment.viewModel.hideBrowser()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        fun start(activity: Activity, initialFilters: Map<String, Any>?, broadSearch: String?, closeDetail: Boolean, city: ProvidersCity?) {
            val intent = Intent(activity, FiltersExpandedActivity::class.java)
            initialFilters?.let {
                // The map is copied into a HashMap so it can be put as a Serializable extra.
                intent.putExtra("query", HashMap<String, Any>(it))
            }
            intent.putExtra("broad_search", broadSearch)
            intent.putExtra("close_detail", closeDetail)
            city?.let {
                intent.putExtra("city", it)
            }
            // The caller's onActivityResult has to match request code 22222 to pick up this
            // screen's result.
            activity.startActivityForResult(intent, 22222)
        }
    }
}
