/*
 * Shows a tour's screenshot and a button that opens the tour URL in ExternalActivity. Both URLs
 * come from the fragment arguments. The binding lives from onCreateView to onDestroyView and is
 * wired once in onViewCreated.
 */
package net.wellavik.planner.features.gallery.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import net.wellavik.libraries.android.extensions.loadUrlWithTarget
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.planner.features.gallery.databinding.FragmentGalleryTourBinding
import net.wellavik.planner.ui.activities.external.ExternalActivity

class TourFragment : Fragment() {

    /**
     * Null outside the view's lifetime; the click and load callbacks are set on the binding
     * created for the current view.
     */
    var binding: FragmentGalleryTourBinding? = null

    private val tourUrl get() = arguments?.getString("tourUrl")
    private val screenshotUrl get() = arguments?.getString("screenshotUrl")

    companion object {
        /**
         * Both URLs are kept in the arguments, so a fragment rebuilt by the system has them too.
         */
        fun newInstance(tourUrl: String?, screenshotUrl: String?): TourFragment =
            TourFragment().also {
                it.arguments = bundleOf("tourUrl" to tourUrl, "screenshotUrl" to screenshotUrl)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentGalleryTourBinding.inflate(inflater, container, false).let {
        binding = it
        it.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindTour()
    }

    private fun FragmentGalleryTourBinding.bindTour() {
        // tourUrl is read from the arguments at click time, and a null URL still starts the
        // activity with a null extra.
        tourButton.setOnClickListener {
            // A click that arrives after the fragment is detached has no context and starts
            // nothing.
            context?.let { ctx ->
                ctx.startActivity(Intent(ctx, ExternalActivity::class.java).apply {
                    putExtra("ExternalActivity\$Url", tourUrl)
                })
            }
        }
        // The screenshot is made visible only once its bitmap is ready. This callback uses the
        // binding captured when bindTour ran, not the fragment's current field.
        screenshot.loadUrlWithTarget(screenshotUrl, onResourceReady = { bmp ->
            screenshot.visible()
            screenshot.setImageBitmap(bmp)
        })
    }
}
