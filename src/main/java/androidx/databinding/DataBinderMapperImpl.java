package androidx.databinding;

import android.view.View;

import net.wellavik.launcher.presentation.R;
import net.wellavik.launcher.presentation.databinding.FragmentHomeScreenBinding;
import net.wellavik.launcher.presentation.databinding.MenuGroupBinding;
import net.wellavik.launcher.presentation.databinding.MenuItemBinding;

/**
 * The app's data-binding layouts and their bindings (the class the data-binding compiler writes
 * into the app, which DataBindingUtil loads).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.fragment_home_screen) {
            return FragmentHomeScreenBinding.bind(view);
        } else if (layoutId == R.layout.menu_group) {
            return MenuGroupBinding.bind(view);
        } else if (layoutId == R.layout.menu_item) {
            return MenuItemBinding.bind(view);
        }
        return null;
    }
}
