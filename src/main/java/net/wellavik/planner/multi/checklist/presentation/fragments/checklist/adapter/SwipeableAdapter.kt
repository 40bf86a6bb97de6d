package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

/**
 * A list whose rows are swiped to act on them (done, delete). UNDO puts a row swiped away back
 * when the list is reloaded; SWIPE is the usual mode.
 */
interface SwipeableAdapter {
    enum class TypeView { SWIPE, UNDO }

    fun changeTypeView(typeView: TypeView)

    fun reloadItems(animate: Boolean)
}
