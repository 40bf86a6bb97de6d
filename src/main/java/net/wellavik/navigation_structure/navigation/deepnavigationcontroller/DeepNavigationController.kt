package net.wellavik.navigation_structure.navigation.deepnavigationcontroller

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.subjects.PublishSubject
import net.wellavik.navigation_structure.interfaces.NavigationBackHandler
import net.wellavik.navigation_structure.interfaces.NavigationTarget

/**
 * Interface pública para controlar el sistema de navegación.
 *
 * Define las operaciones para manejar las pilas de pantallas de cada tab
 * y las transacciones de fragmentos asociadas.
 */
interface DeepNavigationController {

    // ================================================================================================================
    // CONFIGURACIÓN Y ESTADO BÁSICO
    // ================================================================================================================

    /**
     * Obtiene el tab actualmente seleccionado.
     */
    fun getCurrentTabIndex(): Int

    /**
     * Establece el índice del tab actual.
     */
    fun setCurrentTabIndex(index: Int)

    /**
     * Establece el índice del tab durante un cambio de tab.
     */
    fun setTabIndexSilently(index: Int)

    /**
     * Obtiene el ID del contenedor donde se añaden los fragmentos.
     */
    fun getContainerId(): Int

    /**
     * Obtiene el FragmentManager actual.
     */
    fun getFragmentManager(): FragmentManager?

    /**
     * Configura el FragmentManager a usar.
     */
    fun setFragmentManager(fragmentManager: FragmentManager)

    /**
     * Obtiene las pilas de fragmentos.
     */
    fun getTabStacks(): MutableList<MutableList<NavigationTarget>>

    /**
     * Configura las pilas de fragmentos.
     */
    fun setTabStacks(stacks: MutableList<MutableList<NavigationTarget>>)

    /**
     * Obtiene el flag que indica si hay una transacción en progreso.
     */
    fun isTransitioning(): Boolean

    /**
     * Establece si hay una transacción en progreso.
     */
    fun setTransitioning(value: Boolean)

    // ================================================================================================================
    // GESTIÓN DE SUBJECTS
    // ================================================================================================================

    fun getStackChangeSubject(): PublishSubject<Int>

    /**
     * Subject por el que se emite el tab actual tras cada cambio en la navegación.
     */
    fun getTabChangeSubject(): PublishSubject<Int>

    // ================================================================================================================
    // GESTIÓN DE TABS
    // ================================================================================================================

    /**
     * Selecciona el tab indicado.
     */
    fun selectTab(index: Int) {
        this.setCurrentTabIndex(index)
    }

    /**
     * Vuelve al primer tab y muestra su primera pantalla.
     */
    fun showFirstTab() {
        this.setCurrentTabIndex(0)
        // getFirstScreen returns null for an empty stack, and the cast below then throws, so tab 0
        // must have a root.
        val fragment = this.getFirstScreen()
        this.getFragmentManager()?.beginTransaction()?.show(fragment as Fragment)?.commit()
    }

    /**
     * Asigna el FragmentManager y selecciona el tab inicial.
     *
     * @param fragmentManager Gestor de fragmentos proporcionado por la Activity.
     * @param initialTab Tab inicial que se debe mostrar.
     */
    fun attachFragmentManagerAndInitTab(fragmentManager: FragmentManager, initialTab: Int) {
        this.setFragmentManager(fragmentManager)
        this.selectTab(initialTab)
    }

    /**
     * Inserta una nueva pila en la posición indicada con la pantalla como root,
     * añadiendo su fragmento oculto al contenedor.
     */
    fun insertDeepScreen(tabIndex: Int, screen: NavigationTarget?) {
        if (!this.isTransitioning()) {
            this.setTransitioning(true)
            // A null screen leaves the stacks unchanged, but the flag is still set and cleared.
            if (screen != null) {
                // Stacks at tabIndex and above move up by one; tabIndex must be in 0..size. The
                // current tab index is not adjusted here.
                this.getTabStacks().add(tabIndex, mutableListOf(screen))

                this.getFragmentManager()?.beginTransaction()
                    ?.add(this.getContainerId(), screen as Fragment)
                    ?.hide(screen)
                    ?.commit()
            }
            this.setTransitioning(false)
        }
    }

