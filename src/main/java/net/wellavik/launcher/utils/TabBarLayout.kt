/*
 * Sizes a tab container: applyTabConfig writes a height into the given config. The height comes
 * from the shared root group's height, minus the bar and tab dimensions loaded by initialize.
 * Which of them are subtracted depends on the config's bar and keyboard positions and on whether
 * the keyboard is showing. The root group and dimensions live in the companion, so every instance
 * shares them, and LayoutHeightTracker reads the same root group. Each instance re-runs its last
 * config whenever the root group's height changes.
 */
package net.wellavik.launcher.utils

import android.view.View
import android.view.ViewGroup
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.utils.SoftInputController
import net.wellavik.launcher.helpers.LauncherHelper

class TabBarLayout(private val keyboardUtils: SoftInputController) {
    companion object {
        fun getRootGroup(): ViewGroup? {
            return rootGroup
        }

        fun setRootGroup(rootGroup: ViewGroup?) {
            TabBarLayout.rootGroup = rootGroup
        }

        private var rootGroup: ViewGroup? = null

        private var tabHeight: Int = 0

        private var barsHeight: Int = 0

        /**
         * This must run before instances are built, because the init block only attaches its
         * listener to a root group that is already set. Both dimensions stay 0 until it runs.
         */
        fun initialize(viewGroup: ViewGroup) {
            setRootGroup(viewGroup)
            barsHeight = viewGroup.context.resources.getDimension(R.dimen.bars_height).toInt()
            tabHeight = viewGroup.context.resources.getDimension(R.dimen.mth_tab_height).toInt()
        }
    }

    // Stores the new height and reports whether it differs from the last one
    private fun updateHeight(height: Int): Boolean {
        val changed = lastHeight != height
        if (changed) {
            lastHeight = height
        }
        return changed
    }

    /**
     * Starts at 0, so the first layout with a nonzero height counts as a change.
     */
    private var lastHeight: Int = 0

    /**
     * Kept so that layout changes can reapply it. A null config is stored too, after which layout
     * changes do nothing.
     */
    private var tabConfig: LauncherHelper? = null
    fun applyTabConfig(tabConfig: LauncherHelper?) {
        this.tabConfig = tabConfig
        if (tabConfig == null) return
        // With no root group set, the config keeps whatever height it had before.
        getRootGroup()?.let { rootGroup ->
            val keyboardVisible = keyboardUtils.isKeyboardVisible(rootGroup)

            // Example: bar "both", keyboard "both", root 1000, bars 56 and tab 48 give 1000 - 56 -
            // 48 = 896 with the keyboard hidden and 944 with it shown. Unknown position values
            // fall back to the full root height.
            tabConfig.height = when (tabConfig.barPosition) {
                "bottom" -> {
                    when (tabConfig.keyboardPosition) {
                        "top" -> rootGroup.height
                        "both", "bottom" -> if (keyboardVisible) {
                            rootGroup.height
                        } else {
                            rootGroup.height - tabHeight
                        }
                        else -> rootGroup.height
                    }
                }
                "top" -> {
                    when (tabConfig.keyboardPosition) {
                        "both", "top" -> rootGroup.height - barsHeight
                        "bottom" -> rootGroup.height
                        else -> rootGroup.height
                    }
                }
                "both" -> {
                    when (tabConfig.keyboardPosition) {
                        "top" -> rootGroup.height - barsHeight
                        "bottom" -> {
                            if (keyboardVisible) {
                                rootGroup.height
                            } else {
                                rootGroup.height - tabHeight
                            }
                        }
                        "both" -> {
                            if (keyboardVisible) {
                                rootGroup.height - barsHeight
                            } else {
                                rootGroup.height - barsHeight - tabHeight
                            }
                        }
                        else -> rootGroup.height
                    }
                }
                else -> rootGroup.height
            }
        }
    }

    init {
        rootGroup?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(p0: View?, left: Int, top: Int, right: Int, bottom: Int, p5: Int, p6: Int, p7: Int, p8: Int) {
                // Reapplies only when the height differs from the last one seen, so layouts that
                // keep the same height cost nothing.
                if (getRootGroup() != null && updateHeight(getRootGroup()!!.height)) {
                    applyTabConfig(tabConfig)
                }
            }
        })
    }
}
