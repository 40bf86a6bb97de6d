/*
 * Binds a home layout's cover image, countdown, name text and avatar to a HomeScreenViewModel
 * given through setVariable. Setting either variable requests a rebind through LiveBinding. The
 * rebind runs bindViews, which walks from view model to state to three LiveData values. It
 * registers each LiveData in its own slot, so once a lifecycle owner is set on the binding, a
 * later change to any of them triggers another rebind. With no view model or state every LiveData
 * is null, the slots are emptied and the views receive null values.
 */
package net.wellavik.launcher.presentation.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import net.wellavik.launcher.presentation.BR;
import net.wellavik.launcher.presentation.DrawableIds;
import net.wellavik.launcher.presentation.R;
import net.wellavik.launcher.presentation.base.binding.ImageBindingAdapters;
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel;
import net.wellavik.launcher.presentation.homescreen.HomeScreenState;
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel;
import net.wellavik.launcher.presentation.homescreen.widget.Countdown;

/**
 * Binding for fragment_home_screen, the legacy home: the cover photo, the countdown and the user
 * of the user menu (name and avatar), read from the view model's state.
 */
public class FragmentHomeScreenBinding extends LiveBinding {
    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final Countdown countdown;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final ImageView ivAvatar;

    @Nullable
    private HomeScreenViewModel viewModel;

    @Nullable
    private BaseMvvmViewModel sharedViewModel;

    private FragmentHomeScreenBinding(@NonNull View root) {
        super(root, 3);
        backgroundImage = root.findViewById(R.id.background_image);
        countdown = root.findViewById(R.id.countdown);
        tvName = root.findViewById(R.id.tvName);
        ivAvatar = root.findViewById(R.id.ivAvatar);
    }

    @NonNull
    public static FragmentHomeScreenBinding bind(@NonNull View view) {
        return new FragmentHomeScreenBinding(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            viewModel = (HomeScreenViewModel) value;
            if (viewModel != null) {
                // The countdown only gets a non-null view model, so setting null leaves it holding
                // the one given before.
                countdown.setViewModel(viewModel);
            }
        } else if (variableId == BR.sharedViewModel) {
            sharedViewModel = (BaseMvvmViewModel) value;
        } else {
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    protected void bindViews() {
        HomeScreenState state = viewModel != null ? viewModel.getState() : null;
        LiveData<String> cover = state != null ? state.getBackgroundPhoto() : null;
        LiveData<String> name = state != null ? state.getCapitalizedUserName() : null;
        LiveData<String> avatar = state != null ? state.getUserAvatarUrl() : null;
        // Registering null for a slot drops the LiveData that held it before, so the binding stops
        // reacting to an old state's values.
        updateLiveDataRegistration(0, cover);
        updateLiveDataRegistration(1, name);
        updateLiveDataRegistration(2, avatar);
        ImageBindingAdapters.loadImage(backgroundImage, cover != null ? cover.getValue() : null,
                ContextCompat.getDrawable(backgroundImage.getContext(), DrawableIds.coverPlaceholder), null, null, null);
        tvName.setText(name != null ? name.getValue() : null);
        ImageBindingAdapters.loadImage(ivAvatar, avatar != null ? avatar.getValue() : null, null, viewModel, false, null);
    }
}
