/*
 * Shows the market's planning tools as a plain list and opens a tapped tool's page in the app's
 * web view. onCreateView asks PlanningEntityProvider for the tools once, and ToolsAdapter turns
 * each PlanningItem into a text row with its icon. openTool builds the address from the user's
 * login state at the moment of the tap and hands it, with the current tab, to the hosting
 * activity.
 */
package net.wellavik.launcher.presentation.customviews.tools.planning.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.presentation.core.BaseFragment
import net.wellavik.launcher.presentation.customviews.tools.planning.PlanningEntityProvider
import net.wellavik.launcher.presentation.customviews.tools.planning.entities.PlanningItem
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.providers.ProvidersNavigation
import org.koin.android.ext.android.inject

/**
 * The planning tools of the user's market (checklist, website, vendors, guests, budget...): a tap
 * opens the tool's page, the logged-in one for a logged-in user.
 */
class PlanningToolsFragment : BaseFragment() {

    /**
     * Resolved lazily through Koin on first use, which here is onCreateView.
     */
    private val planningEntityProvider: PlanningEntityProvider by inject()
    private val userDataStore: UserDataStore by inject()
    private val deepNavigation: PlannerDeepNavigation by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // All four feature flags are passed false; the list is read once per created view, so it
        // does not change while shown.
        val tools = planningEntityProvider.getPlanningEntity(false, false, false, false).pt
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = ToolsAdapter(tools)
        }
    }

    /**
     * A ProvidersNavigation host is used directly, otherwise a MainView host's main screen view
     * model; with neither host the safe calls make the tap do nothing.
     */
    private fun openTool(tool: PlanningItem) {
        (activity as? ProvidersNavigation ?: (activity as? MainView)?.getMainScreenViewModel())?.createWebViewFragmentInNativePart(
            tool.url(userDataStore.user.isLogged), deepNavigation.getCurrentTab()
        )
    }

    private inner class ToolsAdapter(private val tools: List<PlanningItem>) : RecyclerView.Adapter<ToolHolder>() {
        override fun getItemCount() = tools.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ToolHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

        override fun onBindViewHolder(holder: ToolHolder, position: Int) {
            val tool = tools[position]
            holder.text.setText(tool.title)
            holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(tool.icon, 0, 0, 0)
            // The listener captures this position's tool, so a recycled row gets a listener for
            // its new tool on each bind.
            holder.text.setOnClickListener { openTool(tool) }
        }
    }

    private class ToolHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
