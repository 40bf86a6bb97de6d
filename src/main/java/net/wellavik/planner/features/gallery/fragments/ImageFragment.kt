/*
 * Shows one gallery image from the URL in the fragment arguments, with a loading indicator until
 * the bitmap arrives. The binding is inflated in onCreateView, the load starts in onViewCreated,
 * and the load callbacks change the views only while a binding exists. Because onDestroyView
 * clears the binding, a load that finishes after the view is gone is dropped.
 */
package net.wellavik.planner.features.gallery.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.loadUrlWithTarget
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.planner.features.gallery.databinding.FragmentGalleryImageBinding

class ImageFragment : Fragment() {

    private val imageUrl get() = arguments?.getString("url")
    private var binding: FragmentGalleryImageBinding? = null

    companion object {
        /** The URL is kept in the arguments, so a fragment the system recreates shows it too. */
        fun newInstance(url: String?): ImageFragment = ImageFragment().also {
            it.arguments = bundleOf("url" to url)
        }
    }

    /**
     * An existing binding's root is reused; it is normally null here, since onDestroyView clears
     * it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding?.root ?: FragmentGalleryImageBinding.inflate(inflater, container, false).let {
        binding = it
        it.root
    }

    override fun onDestroyView() {
        // Cleared before super so that load callbacks arriving later find no binding and do
        // nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindImage()
    }

    private fun FragmentGalleryImageBinding.bindImage() {
        // The indicator shows at once, before the loader reports a start.
        loading.visible()
        // The callbacks read the fragment's binding field, not this receiver, so they skip work
        // once the view is destroyed.
        image.loadUrlWithTarget(imageUrl, onLoadStarted = {
            binding?.let {
                it.loading.visible()
                it.image.gone()
            }
        }, onResourceReady = { bmp ->
            binding?.let {
                it.loading.gone()
                it.image.visible()
                it.image.setImageBitmap(bmp)
            }
        })
    }
}