    /**
     * Oculta la pantalla superior del tab actual, cambia de tab y muestra la pantalla superior del nuevo tab.
     */
    fun changeTab(tab: Int, animate: Boolean = true) {
        if (!this.isTransitioning()) {
            this.setTransitioning(true)
            // The outgoing screen receives onExit. The incoming screen receives onRetry only when
            // animate is true.
            val fragment = this.getTopScreen()
            if (fragment is DeepScreen) {
                fragment.onExit()
            }

            this.getFragmentManager()?.beginTransaction()?.hide(fragment as Fragment)?.commit()

            // The index must change between the two getTopScreen calls, so the first call reads
            // the old tab and the second reads the new one.
            this.setTabIndexSilently(tab)
            val fragmentNew = this.getTopScreen()
            if (fragmentNew is DeepScreen && animate) {
                fragmentNew.onRetry()
            }

            this.getFragmentManager()?.beginTransaction()?.show(fragmentNew as Fragment)?.commit()

            this.setTransitioning(false)
        }
    }

    /**
     * Restaura el estado de navegación a su valor inicial, eliminando todos los fragmentos.
     *
     * @param tabOrderInitial Tab al que debe volver después del reset
     */
    fun resetDeepNavigationController(tabOrderInitial: Int) {
        if (!this.isTransitioning()) {
            this.setTransitioning(true)
            println("resetDeepNavigationController")

            if (this.getFragmentManager() != null) {
                for (fragment in this.getFragmentManager()!!.fragments) {
                    println("resetDeepNavigationController: --------------------> Deleting fragment")
                    this.getFragmentManager()!!.beginTransaction().remove(fragment).commitNow()
                }
            }

            // selectTab sets the index again, so the final value is tabOrderInitial. The stacks
            // are only emptied afterwards, and any getTopScreen call fails until new stacks are
            // set.
            this.setCurrentTabIndex(0)
            this.selectTab(tabOrderInitial)
            this.setTabStacks(ArrayList())
            this.setTransitioning(false)
        }
    }

    // ================================================================================================================
    // GESTIÓN DE STACK DE FRAGMENTOS
    // ================================================================================================================

    fun getCurrentTab(): Int = this.getCurrentTabIndex()

    /**
     * Obtiene la pantalla superior del tab actual.
     */
    fun getTopScreen(): NavigationTarget? =
        this.getTabStacks()[this.getCurrentTabIndex()].last()

    /**
     * Obtiene la primera pantalla del tab actual, o null si la pila está vacía.
     */
    fun getFirstScreen(): NavigationTarget? {
        val stackTab = this.getTabStacks()[this.getCurrentTabIndex()]
        return if (stackTab.isNotEmpty()) stackTab[0] else null
    }

    /**
     * Obtiene la pantalla superior del primer tab.
     */
    fun getTopScreenOfFirstTab(): NavigationTarget? = this.getTabStacks()[0].lastOrNull()

    /**
     * Obtiene la pantalla superior de un tab específico.
     */
    fun getTopScreenAt(tabIndex: Int): NavigationTarget? = this.getTabStacks()[tabIndex].lastOrNull()

    /**
     * Obtiene la pantalla root de un tab específico.
     */
    fun getRootScreenAt(tabIndex: Int): NavigationTarget? = this.getTabStacks()[tabIndex].firstOrNull()

    /**
     * This returns the live stack; it is never null here, because an out-of-range index throws
     * instead.
     */
    fun getScreensAt(tabIndex: Int): List<NavigationTarget>? = this.getTabStacks()[tabIndex]

    /**
     * Obtiene la pantalla root de cada tab.
     */
    fun getFirstScreens(): List<NavigationTarget> =
        this.getTabStacks().mapNotNull { stack: MutableList<NavigationTarget> ->
            stack.firstOrNull()
        }

    /**
     * Añade una nueva pantalla a la pila.
     */
    fun addDeepScreen(screen: NavigationTarget, tabIndex: Int = getCurrentTabIndex(), tag: String)

