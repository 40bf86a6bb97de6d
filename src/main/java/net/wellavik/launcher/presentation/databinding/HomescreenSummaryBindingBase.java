/*
 * Holds the summary layout's twelve views and its presenter for a concrete binding to fill in. The
 * subclass passes views it has already found into the constructor, which stores them unchanged,
 * and it implements setPresenter. getPresenter only reads the protected field, so it reflects a
 * presenter only after the subclass's setter assigns it.
 */
package net.wellavik.launcher.presentation.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel;

/**
 * The views and the variable of the home's summary layout, which HomescreenSummaryBinding binds
 * to its presenter (the home screen's view model).
 */
public abstract class HomescreenSummaryBindingBase extends ViewDataBinding {
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final Space headerSpace;

    @NonNull
    public final AppCompatButton callButton;

    @NonNull
    public final AppCompatButton profileButton;

    @NonNull
    public final AppCompatButton photoButton;

    @NonNull
    public final RoundedImageView avatarImage;

    @NonNull
    public final Space avatarSpace;

    @NonNull
    public final ImageView summaryIcon;

    @NonNull
    public final View summaryBackground;

    @NonNull
    public final RoundedImageView toggleButton;

    @NonNull
    public final Space footerSpace;

    /**
     * Null until a presenter is set; it is protected so that the subclass's setPresenter can write
     * it directly.
     */
    @Nullable
    protected HomeScreenViewModel presenter;

    protected HomescreenSummaryBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            Guideline guideline, ImageView coverImage, Space headerSpace, AppCompatButton callButton,
            AppCompatButton profileButton, AppCompatButton photoButton, RoundedImageView avatarImage,
            Space avatarSpace, ImageView summaryIcon, View summaryBackground, RoundedImageView toggleButton,
            Space footerSpace) {
        super(bindingComponent, root, localFieldCount);
        this.guideline = guideline;
        this.coverImage = coverImage;
        this.headerSpace = headerSpace;
        this.callButton = callButton;
        this.profileButton = profileButton;
        this.photoButton = photoButton;
        this.avatarImage = avatarImage;
        this.avatarSpace = avatarSpace;
        this.summaryIcon = summaryIcon;
        this.summaryBackground = summaryBackground;
        this.toggleButton = toggleButton;
        this.footerSpace = footerSpace;
    }

    @Nullable
    public HomeScreenViewModel getPresenter() {
        return presenter;
    }

    /**
     * An implementation must assign presenter for getPresenter to return it; anything else, such
     * as scheduling a rebind, is left to the subclass.
     */
    public abstract void setPresenter(@Nullable HomeScreenViewModel presenter);
}
