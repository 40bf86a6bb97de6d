/*
 * Maps a data-binding layout id to the generated binding for a view that is already inflated.
 * getDataBinder tests layoutId against eight layout ids in turn and hands the view to the bind
 * method of the first binding that matches. The binding component is not passed on. Any other id
 * yields null, which tells the caller the layout is not one of these.
 */
package androidx.databinding;

import android.view.View;

import net.wellavik.launcher.presentation.R;
import net.wellavik.launcher.presentation.databinding.DialogEditProfileBinding;
import net.wellavik.launcher.presentation.databinding.DialogVendorSearchBinding;
import net.wellavik.launcher.presentation.databinding.FragmentFiltersExpandedBinding;
import net.wellavik.launcher.presentation.databinding.FragmentHomeScreenBinding;
import net.wellavik.launcher.presentation.databinding.ItemVendorSearchBinding;
import net.wellavik.launcher.presentation.databinding.ItemVendorSearchFooterBinding;
import net.wellavik.launcher.presentation.databinding.MenuGroupBinding;
import net.wellavik.launcher.presentation.databinding.MenuItemBinding;

/**
 * The app's data-binding layouts and their bindings (the class the data-binding compiler writes
 * into the app, which DataBindingUtil loads).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Layout ids are resource ints from R, so an equality check is the whole test, and the
        // order of the checks does not matter as long as the ids differ.
        if (layoutId == R.layout.fragment_home_screen) {
            return FragmentHomeScreenBinding.bind(view);
        } else if (layoutId == R.layout.menu_group) {
            return MenuGroupBinding.bind(view);
        } else if (layoutId == R.layout.menu_item) {
            return MenuItemBinding.bind(view);
        } else if (layoutId == R.layout.dialog_edit_profile) {
            return DialogEditProfileBinding.bind(view);
        } else if (layoutId == R.layout.dialog_vendor_search) {
            return DialogVendorSearchBinding.bind(view);
        } else if (layoutId == R.layout.item_vendor_search_legacy) {
            return ItemVendorSearchBinding.bind(view);
        } else if (layoutId == R.layout.item_vendor_search_footer) {
            return ItemVendorSearchFooterBinding.bind(view);
        } else if (layoutId == R.layout.fragment_filters_expanded) {
            return FragmentFiltersExpandedBinding.bind(view);
        }
        // Every id not listed above ends here, so callers must handle the null.
        return null;
    }
}
