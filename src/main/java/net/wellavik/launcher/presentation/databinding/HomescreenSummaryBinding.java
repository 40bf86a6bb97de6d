/*
 * Binds a HomeScreenViewModel's state to the views of the home-screen summary card. LiveData
 * values from HomeScreenState set text, images, visibility and the selected and activated flags,
 * and clicks are routed back to the view model. After the views are located once from the
 * mapBindings array, the long dirtyFlags is the shared state: bits 0–17 come from the per-slot
 * change handlers, 0x40000 from setPresenter and 0x80000 from invalidateAll. executeBindings takes
 * and clears those bits under the object's lock, re-reads only the LiveData groups whose bits are
 * set, records each derived boolean as a further high bit, and writes only the affected views.
 * Each click listener is a ClickCallback whose numeric id onClick switches on to choose a
 * view-model action.
 */
package net.wellavik.launcher.presentation.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.makeramen.roundedimageview.RoundedImageView;

import net.wellavik.launcher.commons.legacycode.api.models.User;
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore;
import net.wellavik.launcher.presentation.BindingKeys;
import net.wellavik.launcher.presentation.ColorIds;
import net.wellavik.launcher.presentation.DrawableIds;
import net.wellavik.launcher.presentation.ViewIds;
import net.wellavik.launcher.presentation.base.binding.ButtonBindingAdapters;
import net.wellavik.launcher.presentation.base.binding.ImageBindingAdapters;
import net.wellavik.launcher.presentation.base.binding.TextBindingAdapters;
import net.wellavik.launcher.presentation.base.binding.TextViewBindingAdapters;
import net.wellavik.launcher.presentation.base.binding.ViewBindingAdapters;
import net.wellavik.launcher.presentation.base.lifecycle.ObservableData;
import net.wellavik.launcher.presentation.generated.callback.ClickCallback;
import net.wellavik.launcher.presentation.homescreen.HomeScreenState;
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel;
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog;
import net.wellavik.launcher.presentation.utils.AvatarType;

