/*
 * Shows the gallery screen. onCreate picks a flavor from the intent to set the background color,
 * wires the close button and loads the listing. loadItems fetches the items through GalleryApi on
 * the io scheduler and, on the main thread, hands them to a ViewPager2 through
 * GalleryPagerAdapter, or shows the error view. The request is held in disposables and cleared in
 * onDestroy.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import mx.com.wellavik.launcher.R
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.planner.features.gallery.GalleryResIds
import net.wellavik.planner.features.gallery.adapters.GalleryPagerAdapter
import net.wellavik.planner.features.gallery.managers.GalleryApi
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.koin.android.ext.android.inject

/**
 * A page per item of the gallery's listing, swiped sideways; the listing is loaded from the URL
 * that GalleryManager was given.
 */
class GalleryActivity : AppCompatActivity() {

    enum class GalleryScreenFlavor { BASIC, ADVANCED }

    companion object {
        /**
         * Extra keys for the listing URL and the flavor name, written by newIntent and read in
         * onCreate.
         */
        private const val EXTRA_URL = "GalleryActivity\$Url"
        private const val EXTRA_TYPE = "GalleryActivity\$Type"

        /**
         * type names the flavor (any case); an unknown or missing one gives BASIC.
         */
        fun newIntent(context: Context, url: String?, type: String?): Intent =
            Intent(context, GalleryActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TYPE, type)
    }

    private val httpClient: HttpClient by inject()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        val type = intent.getStringExtra(EXTRA_TYPE)
        // Matched by name, ignoring case: "advanced" gives ADVANCED, while null or "other" gives
        // BASIC.
        val flavor = GalleryScreenFlavor.values().firstOrNull { it.name.equals(type, true) }
            ?: GalleryScreenFlavor.BASIC
        // ADVANCED takes the first gallery color and every other flavor takes the second.
        val background = when (flavor) {
            GalleryScreenFlavor.ADVANCED -> GalleryResIds.galleryFirstRes
            else -> GalleryResIds.gallerySecondRes
        }
        findViewById<View>(R.id.gallery_root).setBackgroundColor(ContextCompat.getColor(this, background))
        findViewById<View>(R.id.gallery_close).setOnClickListener { finish() }
        loadItems(intent.getStringExtra(EXTRA_URL))
    }

    override fun onDestroy() {
        // Disposes the pending listing request so its answer can't reach the views of a destroyed
        // activity.
        disposables.clear()
        super.onDestroy()
    }

    private fun loadItems(url: String?) {
        val loading = findViewById<View>(R.id.gallery_loading)
        val error = findViewById<View>(R.id.gallery_error)
        // Retrofit needs a base URL even for a full @Url: the listing's own origin.
        val origin = url?.toHttpUrlOrNull()?.resolve("/")
        // Shows the error without making a request when the URL is missing or isn't an http(s)
        // URL.
        if (url == null || origin == null) {
            loading.gone()
            error.visible()
            return
        }
        httpClient.create(GalleryApi::class.java, origin.toString())
            .items(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                loading.gone()
                // The adapter is set only once the items arrive, so the pager stays empty while
                // loading.
                findViewById<ViewPager2>(R.id.gallery_pager).adapter = GalleryPagerAdapter(this, items)
            }, {
                loading.gone()
                error.visible()
            })
            .addTo(disposables)
    }
}
