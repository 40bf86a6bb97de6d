package net.wellavik.launcher.presentation.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ViewAnimator
import androidx.core.view.children
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout
import net.wellavik.planner.ui.views.loading.DotsLoadingView

/**
 * A ViewAnimator that shows one child by a load state: the loading child
 * (a DotsLoadingView) while loading, the error child (a StateCardErrorLayout) on error, and
 * otherwise its first other child, the content.
 */
class BetterViewAnimator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewAnimator(context, attrs) {

    /** The state shown; the same as setState. */
    @set:JvmName("assignState")
    var state: ViewState2 = ViewState2.Default
        set(value) {
            field = value
            show(value)
        }

    fun setState(state: ViewState2) {
        this.state = state
    }

    private fun show(state: ViewState2) {
        val target: View? = when (state) {
            is ViewState2.Error -> children.firstOrNull { it is StateCardErrorLayout }
            ViewState2.Loading, ViewState2.Default, ViewState2.Initial, ViewState2.Idle ->
                children.firstOrNull { it is DotsLoadingView }
            else -> null
        } ?: children.firstOrNull { it !is StateCardErrorLayout && it !is DotsLoadingView }
        target?.let { displayedChild = indexOfChild(it) }
    }
}
