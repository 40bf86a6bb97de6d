/*
 * Drives a player layout through the fragment lifecycle, using a URL stored in its arguments.
 * onCreateView inflates and keeps the binding, and onViewCreated wires the listeners and hands the
 * URL to the player. onPause pauses playback, and onDestroyView stops it before dropping the
 * binding. The binding field is non-null only between onCreateView and onDestroyView.
 */
package net.wellavik.planner.features.gallery.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.planner.features.gallery.databinding.GalleryPlayerBinding

/**
 * Plays a video file; the spinner shows until it can start. A tap on the overlay pauses or
 * resumes it.
 */
class VideoFragment : Fragment() {

    /**
     * Read from the arguments on each access; null when there are no arguments or the url key is
     * absent.
     */
    private val videoUrl get() = arguments?.getString("url")
    private var binding: GalleryPlayerBinding? = null

    companion object {
        /** The URL is kept in the arguments, so a fragment the system recreates plays it too. */
        fun newInstance(url: String?): VideoFragment = VideoFragment().also {
            it.arguments = bundleOf("url" to url)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = GalleryPlayerBinding.inflate(inflater, container, false).let {
        binding = it
        it.rootView
    }

    override fun onDestroyView() {
        binding?.playerView?.stopPlayback()
        // Nulling the binding lets the fragment, which outlives its view, let go of the views; a
        // prepared callback that arrives afterwards finds null and does nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding?.playerView?.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindPlayer()
    }

    private fun GalleryPlayerBinding.bindPlayer() {
        loadingIndicator.visible()
        playerView.setOnPreparedListener {
            binding?.loadingIndicator?.gone()
            binding?.playerView?.start()
        }
        overlayLayout.setOnClickListener {
            if (playerView.isPlaying) playerView.pause() else playerView.start()
        }
        // The URL is set only after the prepared listener is in place, so the prepared event is
        // not missed; with a null URL nothing loads and the indicator stays visible.
        videoUrl?.let { playerView.setVideoURI(Uri.parse(it)) }
    }
}