    /**
     * Elimina la pantalla superior de un tab si hay más de una en su pila.
     *
     * @param animate Si es false, la transacción se ejecuta de forma inmediata
     * @return true si se eliminó una pantalla
     */
    fun removeDeepFragmentInTab(tabIndex: Int, animate: Boolean = true): Boolean {
        val cTab = this.getTabStacks()[tabIndex]

        // The root is never removed here; a stack of one or zero returns false.
        if (cTab.size > 1) {
            val topFragmentRetrieved = this.getTopScreenAt(tabIndex)
            if (topFragmentRetrieved != null) {
                // onBack runs before the screen leaves the stack.
                if (topFragmentRetrieved is DeepScreen) {
                    topFragmentRetrieved.onBack()
                }
                cTab.remove(topFragmentRetrieved)

                this.getFragmentManager()?.beginTransaction()?.remove(topFragmentRetrieved as Fragment)?.let { transaction ->
                    if (animate) {
                        transaction.commit()
                    } else {
                        transaction.commitNow()
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Elimina la pantalla superior del tab actual y muestra la anterior.
     *
     * Notifica el cambio a través de [getTabChangeSubject].
     *
     * @param animate Si es false, la transacción se ejecuta de forma inmediata
     */
    fun removeFragmentFromStackAndShowPrevious(animate: Boolean = true) {
        // Nothing is emitted when no screen was removed. Because the root stays, the new top is
        // never null.
        if (this.removeDeepFragmentInTab(this.getCurrentTabIndex(), animate)) {
            val topFragment = this.getTopScreen()
            if (topFragment is DeepScreen) {
                topFragment.onReturnFromScreen(
                    isVisible = false,
                    keepRetryVisible = true
                )
            }
            this.getFragmentManager()?.beginTransaction()?.show(topFragment as Fragment)?.let {
                if (animate) {
                    it.commit()
                } else {
                    it.commitNow()
                }
            }
            this.getTabChangeSubject().onNext(this.getCurrentTabIndex())
        }
    }

    /**
     * Elimina la pantalla superior de un tab y muestra la que queda arriba.
     */
    fun removeTopScreenInTab(tabIndex: Int) {
        if (!this.isTransitioning()) {
            this.setTransitioning(true)
            // This uses the default animate = true and emits only when a screen was actually
            // removed.
            if (this.removeDeepFragmentInTab(tabIndex)) {
                val topFragmentRetrieved = this.getTopScreenAt(tabIndex)
                if (topFragmentRetrieved != null) {
                    if (topFragmentRetrieved is DeepScreen) {
                        topFragmentRetrieved.onReturnFromScreen(isVisible = false, keepRetryVisible = true)
                    }
                    this.getFragmentManager()?.beginTransaction()?.show(topFragmentRetrieved as Fragment)?.commit()
                    this.getTabChangeSubject().onNext(this.getCurrentTabIndex())
                }
            }
            this.setTransitioning(false)
        }
    }

    /**
     * Elimina todas las pantallas del tab actual por encima del root.
     *
     * @return número de pantallas eliminadas
     */
    fun removeScreensAboveRoot(): Int {
        // Screens are first copied to a separate list, so the stack is not changed while it is
        // being iterated.
        val fragmentsToRemove = mutableListOf<NavigationTarget>()
        val stack = this.getTabStacks()[this.getCurrentTabIndex()]
        val stackSize = stack.size

        if (stackSize > 1) {
            // For a stack of 4 this collects indexes 1 to 3 and the method returns 3; stacks of
            // size 0 or 1 return 0.
            for (i in 1 until stack.size) {
                fragmentsToRemove.add(stack[i])
            }
        }

        val fragmentsToRemoveCount = fragmentsToRemove.size

        fragmentsToRemove.forEach {
            if (it is DeepScreen) {
                it.onBack()
            }
            stack.remove(it)
            this.getFragmentManager()?.beginTransaction()?.remove(it as Fragment)?.commit()
        }
        fragmentsToRemove.clear()

        return fragmentsToRemoveCount
    }

    fun removeScreensAboveRootIfIdle() {
        if (!this.isTransitioning()) {
            this.setTransitioning(true)
            this.removeScreensAboveRoot()
            this.setTransitioning(false)
        }
    }

    /**
     * Vuelve al root del tab actual y lo muestra.
     */
    fun refreshCurrentScreen() {
        if (!this.isTransitioning()) {
            this.setTransitioning(true)
            // removeScreensAboveRoot is unguarded, so it can run here while the flag is already
            // set.
            val removedCount = this.removeScreensAboveRoot()
            val topFragment = this.getTopScreen()
            if (topFragment is DeepScreen) {
                // keepRetryVisible is true only if at least one screen was removed.
                // onReturnFromScreen runs before z() and onScreenShown runs after it.
                topFragment.onReturnFromScreen(
                    isVisible = false,
                    keepRetryVisible = removedCount > 0
                )
            }
            this.getFragmentManager()?.beginTransaction()?.show(topFragment as Fragment)?.commit()
            if (topFragment is DeepScreen) {
                topFragment.onScreenShown()
            }
            this.getTabChangeSubject().onNext(this.getCurrentTabIndex())
            this.setTransitioning(false)
        }
    }

    /**
     * Elimina todos los fragmentos en un tab específico.
     *
     * @param tabIndex Índice del tab cuya pila se quiere vaciar.
     * @param animate Si es true también se elimina el root.
     */
    fun removeAllDeepFragments(tabIndex: Int, animate: Boolean = false) {
        if (this.isTransitioning()) return
        this.setTransitioning(true)
        this.removeScreensInTab(tabIndex, animate)
        this.setTransitioning(false)
    }

    /**
     * Elimina los fragmentos de un tab específico por encima del root (incluido el root si animate es true).
     *
     * Después se notifica al root mediante [DeepScreen.onReturnFromScreen]
     * y se emite el tab actual usando [getTabChangeSubject].
     */
    fun removeScreensInTab(tabIndex: Int, animate: Boolean) {
        val fragmentsToRemove = mutableListOf<NavigationTarget>()
        val stack = this.getTabStacks()[tabIndex]

        // With animate true the start index is 0, so the root is removed as well; for a stack of 3
        // that removes 3 screens, and with animate false it removes 2.
        val startIndex = if (animate) 0 else 1
        val stackSize = stack.size

        if (stackSize > startIndex) {
            for (i in startIndex until stack.size) {
                fragmentsToRemove.add(stack[i])
            }
        }

        fragmentsToRemove.forEach {
            if (it is DeepScreen) {
                it.onBack()
            }
            stack.remove(it)
            // Each removal is wrapped on its own, so one failing transaction does not stop the
            // rest, and the stack entry is already gone by then.
            try {
                this.getFragmentManager()?.beginTransaction()?.remove(it as Fragment)?.commit()
            } catch (e: Throwable) {
                // Los errores de la transacción se ignoran
            }
        }

        val deletedCount = fragmentsToRemove.size
        fragmentsToRemove.clear()

        // This is null once the root itself was removed, so no root callback runs in that case.
        val root = this.getRootScreenAt(tabIndex)
        if (root is DeepScreen) {
            root.onReturnFromScreen(isVisible = true, keepRetryVisible = deletedCount > 0)
        }

        // This emits the current tab, not tabIndex, even when another tab was emptied.
        this.getTabChangeSubject().onNext(this.getCurrentTabIndex())
    }

    /**
     * Indica si el tab solo tiene su root y este no puede gestionar por sí mismo el "back".
     */
    fun tabCannotGoBack(tabIndex: Int): Boolean {
        val stack = this.getScreensAt(tabIndex)
        // This is true only for a stack of exactly one screen that is not a NavigationBackHandler
        // or whose canGoBack() is false; an empty stack gives false.
        return stack != null && stack.size == 1 &&
                (stack.firstOrNull() !is NavigationBackHandler ||
                        !(stack.firstOrNull() as NavigationBackHandler).canGoBack())
    }

    // ================================================================================================================
    // GESTIÓN DEL "BACK"
    // ================================================================================================================

    /**
     * Obtiene las pantallas de todas las pilas que implementan [NavigationBackHandler].
     */
    fun getCallbacks(): List<NavigationBackHandler> {
        // The order is by tab, then from bottom to top within each stack.
        val result = mutableListOf<NavigationBackHandler>()
        this.getTabStacks().forEach { fragments ->
            fragments.forEach { fragment ->
                if (fragment is NavigationBackHandler) {
                    result.add(fragment)
                }
            }
        }
        return result
    }

    /**
     * Si la pantalla puede volver atrás, se delega en ella; si no, se elimina del stack
     * y se muestra la pantalla anterior.
     */
    fun handleBackNavigation(currentFragment: NavigationBackHandler) {
        when {
            // Only the back path with no argument reaches the removal here, so it uses the default
            // animate = true whatever was passed to popCurrentScreenOrBack.
            currentFragment.canGoBack() -> currentFragment.canNavigateUp()
            else -> this.removeFragmentFromStackAndShowPrevious()
        }
    }

    /**
     * Delega el "back" en la pantalla superior si implementa [NavigationBackHandler];
     * si no, la elimina del stack.
     */
    fun popCurrentScreenOrBack(animate: Boolean) {
        if (!this.isTransitioning()) {
            this.setTransitioning(true)
            // This call runs while the transitioning flag is set, so the helpers it reaches must
            // stay unguarded, or the back press would be dropped.
            when (val topFragment = this.getTopScreen()) {
                is NavigationBackHandler -> {
                    this.handleBackNavigation(topFragment)
                }
                else -> {
                    this.removeFragmentFromStackAndShowPrevious(animate)
                }
            }
            this.setTransitioning(false)
        }
    }

    fun onBackPressed() {
        // The system back action always takes the animated path.
        this.popCurrentScreenOrBack(true)
    }

    // ================================================================================================================
    // INTERFAZ PARA FRAGMENTOS DE DESTINO
    // ================================================================================================================

    interface DeepScreen {
        /**
         * Every hook defaults to a no-op, so an implementer overrides only the ones it needs.
         */
        fun onScreenShown() {}
        fun onEnter() {}
        fun onExit() {}
        fun onRetry() {}
        fun onReturnFromScreen(isVisible: Boolean, keepRetryVisible: Boolean = false) {}
        fun onBack() {}
    }

    /**
     * A root screen that scrolls back to its top when its tab is selected again.
     */
    interface Reselectable {
        fun scrollToTop(animate: Boolean)
    }
}
