/*
 * Shows a post-signup screen built from a PostSignupConfig passed in the launching intent, and
 * reports which link the user picked. onCreate reads the extras and maps the config into
 * PostSignupContent with fixed tracking events. It then binds the title, the subtitle and a
 * vertical list of link cards. Tapping a card sends its tracking event, returns its URL with
 * RESULT_OK and finishes. The close button or back sends the close event instead and sets no
 * result.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.postsignup.adapter.LinkCardAdapter
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupConfig
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupContent
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupItem
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.planner.ui.databinding.ActivityPostSignupBinding
import org.koin.android.ext.android.inject

class PostSignupActivity : AppCompatActivity() {

    private lateinit var viewBinding: ActivityPostSignupBinding

    private val tracker: TrackingService by inject()

    /**
     * Stays null when the intent has no extras, or when the config extra is missing or is not a
     * PostSignupConfig. Every bind step then falls back to an empty title, a gone subtitle and a
     * gone list.
     */
    private var content: PostSignupContent? = null
    private var isRetina: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityPostSignupBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        intent.extras?.let { extras ->
            isRetina = extras.getBoolean(EXTRA_IS_RETINA)
            // The safe cast turns a differently typed extra into null instead of throwing, so a
            // bad intent still opens an empty screen.
            content = extras.getSerializable(EXTRA_POST_SIGNUP_CONFIG)
                ?.let { it as? PostSignupConfig }
                ?.let(::toUiContent)
        }

        // Runs after the extras are read, because each bind step reads content.
        bindViews(viewBinding)
    }

    /**
     * Tracking is sent before super, which finishes the activity with no result set, so the caller
     * receives the default cancelled result.
     */
    override fun onBackPressed() {
        dismissWithTracking()
        super.onBackPressed()
    }

    /**
     * Builds three fixed cards in display order: vendors, website, planning. count carries a
     * drawable resource id, which the adapter shows as the card icon. The cExtr values differ only
     * in their dt part, and the close event shares the same name and type.
     */
    private fun toUiContent(config: PostSignupConfig): PostSignupContent = PostSignupContent(
        title = config.layerTitle,
        subtitle = config.layerSubtitle,
        closeLabel = config.layerAction,
        closeTracking = PostSignupContent.TrackingEvent(
            name = "PlanningToolsAuthed",
            type = "a-click",
            cExtr = "d-mobile_app+s-user_onboarding+o-step1+i-close+native"
        ),
        items = listOf(
            PostSignupContent.ContentItem(
                title = config.itemVendorsTitle,
                subtitle = config.itemVendorsSubtitle,
                action = config.itemVendorsAction,
                count = R.drawable.vendor_booked,
                tracking = PostSignupContent.TrackingEvent(
                    name = "PlanningToolsAuthed",
                    type = "a-click",
                    cExtr = "d-mobile_app+s-user_onboarding+o-step1+dt-vendors+native"
                )
            ),
            PostSignupContent.ContentItem(
                title = config.itemWebsiteTitle,
                subtitle = config.itemWebsiteSubtitle,
                action = config.itemWebsiteAction,
                count = R.drawable.hearts_1,
                tracking = PostSignupContent.TrackingEvent(
                    name = "PlanningToolsAuthed",
                    type = "a-click",
                    cExtr = "d-mobile_app+s-user_onboarding+o-step1+dt-wws+native"
                )
            ),
            PostSignupContent.ContentItem(
                title = config.itemPlanningTitle,
                subtitle = config.itemPlanningSubtitle,
                action = config.itemPlanningAction,
                count = R.drawable.clipboard,
                tracking = PostSignupContent.TrackingEvent(
                    name = "PlanningToolsAuthed",
                    type = "a-click",
                    cExtr = "d-mobile_app+s-user_onboarding+o-step1+dt-home_tools+native"
                )
            ),
        )
    )

    private fun bindViews(binding: ActivityPostSignupBinding) {
        bindCloseButton(binding.closeLayer)
        binding.layerTitle.text = this.content?.title
        bindSubtitle(binding.layerSubtitle)
        bindLinksList(binding.linksList)
    }

    private fun bindCloseButton(backBtn: ImageView) {
        backBtn.setOnClickListener {
            dismissWithTracking()
            finish()
        }
    }

    private fun bindSubtitle(view: TextView) {
        if (content?.subtitle.isNullOrEmpty()) {
            view.gone()
        } else {
            view.visible()
            view.text = content?.subtitle
        }
    }

    private fun bindLinksList(recyclerView: RecyclerView) {
        // takeIf maps an empty list to null, so a missing list and an empty list both hide the
        // RecyclerView.
        val links = content?.items?.takeIf { it.isNotEmpty() }
        if (links != null) {
            recyclerView.visible()
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
            // The adapter sets a listener only on cards with an action URL, so this callback
            // always receives a non-null url.
            recyclerView.adapter = LinkCardAdapter(links.map { PostSignupItem(it.title, it.subtitle, it.action, it.count, it.tracking) }) { url, tracking ->
                tracking?.buildScript()?.let { tracker.trackEvent(it) }
                // The URL goes into the result under RESULT_ITEM_URL_PARAM before finish, so the
                // caller gets it with RESULT_OK. The close event is not sent on this path.
                setResult(
                    RESULT_OK,
                    Intent().apply { putExtra(RESULT_ITEM_URL_PARAM, url) }
                )
                finish()
            }
        } else {
            recyclerView.gone()
        }
    }

    /**
     * Sends nothing when content is null or buildScript yields null.
     */
    private fun dismissWithTracking() {
        content?.closeTracking?.buildScript()?.let { tracker.trackEvent(it) }
    }

    /**
     * The two extra keys are read in onCreate, and RESULT_ITEM_URL_PARAM keys the picked URL in
     * the result intent.
     */
    companion object {
        const val RESULT_ITEM_URL_PARAM = "itemUrl"
        const val EXTRA_IS_RETINA = "isRetina"
        const val EXTRA_POST_SIGNUP_CONFIG = "postSignupConfig"
    }
}