public class HomescreenSummaryBinding extends HomescreenSummaryBindingBase
        implements ClickCallback.ClickHandler {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the layout IDs of views that carry an ID but no binding tag to their slots in the
     * mapBindings array. Slots 17–22 are handed to the base constructor as its spacer, guideline,
     * background and icon views.
     */
    public static final SparseIntArray viewsWithIds;

    static {
        SparseIntArray tmp = new SparseIntArray();
        tmp.put(ViewIds.summaryBackground, 17);
        tmp.put(ViewIds.summaryIcon, 18);
        tmp.put(ViewIds.headerSpace, 19);
        tmp.put(ViewIds.guideline, 20);
        tmp.put(ViewIds.footerSpace, 21);
        tmp.put(ViewIds.avatarSpace, 22);
        viewsWithIds = tmp;
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with the single
     * 0x80000 bit before any binding runs. Every read and write goes through synchronized (this),
     * so observer callbacks on other threads cannot lose bits that executeBindings is clearing.
     */
    public long dirtyFlags = -1L;
    public final ConstraintLayout rootLayout;
    public final TextView subtitleText;
    public final ImageView iconImage;
    public final TextView summaryText;
    public final TextView nameText;
    public final TextView locationText;
    public final TextView actionText;
    public final TextView actionButton;
    public final TextView badgeText;
    public final TextView detailText;
    public final ImageView detailIcon;
    /**
     * One listener per clickable view. Each is a ClickCallback bound to this object with a fixed
     * id, and onClick uses that id to decide what the click does.
     */
    public final View.OnClickListener onProfileClickListener;
    public final View.OnClickListener onFavoriteClickListener;
    public final View.OnClickListener onCallClickListener;
    public final View.OnClickListener onMessageClickListener;
    public final View.OnClickListener onToggleClickListener;
    public final View.OnClickListener onShareClickListener;
    public final View.OnClickListener onMapClickListener;
    public final View.OnClickListener onPhotoClickListener;
    public final View.OnClickListener onEmailClickListener;

    /**
     * Collects the layout's 23 views, slots 0–22, into an array. Views found through binding tags
     * fill their indexed slots, and views with IDs fill the slots listed in viewsWithIds.
     */
    public HomescreenSummaryBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view,
                ViewDataBinding.mapBindings(bindingComponent, view, 23, includedLayouts, viewsWithIds));
    }

    /**
     * The second argument to super, 18, is the number of observable slots. It matches the
     * onFieldChange cases 0–17 and the slot numbers passed to updateLiveDataRegistration.
     */
    public HomescreenSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 18, (Guideline) bindings[20], (ImageView) bindings[1],
                (Space) bindings[19], (AppCompatButton) bindings[4], (AppCompatButton) bindings[3],
                (AppCompatButton) bindings[5], (RoundedImageView) bindings[7], (Space) bindings[22],
                (ImageView) bindings[18], (View) bindings[17], (RoundedImageView) bindings[10],
                (Space) bindings[21]);
        // Clearing each bound view's tag removes the marker mapBindings used to find it, so later
        // lookups on this hierarchy do not meet stale tags.
        this.coverImage.setTag(null);
        this.callButton.setTag(null);
        this.profileButton.setTag(null);
        this.photoButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[11];
        this.subtitleText.setTag(null);
        this.iconImage = (ImageView) bindings[12];
        this.iconImage.setTag(null);
        this.summaryText = (TextView) bindings[13];
        this.summaryText.setTag(null);
        this.nameText = (TextView) bindings[14];
        this.nameText.setTag(null);
        this.locationText = (TextView) bindings[15];
        this.locationText.setTag(null);
        this.actionText = (TextView) bindings[16];
        this.actionText.setTag(null);
        this.actionButton = (TextView) bindings[2];
        this.actionButton.setTag(null);
        this.badgeText = (TextView) bindings[6];
        this.badgeText.setTag(null);
        this.detailText = (TextView) bindings[8];
        this.detailText.setTag(null);
        this.detailIcon = (ImageView) bindings[9];
        this.detailIcon.setTag(null);
        // avatarImage and toggleButton are fields of the base class, filled by the super call from
        // slots 7 and 10.
        this.avatarImage.setTag(null);
        this.toggleButton.setTag(null);
        // Ties the root view to this binding object so it can later be looked up from the view.
        setRootTag(root);
        // The ids are the sourceId values onClick switches on: profile 1, call 2, photo 3,
        // favorite 4, toggle 5, message 6, map 7, email 8, share 9.
        this.onProfileClickListener = new ClickCallback(this, 1);
        this.onFavoriteClickListener = new ClickCallback(this, 4);
        this.onCallClickListener = new ClickCallback(this, 2);
        this.onMessageClickListener = new ClickCallback(this, 6);
        this.onToggleClickListener = new ClickCallback(this, 5);
        this.onShareClickListener = new ClickCallback(this, 9);
        this.onMapClickListener = new ClickCallback(this, 7);
        this.onPhotoClickListener = new ClickCallback(this, 3);
        this.onEmailClickListener = new ClickCallback(this, 8);
        // Schedules the first binding pass. That pass is the only one carrying 0x80000, so it is
        // the one that attaches the click listeners.
        invalidateAll();
    }

    /**
     * Sets only bit 0x80000. Nearly every mask tested in executeBindings includes 0xc0000, so this
     * bit alone refreshes every view group. It is also the only bit that triggers the
     * setOnClickListener block.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 524288L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, including bits set after executeBindings last cleared the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Called when an observed LiveData or ObservableData in a slot changes. A true return asks the
     * base class to schedule a rebind, and any unknown slot returns false so nothing happens.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleChanged((LiveData<String>) object, fieldId);
            case 1:
                return onImageChanged((LiveData<String>) object, fieldId);
            case 2:
                return onRatingChanged((LiveData<Integer>) object, fieldId);
            case 3:
                return onCountChanged((LiveData<Integer>) object, fieldId);
            case 4:
                return onVisibleChanged((LiveData<Boolean>) object, fieldId);
            case 5:
                return onLoadingChanged((ObservableData<Boolean>) object, fieldId);
            case 6:
                return onServiceNameChanged((LiveData<String>) object, fieldId);
            case 7:
                return onSubtitleTextChanged((LiveData<String>) object, fieldId);
            case 8:
                return onDescriptionChanged((LiveData<String>) object, fieldId);
            case 9:
                return onNameChanged((LiveData<String>) object, fieldId);
            case 10:
                return onAddressChanged((LiveData<String>) object, fieldId);
            case 11:
                return onFavouriteChanged((ObservableData<Boolean>) object, fieldId);
            case 12:
                return onDetailChanged((LiveData<String>) object, fieldId);
            case 13:
                return onOpenChanged((LiveData<Boolean>) object, fieldId);
            case 14:
                return onSubtitleChanged((LiveData<String>) object, fieldId);
            case 15:
                return onPriceChanged((LiveData<String>) object, fieldId);
            case 16:
                return onLocationChanged((LiveData<String>) object, fieldId);
            case 17:
                return onPremiumChanged((LiveData<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Slot 0 holds the imageUrl LiveData. Setting bit 0x1 refreshes the cover image and the
     * visibility of photoButton and badgeText. A fieldId other than BindingKeys.ALL is ignored and
     * returns false, as in every handler below.
     */
    public final boolean onTitleChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Slot 11 holds isLoggedIn. Bit 0x800 refreshes the activated state of callButton,
     * profileButton and actionButton.
     */
    public final boolean onFavouriteChanged(ObservableData<Boolean> observableData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x800L;
        }
        return true;
    }

    /**
     * Slot 5 holds isLoading. Bit 0x20 refreshes the selected state of photoButton and badgeText.
     */
    public final boolean onLoadingChanged(ObservableData<Boolean> observableData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        return true;
    }

    /**
     * Slot 3 holds the rating LiveData. It is registered only when the rating is hidden, and bit
     * 0x8 then recolors the avatar.
     */
    public final boolean onCountChanged(LiveData<Integer> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        return true;
    }

    /**
     * Slot 17 holds ratingVisible. Bit 0x20000 falls under masks 0xec008, 0xe8000 and 0xe0008, so
     * it refreshes detailText, detailIcon and the avatar.
     */
    public final boolean onPremiumChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x20000L;
        }
        return true;
    }

    /**
     * Slot 15 holds badgeAlt. Bit 0x8000 refreshes detailText, detailIcon and the avatar binding.
     */
    public final boolean onPriceChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x8000L;
        }
        return true;
    }

    /**
     * Slot 14 holds badge. Bit 0x4000 refreshes the avatar binding through mask 0xec008.
     */
    public final boolean onSubtitleChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4000L;
        }
        return true;
    }

    /**
     * Slot 16 holds summaryAlt. Bit 0x10000 refreshes summaryText through mask 0xd1000.
     */
    public final boolean onLocationChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x10000L;
        }
        return true;
    }

    /**
     * Slot 2 holds the count LiveData. Bit 0x4 refreshes toggleButton's background and image.
     */
    public final boolean onRatingChanged(LiveData<Integer> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        return true;
    }

    /**
     * Slot 4 holds isPremium. Bit 0x10 refreshes subtitleText and iconImage through mask 0xc0110.
     */
    public final boolean onVisibleChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        return true;
    }

    /**
     * Slot 8 holds the detail LiveData, which is read only on the not-premium path. Bit 0x100
     * shares mask 0xc0110 with the premium bit.
     */
    public final boolean onDescriptionChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x100L;
        }
        return true;
    }

    /**
     * Slot 10 holds countLabel. Bit 0x400 refreshes toggleButton's image through mask 0xc0404.
     */
    public final boolean onAddressChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x400L;
        }
        return true;
    }

    /**
     * Slot 12 holds summary. Bit 0x1000 refreshes summaryText.
     */
    public final boolean onDetailChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1000L;
        }
        return true;
    }

    /**
     * Slot 9 holds description. Bit 0x200 refreshes nameText.
     */
    public final boolean onNameChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x200L;
        }
        return true;
    }

    /**
     * Slot 1 holds location. Bit 0x2 refreshes locationText.
     */
    public final boolean onImageChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        return true;
    }

    /**
     * Slot 13 holds subtitleVisible. Bit 0x2000 refreshes the service-name text of actionText
     * through mask 0xc20c0.
     */
    public final boolean onOpenChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2000L;
        }
        return true;
    }

    /**
     * Slot 6 holds name. Bit 0x40 refreshes the service-name text of actionText.
     */
    public final boolean onServiceNameChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        return true;
    }

    /**
     * Slot 7 holds subtitle. Bit 0x80 drives both the text and the visibility of actionText.
     */
    public final boolean onSubtitleTextChanged(LiveData<String> liveData, int fieldId) {
        if (fieldId != BindingKeys.ALL) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long j;
        // Taking and zeroing the flags in one locked step means a change arriving mid-pass sets
        // fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HomeScreenViewModel presenter = this.presenter;
        HomeScreenState state;
        String countLabelValue;
        boolean loading;
        String summaryAltValue;
        String summaryValue;
        String badgeAltValue;
        boolean notLoggedIn;
        boolean subtitleEmpty;
        String descriptionValue;
        String imageUrlValue;
        Integer countValue;
        boolean ratingHidden;
        boolean notPremium;
        String locationValue;
        boolean logged;
        boolean ratingVisible;
        String badgeValue;
        String nameValue;
        String subtitleValue;
        Boolean subtitleVisibleValue;
        // 0xfffff covers bits 0–19: the 18 slot bits plus the presenter and invalidate bits. If
        // none is set, every derived value stays at its default and only click wiring could run.
        if ((0xfffffL & j) != 0L) {
            // A null presenter leaves state null. Each group below then registers null in its slot
            // and binds null or false values.
            state = presenter != null ? presenter.getState() : null;
            if ((j & 0xc0001L) != 0L) {
                LiveData imageUrlLiveData = state != null ? state.getImageUrl() : null;
                // Registering in the group's own slot makes later changes to this LiveData call
                // onFieldChange with that slot number. A null argument clears the slot.
                updateLiveDataRegistration(0, imageUrlLiveData);
                imageUrlValue = imageUrlLiveData != null ? (String) imageUrlLiveData.getValue() : null;
            } else {
                imageUrlValue = null;
            }
            if ((j & 0xc0002L) != 0L) {
                LiveData locationLiveData = state != null ? state.getLocation() : null;
                updateLiveDataRegistration(1, locationLiveData);
                locationValue = locationLiveData != null ? (String) locationLiveData.getValue() : null;
            } else {
                locationValue = null;
            }
            // 0xc0404 is bit 0x4 (slot 2) plus bit 0x400 (slot 10) plus the presenter and
            // invalidate bits, so a change to either count value re-reads both.
            if ((j & 0xc0404L) != 0L) {
                LiveData countLiveData;
                LiveData countLabelLiveData;
                if (state != null) {
                    countLiveData = state.getCount();
                    countLabelLiveData = state.getCountLabel();
                } else {
                    countLiveData = null;
                    countLabelLiveData = null;
                }
                updateLiveDataRegistration(2, countLiveData);
                updateLiveDataRegistration(10, countLabelLiveData);
                countValue = countLiveData != null ? (Integer) countLiveData.getValue() : null;
                countLabelValue = countLabelLiveData != null ? (String) countLabelLiveData.getValue() : null;
            } else {
                countValue = null;
                countLabelValue = null;
            }
            // A missing or null premium value unboxes to false, so notPremium is true.
            long premiumFlags = j & 0xc0110L;
            if (premiumFlags != 0L) {
                LiveData premiumLiveData = state != null ? state.isPremium() : null;
                updateLiveDataRegistration(4, premiumLiveData);
                notPremium = !ViewDataBinding.safeUnbox(
                        premiumLiveData != null ? (Boolean) premiumLiveData.getValue() : null);
                if (premiumFlags != 0L) {
                    if (notPremium) {
                        // Records the branch as high bits. 0x2000000000 or 0x8000000000 marks
                        // not-premium and later gates the detail read, while the other pair marks
                        // premium.
                        j = j | 0x2000000000L | 0x8000000000L;
                    } else {
                        j = j | 0x1000000000L | 0x4000000000L;
                    }
                }
            } else {
                notPremium = false;
            }
            if ((j & 0xc0020L) != 0L) {
                LiveData loadingLiveData = state != null ? state.isLoading() : null;
                updateLiveDataRegistration(5, loadingLiveData);
                loading = ViewDataBinding.safeUnbox(
                        loadingLiveData != null ? (Boolean) loadingLiveData.getValue() : null);
            } else {
                loading = false;
            }
            // 0xc20c0 groups slots 6, 7 and 13 because bindServiceName needs name, subtitle and
            // subtitleVisible together.
            if ((j & 0xc20c0L) != 0L) {
                LiveData nameLiveData;
                LiveData subtitleLiveData;
                LiveData subtitleVisibleLiveData;
                if (state != null) {
                    nameLiveData = state.getName();
                    subtitleLiveData = state.getSubtitle();
                    subtitleVisibleLiveData = state.getSubtitleVisible();
                } else {
                    subtitleVisibleLiveData = null;
                    nameLiveData = null;
                    subtitleLiveData = null;
                }
                updateLiveDataRegistration(6, nameLiveData);
                updateLiveDataRegistration(7, subtitleLiveData);
                updateLiveDataRegistration(13, subtitleVisibleLiveData);
                nameValue = nameLiveData != null ? (String) nameLiveData.getValue() : null;
                subtitleValue = subtitleLiveData != null ? (String) subtitleLiveData.getValue() : null;
                subtitleVisibleValue = subtitleVisibleLiveData != null
                        ? (Boolean) subtitleVisibleLiveData.getValue() : null;
                // The emptiness check runs only when the subtitle bit or a full refresh is set.
                // Its outcome is stored as 0x80000000000 for empty or 0x40000000000 for non-empty,
                // and the second bit later gates the isRated lookup.
                long subtitleFlags = j & 0xc0080L;
                if (subtitleFlags != 0L) {
                    subtitleEmpty = TextUtils.isEmpty(subtitleValue);
                    if (subtitleFlags != 0L) {
                        if (subtitleEmpty) {
                            j |= 0x80000000000L;
                        } else {
                            j |= 0x40000000000L;
                        }
                    }
                } else {
                    subtitleEmpty = false;
                }
            } else {
                nameValue = null;
                subtitleValue = null;
                subtitleVisibleValue = null;
                subtitleEmpty = false;
            }
            if ((j & 0xc0200L) != 0L) {
                LiveData descriptionLiveData = state != null ? state.getDescription() : null;
                updateLiveDataRegistration(9, descriptionLiveData);
                descriptionValue = descriptionLiveData != null ? (String) descriptionLiveData.getValue() : null;
            } else {
                descriptionValue = null;
            }
            if ((j & 0xc0800L) != 0L) {
                LiveData loggedInLiveData = state != null ? state.isLoggedIn() : null;
                updateLiveDataRegistration(11, loggedInLiveData);
                // A null or missing login value counts as false, so notLoggedIn is true in that
                // case. Example: isLoggedIn holds true, giving notLoggedIn false.
                notLoggedIn = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(
                        loggedInLiveData != null ? (Boolean) loggedInLiveData.getValue() : null));
            } else {
                notLoggedIn = false;
            }
            // 0xd1000 adds bits 0x1000 (slot 12) and 0x10000 (slot 16), so summary and summaryAlt
            // are always read together.
            if ((j & 0xd1000L) != 0L) {
                LiveData summaryLiveData;
                LiveData summaryAltLiveData;
                if (state != null) {
                    summaryLiveData = state.getSummary();
                    summaryAltLiveData = state.getSummaryAlt();
                } else {
                    summaryAltLiveData = null;
                    summaryLiveData = null;
                }
                updateLiveDataRegistration(12, summaryLiveData);
                updateLiveDataRegistration(16, summaryAltLiveData);
                summaryValue = summaryLiveData != null ? (String) summaryLiveData.getValue() : null;
                summaryAltValue = summaryAltLiveData != null ? (String) summaryAltLiveData.getValue() : null;
            } else {
                summaryAltValue = null;
                summaryValue = null;
            }
            // 0xec008 joins slots 3, 14, 15 and 17, every input of the avatar binding, so any one
            // of them re-reads the badge group.
            long badgeFlags = j & 0xec008L;
            if (badgeFlags != 0L) {
                LiveData badgeLiveData;
                LiveData badgeAltLiveData;
                LiveData ratingVisibleLiveData;
                if (state != null) {
                    badgeLiveData = state.getBadge();
                    badgeAltLiveData = state.getBadgeAlt();
                    ratingVisibleLiveData = state.getRatingVisible();
                } else {
                    badgeLiveData = null;
                    badgeAltLiveData = null;
                    ratingVisibleLiveData = null;
                }
                updateLiveDataRegistration(14, badgeLiveData);
                updateLiveDataRegistration(15, badgeAltLiveData);
                updateLiveDataRegistration(17, ratingVisibleLiveData);
                badgeValue = badgeLiveData != null ? (String) badgeLiveData.getValue() : null;
                badgeAltValue = badgeAltLiveData != null ? (String) badgeAltLiveData.getValue() : null;
                ratingVisible = ViewDataBinding.safeUnbox(
                        ratingVisibleLiveData != null ? (Boolean) ratingVisibleLiveData.getValue() : null);
                ratingHidden = !ratingVisible;
                if (badgeFlags != 0L) {
                    if (ratingHidden) {
                        // Bit 0x200000 is set only when the rating is hidden, and it alone allows
                        // the rating LiveData to be read and observed in slot 3.
                        j |= 0x200000L;
                    } else {
                        j |= 0x100000L;
                    }
                }
                // When badgeAlt or ratingVisible changed, this records the rating branch. With the
                // rating hidden, bits 0x2000000 and 0x80000000 enable the badgeAlt emptiness check
                // at mask 0x82000000.
                if ((j & 0xe8000L) != 0L) {
                    long withBranches;
                    long emptyBranch;
                    if (ratingHidden) {
                        withBranches = j | 0x2000000L | 0x80000000L;
                        emptyBranch = 34359738368L;
                    } else {
                        withBranches = j | 0x1000000L | 0x40000000L;
                        emptyBranch = 17179869184L;
                    }
                    j = withBranches | emptyBranch;
                }
            } else {
                badgeValue = null;
                badgeAltValue = null;
                ratingVisible = false;
                ratingHidden = false;
            }
            // The login state here comes from the presenter's UserDataStore, not from
            // state.isLoggedIn(), and it is refreshed only with slot 0 or a full refresh. Logged
            // in sets 0x20000000, which enables the imageUrl emptiness check.
            long userFlags = j & 0xc0001L;
            if (userFlags != 0L) {
                UserDataStore userProvider = presenter != null ? presenter.getUserProvider() : null;
                User user = userProvider != null ? userProvider.getUser() : null;
                if (user != null) {
                    logged = user.isLogged();
                } else {
                    logged = false;
                }
                if (userFlags != 0L) {
                    if (logged) {
                        j |= 0x20000000L;
                    } else {
                        j |= 0x10000000L;
                    }
                }
            } else {
                logged = false;
            }
        } else {
            // Nothing relevant is dirty, so all inputs fall back to null or false; later blocks
            // then skip their writes because their masks are also clear.
            summaryAltValue = null;
            descriptionValue = null;
            nameValue = null;
            summaryValue = null;
            subtitleValue = null;
            badgeValue = null;
            subtitleVisibleValue = null;
            locationValue = null;
            imageUrlValue = null;
            state = null;
            countValue = null;
            badgeAltValue = null;
            countLabelValue = null;
            notLoggedIn = false;
            ratingHidden = false;
            loading = false;
            ratingVisible = false;
            notPremium = false;
            subtitleEmpty = false;
            logged = false;
        }
        // The summary color is a fixed resource, chosen only when the summary group is rebound.
        // Otherwise the 0 is never used.
        int summaryColor;
        if ((j & 0xd1000L) != 0L) {
            summaryColor = ColorIds.summaryHighlight;
        } else {
            summaryColor = 0;
        }
        Integer ratingValue;
        if ((j & 0x200000L) != 0L) {
            LiveData ratingLiveData = state != null ? state.getRating() : null;
            updateLiveDataRegistration(3, ratingLiveData);
            ratingValue = ratingLiveData != null ? (Integer) ratingLiveData.getValue() : null;
        } else {
            ratingValue = null;
        }
        long badgeAltFlags = j & 0xe8000L;
        // With the rating hidden, detailText shows badgeAlt; with it visible, it shows an empty
        // string. The result is null when the group is not dirty.
        String badgeAltText = badgeAltFlags != 0L ? ratingHidden ? badgeAltValue : "" : null;
        // isRated is consulted only when the subtitle is non-empty (bit 0x40000000000) and state
        // exists; otherwise rated starts false.
        boolean rated = (j & 0x40000000000L) != 0L && state != null ? state.isRated() : false;
        String detailValue;
        boolean detailEmpty;
        // 0xa000000000 is either not-premium branch bit, so the detail LiveData is read and
        // observed only when isPremium is not true.
        if ((j & 0xa000000000L) != 0L) {
            LiveData detailLiveData = state != null ? state.getDetail() : null;
            updateLiveDataRegistration(8, detailLiveData);
            detailValue = detailLiveData != null ? (String) detailLiveData.getValue() : null;
            if ((j & 0x8000000000L) != 0L) {
                detailEmpty = TextUtils.isEmpty(detailValue);
            } else {
                detailEmpty = false;
            }
        } else {
            detailValue = null;
            detailEmpty = false;
        }
        boolean badgeAltEmpty;
        boolean hasBadgeAlt;
        // Computed only on the rating-hidden path. Example: badgeAlt "abc" gives badgeAltEmpty
        // false and hasBadgeAlt true.
        if ((j & 0x82000000L) != 0L) {
            badgeAltEmpty = TextUtils.isEmpty(badgeAltValue);
            if ((j & 0x2000000L) != 0L) {
                hasBadgeAlt = !badgeAltEmpty;
            } else {
                hasBadgeAlt = false;
            }
        } else {
            hasBadgeAlt = false;
            badgeAltEmpty = false;
        }
        boolean imageUrlEmpty;
        if ((j & 0x20000000L) != 0L) {
            imageUrlEmpty = TextUtils.isEmpty(imageUrlValue);
        } else {
            imageUrlEmpty = false;
        }
        Integer avatarColor;
        // A hidden rating colors the avatar with the rating value, where a null value unboxes to
        // 0. A visible rating uses the avatarPlaceholder color resource.
        if ((j & 0xec008L) != 0L) {
            avatarColor = ratingHidden ? ViewDataBinding.safeUnbox(ratingValue)
                    : ViewDataBinding.getColorFromResource(this.avatarImage, ColorIds.avatarPlaceholder);
        } else {
            avatarColor = null;
        }
        int detailIconVisibility;
        int detailTextVisibility;
        // Only a hidden rating can show either view. Hidden with badgeAlt "abc" shows detailText
        // and hides detailIcon; hidden with "" does the reverse; a visible rating hides both.
        if (badgeAltFlags != 0L) {
            if (!ratingHidden) {
                hasBadgeAlt = false;
            }
            if (!ratingHidden) {
                badgeAltEmpty = false;
            }
            if (badgeAltFlags != 0L) {
                j |= hasBadgeAlt ? 2199023255552L : 1099511627776L;
            }
            if ((j & 0xe8000L) != 0L) {
                j |= badgeAltEmpty ? 35184372088832L : 17592186044416L;
            }
            // 0 and 8 are View.VISIBLE and View.GONE, here and in the other visibility values
            // below.
            detailTextVisibility = hasBadgeAlt ? 0 : 8;
            if (!badgeAltEmpty) {
                detailIconVisibility = 8;
            } else {
                detailIconVisibility = 0;
            }
        } else {
            detailTextVisibility = 0;
            detailIconVisibility = 0;
        }
        long userFlags = j & 0xc0001L;
        int photoVisibility;
        if (userFlags != 0L) {
            // A logged-out user is treated as having a non-empty image, so photoButton and
            // badgeText end up GONE. Logged in with an empty imageUrl makes them VISIBLE.
            if (!logged) {
                imageUrlEmpty = false;
            }
            if (userFlags != 0L) {
                j |= imageUrlEmpty ? 8388608L : 4194304L;
            }
            if (!imageUrlEmpty) {
                photoVisibility = 8;
            } else {
                photoVisibility = 0;
            }
        } else {
            photoVisibility = 0;
        }
        long premiumFlags = j & 0xc0110L;
        int iconVisibility;
        String detailTextValue;
        if (premiumFlags != 0L) {
            // Premium users see an empty subtitleText and a hidden iconImage. Otherwise
            // subtitleText shows detail, and iconImage is VISIBLE only when detail is empty.
            detailTextValue = !notPremium ? "" : detailValue;
            if (!notPremium) {
                detailEmpty = false;
            }
            if (premiumFlags != 0L) {
                j |= detailEmpty ? 8589934592L : 4294967296L;
            }
            iconVisibility = detailEmpty ? 0 : 8;
        } else {
            detailTextValue = null;
            iconVisibility = 0;
        }
        long subtitleFlags = j & 0xc0080L;
        int actionVisibility;
        if (subtitleFlags != 0L) {
            // An empty subtitle forces rated to true, so actionText is hidden. Example: subtitle
            // "x" with isRated false leaves actionText VISIBLE.
            if (subtitleEmpty) {
                rated = true;
            }
            if (subtitleFlags != 0L) {
                j |= rated ? 134217728L : 67108864L;
            }
            actionVisibility = rated ? 8 : 0;
        } else {
            actionVisibility = 0;
        }
        // The cover image loads imageUrl with the coverPlaceholder drawable as fallback, and the
        // same visibility is shared by photoButton and badgeText.
        if ((j & 0xc0001L) != 0L) {
            ImageView coverView = this.coverImage;
            ImageBindingAdapters.loadImage(coverView, imageUrlValue,
                    AppCompatResources.getDrawable(coverView.getContext(), DrawableIds.coverPlaceholder), null,
                    null, null);
            this.photoButton.setVisibility(photoVisibility);
            this.badgeText.setVisibility(photoVisibility);
        }
        // Listeners are attached only on the invalidateAll pass. They read this.presenter when
        // clicked, so replacing the presenter needs no re-attachment.
        if ((0x80000L & j) != 0L) {
            this.callButton.setOnClickListener(onCallClickListener);
            this.profileButton.setOnClickListener(onProfileClickListener);
            this.photoButton.setOnClickListener(onPhotoClickListener);
            this.summaryText.setOnClickListener(onMessageClickListener);
            this.nameText.setOnClickListener(onMapClickListener);
            this.locationText.setOnClickListener(onEmailClickListener);
            this.actionText.setOnClickListener(onShareClickListener);
            this.avatarImage.setOnClickListener(onFavoriteClickListener);
            this.toggleButton.setOnClickListener(onToggleClickListener);
        }
        // The same login-derived flag sets the activated state of all three buttons.
        if ((0xc0800L & j) != 0L) {
            ViewBindingAdapters.setActivated(this.callButton, notLoggedIn);
            ViewBindingAdapters.setActivated(this.profileButton, notLoggedIn);
            ViewBindingAdapters.setActivated(this.actionButton, notLoggedIn);
        }
        if ((j & 0xc0020L) != 0L) {
            ButtonBindingAdapters.setSelected(this.photoButton, loading);
            TextViewBindingAdapters.setSelected(this.badgeText, loading);
        }
        if ((j & 0xc0110L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, detailTextValue);
            this.iconImage.setVisibility(iconVisibility);
        }
        if ((j & 0xd1000L) != 0L) {
            // The adapter receives both summary strings and the highlight color together, so the
            // group rebinds as one unit.
            TextBindingAdapters.setTextAndColor(this.summaryText, summaryValue, summaryAltValue, summaryColor);
        }
        if ((0xc0200L & j) != 0L) {
            TextBindingAdapters.setDescription(this.nameText, descriptionValue);
        }
        if ((j & 0xc0002L) != 0L) {
            TextBindingAdapters.setLocationValue(this.locationText, locationValue);
        }
        if ((j & 0xc0080L) != 0L) {
            // Visibility and text of actionText come from different masks (0xc0080 and 0xc20c0),
            // so a name-only change leaves the visibility as it is.
            this.actionText.setVisibility(actionVisibility);
        }
        if ((0xc20c0L & j) != 0L) {
            TextBindingAdapters.bindServiceName(this.actionText, nameValue, subtitleVisibleValue, subtitleValue);
        }
        // The text and both visibilities come from the same rating-hidden branch, so they are
        // written together.
        if ((j & 0xe8000L) != 0L) {
            TextViewBindingAdapter.setText(this.detailText, badgeAltText);
            this.detailText.setVisibility(detailTextVisibility);
            this.detailIcon.setVisibility(detailIconVisibility);
        }
        // The avatar background is rewritten only for changes to rating or ratingVisible, or on a
        // full refresh.
        if ((0xe0008L & j) != 0L) {
            ViewBindingAdapter.setBackground(this.avatarImage, androidx.databinding.adapters.Converters.convertColorToDrawable(avatarColor));
        }
        // bindAvatar also receives the presenter and the same color used for the background, so
        // both stay in step.
        if ((j & 0xec008L) != 0L) {
            ImageBindingAdapters.bindAvatar(this.avatarImage, badgeValue, null, presenter, avatarColor,
                    ratingVisible, badgeAltValue);
        }
        // The count value doubles as toggleButton's background color; a null count is passed to
        // the converter as is.
        if ((0xc0004L & j) != 0L) {
            ViewBindingAdapter.setBackground(this.toggleButton, androidx.databinding.adapters.Converters.convertColorToDrawable(countValue));
        }
        if ((j & 0xc0404L) != 0L) {
            ImageBindingAdapters.loadImage(this.toggleButton, countLabelValue, null, presenter, Boolean.FALSE,
                    countValue);
        }
    }

    /**
     * Only the PRESENTER variable is recognized; any other id is refused with false so the caller
     * can report it.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean z = false;
        if (BindingKeys.PRESENTER == variableId) {
            setPresenter((HomeScreenViewModel) value);
            z = true;
        }
        return z;
    }

    @Override
    public void setPresenter(HomeScreenViewModel presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 0x40000 re-reads every LiveData group from the new presenter's state but leaves
            // the click listeners alone.
            this.dirtyFlags |= 262144L;
        }
        notifyPropertyChanged(BindingKeys.PRESENTER);
        super.requestRebind();
    }

    /**
     * sourceId is the id given to each ClickCallback in the constructor. A null presenter turns
     * every click into a no-op.
     */
    @Override
    public final void onClick(int sourceId, View clickedView) {
        switch (sourceId) {
            // Profile button opens the planner dialog.
            case 1: {
                HomeScreenViewModel viewModel = this.presenter;
                if (viewModel != null) {
                    viewModel.showPlannerDialog();
                }
                break;
            }
            // Call button always reports that login is required, whatever the login state.
            case 2: {
                HomeScreenViewModel viewModel = this.presenter;
                if (viewModel != null) {
                    viewModel.showLoginRequired();
                }
                break;
            }
            // Photo button shows the pending special offer for the COVER avatar type.
            case 3: {
                HomeScreenViewModel viewModel = this.presenter;
                if (viewModel != null) {
                    viewModel.showPendingSpecialOffer(AvatarType.COVER);
                }
                break;
            }
            // Favorite, toggle, message and map clicks share one path: when isLoggedIn holds true,
            // showLoginRequired is called; when it holds false or null, showLoader is called. A
            // null state or a null isLoggedIn does nothing.
            case 4:
            case 5:
            case 6:
            case 7: {
                HomeScreenViewModel viewModel = this.presenter;
                if (viewModel != null) {
                    HomeScreenState viewModelState = viewModel.getState();
                    if (viewModelState != null) {
                        LiveData logged = viewModelState.isLoggedIn();
                        if (logged != null) {
                            if (ViewDataBinding.safeUnbox((Boolean) logged.getValue())) {
                                viewModel.showLoginRequired();
                                break;
                            }
                            viewModel.showLoader();
                        }
                    }
                }
                break;
            }
            // Email click checks login the same way, and otherwise opens vendor search with the
            // summary-profile origin.
            case 8: {
                HomeScreenViewModel viewModel = this.presenter;
                if (viewModel != null) {
                    HomeScreenState viewModelState = viewModel.getState();
                    if (viewModelState != null) {
                        LiveData logged = viewModelState.isLoggedIn();
                        if (logged != null) {
                            if (ViewDataBinding.safeUnbox((Boolean) logged.getValue())) {
                                viewModel.showLoginRequired();
                                break;
                            }
                            viewModel.showVendorSearch(VendorSearchDialog.Origin.FROM_SUMMARY_PROFILE);
                        }
                    }
                }
                break;
            }
            // Share click passes the subtitle value to openUrl. A null value is passed on as is,
            // and nothing happens only when state or the subtitle LiveData is null.
            case 9: {
                HomeScreenViewModel viewModel = this.presenter;
                if (viewModel != null) {
                    HomeScreenState viewModelState = viewModel.getState();
                    if (viewModelState != null) {
                        LiveData urlLiveData = viewModelState.getSubtitle();
                        if (urlLiveData != null) {
                            viewModel.openUrl((String) urlLiveData.getValue());
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
