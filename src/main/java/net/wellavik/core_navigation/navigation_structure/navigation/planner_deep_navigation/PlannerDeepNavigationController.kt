/*
 * Keeps the state that DeepNavigationController works on: the current tab, the container id and
 * FragmentManager the main screen hands in, one stack of screens per tab, a transition flag, and
 * two subjects announcing stack and tab changes. addDeepScreen is the one method here that adds
 * screens. setFragmentManager must be called before it, since without a manager it does nothing.
 */
package net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.subjects.PublishSubject
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController.DeepScreen

/**
 * Holds the tab stacks of the main screen. The screen hands in its FragmentManager and the id of
 * the container the screens are added to; addDeepScreen hides the current top screen and adds the
 * new one above it.
 */
class PlannerDeepNavigationController : PlannerDeepNavigation {

    private var currentTabIndex = 0
    private var containerId = 0
    private var fragmentManager: FragmentManager? = null
    /**
     * Indexed by tab; each list runs from the tab's root (first) to the screen shown (last).
     */
    private var tabStacks: MutableList<MutableList<NavigationTarget>> = mutableListOf()
    private var transitioning = false
    /**
     * Emits the index of a tab whose stack just grew.
     */
    private val stackChangeSubject = PublishSubject.create<Int>()
    /**
     * Emits each index passed to setCurrentTabIndex.
     */
    private val tabChangeSubject = PublishSubject.create<Int>()

    override fun getCurrentTabIndex() = currentTabIndex

    override fun setCurrentTabIndex(index: Int) {
        currentTabIndex = index
        tabChangeSubject.onNext(index)
    }

    /**
     * Switches tabs without notifying tabChangeSubject's observers.
     */
    override fun setTabIndexSilently(index: Int) {
        currentTabIndex = index
    }

    override fun getContainerId() = containerId

    fun setContainerId(id: Int) {
        containerId = id
    }

    override fun getFragmentManager() = fragmentManager

    override fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    override fun getTabStacks() = tabStacks

    override fun setTabStacks(stacks: MutableList<MutableList<NavigationTarget>>) {
        tabStacks = stacks
    }

    override fun isTransitioning() = transitioning

    override fun setTransitioning(value: Boolean) {
        transitioning = value
    }

    override fun getStackChangeSubject() = stackChangeSubject

    override fun getTabChangeSubject() = tabChangeSubject

    override fun addDeepScreen(screen: NavigationTarget, tabIndex: Int, tag: String) {
        // Missing stacks are created up to tabIndex. For example, pushing onto tab 2 with no
        // stacks yet leaves three stacks, the first two empty.
        while (tabStacks.size <= tabIndex) tabStacks.add(mutableListOf())
        val stack = tabStacks[tabIndex]
        // With no FragmentManager set, the method returns before touching the stack or the
        // subject.
        val transaction = fragmentManager?.beginTransaction() ?: return
        // The old top screen gets onExit if it is a DeepScreen. It is hidden rather than removed,
        // so it keeps its state for going back.
        stack.lastOrNull()?.let { top ->
            (top as? DeepScreen)?.onExit()
            transaction.hide(top as Fragment)
        }
        transaction.add(containerId, screen as Fragment, tag)
        // A screen pushed onto a tab that isn't shown is added already hidden.
        if (tabIndex != currentTabIndex) transaction.hide(screen)
        transaction.commit()
        // The stack is updated once the transaction is committed; the commit itself runs later,
        // asynchronously.
        stack.add(screen)
        stackChangeSubject.onNext(tabIndex)
    }
}
