/*
 * Shows an account bottom sheet listing an avatar row built from the title, count and subtitle,
 * then each menu section as a text row followed by its action rows, then an optional logout link.
 * The values and the url callback are set by newInstance before the sheet is shown, and
 * onViewCreated binds the header and list through a binding that exists only between onCreateView
 * and onDestroyView. Tapping a row records its show tracking when present, hands its url to the
 * callback and closes the sheet. A row with a submenu instead opens SubMenuDialog in
 * childFragmentManager, whose callback forwards the url and closes this sheet as well.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.myaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.getToShowTracking
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.android.extensions.getDrawable
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.RecyclerSheetBinding as BottomSheetMyAccountBinding
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.MyAccountAdapter
import net.wellavik.planner.multi.home.presentation.adapters.myaccount.model.AccountItem
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView
import org.koin.android.ext.android.inject

class MyAccountDialog : BottomSheetDialogFragment() {

    /**
     * Resolved through Koin on first use, which happens only inside click handlers, not while the
     * list is being bound.
     */
    private val tracker: TrackingService by inject()

    private var title: String? = null
    private var count: Int? = null
    private var subtitle: String? = null
    private var menu: net.wellavik.launcher.presentation.homescreen.model.menu.Menu? = null
    private var onUrlItemClick: ((url: String) -> Unit)? = null

    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment keeps no reference to
     * views after they are destroyed.
     */
    private var binding: BottomSheetMyAccountBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has none of the values or callbacks passed to newInstance, so it closes.
        if (savedInstanceState != null) dismiss()
        // The style is set in onCreate because it must be in place before the dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.RoundbedBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is not attached to the container here; the dialog adds it itself.
        binding = BottomSheetMyAccountBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is always set at this point, since onCreateView runs first and assigns it.
        binding?.apply { bindViews(this) }
    }

    private fun bindViews(binding: BottomSheetMyAccountBinding) {
        bindHeader(binding.bottomSheetHeader)
        bindMenuList(binding.recyclerView)

        // Both collapsing and hiding close the sheet, so it is not left sitting partly open.
        prepareBottomSheet(
            binding.root,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() }
        )
    }

    private fun bindHeader(view: BottomSheetHeaderView) {
        view.setOnEndActionClick { dismiss() }
    }

    private fun bindMenuList(view: RecyclerView) {
        // Rows come in a fixed order: avatar, sections in menu order, logout last. For example,
        // two sections with 3 and 1 children plus a logout button give 1 + (1 + 3) + (1 + 1) + 1 =
        // 8 rows.
        val items = mutableListOf<AccountItem>()
        items.add(AccountItem.AvatarItem(title.orEmpty(), count, subtitle))
        // A null menu or null item list adds no section rows, leaving only the avatar and, if
        // present, the logout link.
        menu?.items?.map { items.addAll(it.buildSectionItems()) }
        menu?.logoutButton?.let {
            // The logout link follows the same order as a leaf action: tracking, then the url
            // callback, then dismiss.
            items.add(
                AccountItem.LinkItem(text = it.title.orEmpty(), onClick = {
                    it.trackingParams?.getToShowTracking()?.let { tracker.trackShow(it) }
                    it.url?.let { onUrlItemClick?.invoke(it) }
                    dismiss()
                })
            )
        }

        view.adapter = MyAccountAdapter(items)
    }

    /**
     * Builds one section as a text row and then one action row per child; null children leave just
     * the text row. For a child with a submenu, the nested sheet's callback both forwards the url
     * and closes this parent sheet, while the nested sheet closes itself after the tap.
     */
    private fun net.wellavik.launcher.presentation.homescreen.model.menu.MenuSection.buildSectionItems(
    ): List<AccountItem> {
        val items = mutableListOf<AccountItem>()
        items.add(AccountItem.TextItem(title.orEmpty()))

        this.children?.let {
            items.addAll(it.map { child ->
                AccountItem.ActionItem(
                    text = child.title.orEmpty(),
                    icon = if (child.icon.isNullOrEmpty().not())
                        context?.getDrawable("prism_ic_${child.icon}")
                    else null,
                    onClick = {
                        child.trackingParams?.getToShowTracking()?.let { tracker.trackShow(it) }
                        if (child.submenu.isNullOrEmpty()) {
                            // A leaf without a url still dismisses, just with no callback.
                            child.url?.let { url ->
                                onUrlItemClick?.invoke(url)
                            }
                            // The callback runs before dismiss, so it is invoked while this
                            // fragment is still attached.
                            dismiss()
                        } else {
                            // Items with a submenu open it in a nested sheet
                            SubMenuDialog.newInstance(
                                child.title,
                                child.submenu,
                                onUrlItemClick = {
                                    onUrlItemClick?.invoke(it)
                                    dismiss()
                                }
                            ).show(
                                childFragmentManager,
                                SubMenuDialog::class.java.name
                            )
                        }
                    }
                )
            })
        }
        return items
    }

    companion object {

        /**
         * This is the only place the fields are set; a sheet built with the plain constructor
         * shows just an avatar row with an empty title and no menu.
         */
        fun newInstance(
            title: String?,
            count: Int?,
            subtitle: String?,
            menu: net.wellavik.launcher.presentation.homescreen.model.menu.Menu?,
            onUrlItemClick: (url: String) -> Unit,
        ) = MyAccountDialog()
            .apply {
                // These fields live only on this instance and are never put into arguments. If the
                // system recreates the fragment, they are all null, so the recreated sheet closes.
                this.title = title
                this.count = count
                this.subtitle = subtitle
                this.menu = menu
                this.onUrlItemClick = onUrlItemClick
            }
    }
}
