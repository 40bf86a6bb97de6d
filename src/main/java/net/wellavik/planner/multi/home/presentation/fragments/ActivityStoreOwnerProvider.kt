/*
 * Supplies the fragment's host activity as a ViewModelStoreOwner, looked up again on every call.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ActivityStoreOwnerProvider(
    private val fragment: Fragment
) : () -> ViewModelStoreOwner {
    /**
     * Throws when the fragment is not attached, because activity is null then.
     */
    override fun invoke(): ViewModelStoreOwner = fragment.activity
        ?: throw TypeCastException("null cannot be cast to non-null type android.arch.lifecycle.ViewModelStoreOwner")
}
