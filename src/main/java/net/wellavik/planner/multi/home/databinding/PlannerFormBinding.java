/*
 * Exposes the views of a CoordinatorLayout-rooted form as final fields: eight GPEditText inputs,
 * six GPDropDown views, two avatars, three text views, a content layout, a nested scroll view, a
 * sheet header, a connection error view and a corporate loading view. inflate inflates
 * HomeLayouts.PLANNER_FORM unattached, optionally adds it to parent, and calls bind. bind performs
 * twenty-four lookups in one fixed chain, each nested in the success of the one before. Only when
 * all of them succeed does it cast the root and call the constructor. The first missing id ends
 * the chain with a NullPointerException naming it.
 */
package net.wellavik.planner.multi.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown;
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText;
import net.wellavik.planner.multi.home.HomeIds;
import net.wellavik.planner.multi.home.HomeLayouts;
import net.wellavik.planner.ui.views.avatar.AvatarView;
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView;
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView;
import net.wellavik.planner.ui.views.loading.CorporateLoadingView;

public final class PlannerFormBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    /**
     * Found under AVATAR_LEFT, while secondAvatar comes from AVATAR_RIGHT;
     * PlannerHomeContentBinding fills avatarLeft and avatarRight from the same two ids.
     */
    @NonNull
    public final AvatarView avatar;

    @NonNull
    public final BottomSheetHeaderView bottomSheetHeader;

    @NonNull
    public final GPEditText cityInput;

    /**
     * Looked up under CONNECTION_ERROR, the id LoadingErrorBinding stores as errorView.
     */
    @NonNull
    public final ConnectionErrorView connectionError;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final GPDropDown currencyDropDown;

    @NonNull
    public final GPEditText emailInput;

    @NonNull
    public final GPEditText eventDateInput;

    @NonNull
    public final GPEditText eventNoteInput;

    @NonNull
    public final GPDropDown eventPartnerDropDown;

    @NonNull
    public final GPDropDown eventTimeDropDown;

    @NonNull
    public final GPDropDown guestCountDropDown;

    @NonNull
    public final GPEditText guestCountryInput;

    @NonNull
    public final GPEditText guestStateInput;

    /**
     * A CorporateLoadingView found under LOADING_VIEW_CORPORATE; this binding has no
     * DotsLoadingView field, and LOADING_VIEW is never queried.
     */
    @NonNull
    public final CorporateLoadingView loadingView;

    /**
     * Comes from NESTED_SCROLL_VIEW, the same id LoadingErrorBinding binds. bind does not check
     * how this view and contentLayout are nested.
     */
    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final GPDropDown optionsDropDown;

    @NonNull
    public final GPEditText phoneInput;

    @NonNull
    public final TextView plannerDescriptionText;

    @NonNull
    public final GPEditText plannerNameInput;

    @NonNull
    public final TextView plannerTitles;

    @NonNull
    public final TextView savedCardsCount;

    @NonNull
    public final AvatarView secondAvatar;

    @NonNull
    public final GPDropDown weddingStyleDropDown;

    public PlannerFormBinding(@NonNull CoordinatorLayout rootView, @NonNull GPEditText plannerNameInput,
            @NonNull TextView plannerTitles, @NonNull LinearLayout contentLayout,
            @NonNull NestedScrollView nestedScrollView, @NonNull ConnectionErrorView connectionError,
            @NonNull GPEditText emailInput, @NonNull GPEditText phoneInput,
            @NonNull BottomSheetHeaderView bottomSheetHeader, @NonNull CorporateLoadingView loadingView,
            @NonNull TextView plannerDescriptionText, @NonNull GPEditText cityInput,
            @NonNull AvatarView avatar, @NonNull GPEditText guestCountryInput,
            @NonNull TextView savedCardsCount, @NonNull GPDropDown weddingStyleDropDown,
            @NonNull AvatarView secondAvatar, @NonNull GPEditText guestStateInput,
            @NonNull GPEditText eventNoteInput, @NonNull GPDropDown eventPartnerDropDown,
            @NonNull GPEditText eventDateInput, @NonNull GPDropDown currencyDropDown,
            @NonNull GPDropDown eventTimeDropDown, @NonNull GPDropDown guestCountDropDown,
            @NonNull GPDropDown optionsDropDown) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.bottomSheetHeader = bottomSheetHeader;
        this.cityInput = cityInput;
        this.connectionError = connectionError;
        this.contentLayout = contentLayout;
        this.currencyDropDown = currencyDropDown;
        this.emailInput = emailInput;
        this.eventDateInput = eventDateInput;
        this.eventNoteInput = eventNoteInput;
        this.eventPartnerDropDown = eventPartnerDropDown;
        this.eventTimeDropDown = eventTimeDropDown;
        this.guestCountDropDown = guestCountDropDown;
        this.guestCountryInput = guestCountryInput;
        this.guestStateInput = guestStateInput;
        this.loadingView = loadingView;
        this.nestedScrollView = nestedScrollView;
        this.optionsDropDown = optionsDropDown;
        this.phoneInput = phoneInput;
        this.plannerDescriptionText = plannerDescriptionText;
        this.plannerNameInput = plannerNameInput;
        this.plannerTitles = plannerTitles;
        this.savedCardsCount = savedCardsCount;
        this.secondAvatar = secondAvatar;
        this.weddingStyleDropDown = weddingStyleDropDown;
    }

    /**
     * Returns the CoordinatorLayout that bind cast from its argument; after inflate with
     * attachToParent true, this is the view that was added to parent.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a CoordinatorLayout and must contain all twenty-four ids below, whether it
     * came from inflate or was inflated elsewhere.
     */
    @NonNull
    public static PlannerFormBinding bind(@NonNull View rootView) {
        // Each branch overwrites id just before its lookup, so at the throw it holds the first id
        // that resolved to null. If EMAIL_INPUT and OPTIONS_DROP_DOWN are both absent, the search
        // stops at EMAIL_INPUT, the sixth lookup, and the message names only that one. A later run
        // reports the next absent id.
        int id;
        missingId: {
            id = HomeIds.PLANNER_NAME_INPUT;
            // findViewById checks rootView itself and then searches its descendants depth-first.
            // If an id occurs more than once, the first match found is bound. The assignment casts
            // to GPEditText, so a view of another class with this id throws ClassCastException.
            GPEditText plannerNameInput = rootView.findViewById(id);
            if (plannerNameInput != null) {
                id = HomeIds.PLANNER_TITLES;
                TextView plannerTitles = rootView.findViewById(id);
                if (plannerTitles != null) {
                    id = HomeIds.CONTENT_LAYOUT;
                    // Uses CONTENT_LAYOUT, which is a different id from the LIST_CONTENT_LAYOUT
                    // that AnimatedListBinding queries.
                    LinearLayout contentLayout = rootView.findViewById(id);
                    if (contentLayout != null) {
                        id = HomeIds.NESTED_SCROLL_VIEW;
                        // Each lookup searches the tree from rootView again, so bind's cost is one
                        // traversal per id. Keeping the returned binding avoids repeating all
                        // twenty-four searches.
                        NestedScrollView nestedScrollView = rootView.findViewById(id);
                        if (nestedScrollView != null) {
                            id = HomeIds.CONNECTION_ERROR;
                            ConnectionErrorView connectionError = rootView.findViewById(id);
                            if (connectionError != null) {
                                id = HomeIds.EMAIL_INPUT;
                                GPEditText emailInput = rootView.findViewById(id);
                                if (emailInput != null) {
                                    id = HomeIds.PHONE_INPUT;
                                    GPEditText phoneInput = rootView.findViewById(id);
                                    if (phoneInput != null) {
                                        id = HomeIds.BOTTOM_SHEET_HEADER;
                                        BottomSheetHeaderView bottomSheetHeader = rootView.findViewById(id);
                                        if (bottomSheetHeader != null) {
                                            id = HomeIds.LOADING_VIEW_CORPORATE;
                                            // The field is named loadingView although its id is
                                            // LOADING_VIEW_CORPORATE and its class is
                                            // CorporateLoadingView.
                                            CorporateLoadingView loadingView = rootView.findViewById(id);
                                            if (loadingView != null) {
                                                id = HomeIds.PLANNER_DESCRIPTION_TEXT;
                                                TextView plannerDescriptionText = rootView.findViewById(id);
                                                if (plannerDescriptionText != null) {
                                                    id = HomeIds.CITY_INPUT;
                                                    GPEditText cityInput = rootView.findViewById(id);
                                                    if (cityInput != null) {
                                                        id = HomeIds.AVATAR_LEFT;
                                                        // AVATAR_LEFT fills the avatar field. AVATAR_RIGHT,
                                                        // queried four lookups later, fills secondAvatar.
                                                        AvatarView avatar = rootView.findViewById(id);
                                                        if (avatar != null) {
                                                            id = HomeIds.GUEST_COUNTRY_INPUT;
                                                            GPEditText guestCountryInput = rootView.findViewById(id);
                                                            if (guestCountryInput != null) {
                                                                id = HomeIds.SAVED_CARDS_COUNT;
                                                                TextView savedCardsCount = rootView.findViewById(id);
                                                                if (savedCardsCount != null) {
                                                                    id = HomeIds.WEDDING_STYLE_DROP_DOWN;
                                                                    // The six GPDropDown lookups are spread through the
                                                                    // chain between text inputs. Moving one changes
                                                                    // which id is reported when several are absent, but
                                                                    // not the binding produced when all are present.
                                                                    GPDropDown weddingStyleDropDown = rootView.findViewById(id);
                                                                    if (weddingStyleDropDown != null) {
                                                                        id = HomeIds.AVATAR_RIGHT;
                                                                        AvatarView secondAvatar = rootView.findViewById(id);
                                                                        if (secondAvatar != null) {
                                                                            id = HomeIds.GUEST_STATE_INPUT;
                                                                            GPEditText guestStateInput = rootView.findViewById(id);
                                                                            if (guestStateInput != null) {
                                                                                id = HomeIds.EVENT_NOTE_INPUT;
                                                                                GPEditText eventNoteInput = rootView.findViewById(id);
                                                                                if (eventNoteInput != null) {
                                                                                    id = HomeIds.EVENT_PARTNER_DROP_DOWN;
                                                                                    GPDropDown eventPartnerDropDown = rootView.findViewById(id);
                                                                                    if (eventPartnerDropDown != null) {
                                                                                        // EVENT_DATE_INPUT must resolve to a GPEditText or a
                                                                                        // subclass, while the neighbouring
                                                                                        // EVENT_PARTNER_DROP_DOWN and EVENT_TIME_DROP_DOWN
                                                                                        // must be GPDropDown views.
                                                                                        id = HomeIds.EVENT_DATE_INPUT;
                                                                                        GPEditText eventDateInput = rootView.findViewById(id);
                                                                                        if (eventDateInput != null) {
                                                                                            id = HomeIds.CURRENCY_DROP_DOWN;
                                                                                            GPDropDown currencyDropDown = rootView.findViewById(id);
                                                                                            if (currencyDropDown != null) {
                                                                                                id = HomeIds.EVENT_TIME_DROP_DOWN;
                                                                                                GPDropDown eventTimeDropDown = rootView.findViewById(id);
                                                                                                if (eventTimeDropDown != null) {
                                                                                                    id = HomeIds.GUEST_COUNT_DROP_DOWN;
                                                                                                    GPDropDown guestCountDropDown = rootView.findViewById(id);
                                                                                                    if (guestCountDropDown != null) {
                                                                                                        id = HomeIds.OPTIONS_DROP_DOWN;
                                                                                                        GPDropDown optionsDropDown = rootView.findViewById(id);
                                                                                                        // This is the last of the twenty-four checks, and
                                                                                                        // nothing is constructed before it passes, so a
                                                                                                        // failure at any step leaves no partial binding.
                                                                                                        if (optionsDropDown != null) {
                                                                                                            // The root must be a CoordinatorLayout. Because this
                                                                                                            // cast comes last, a root of another type is
                                                                                                            // detected only after all twenty-four children were
                                                                                                            // found.
                                                                                                            return new PlannerFormBinding((CoordinatorLayout) rootView, plannerNameInput, plannerTitles, contentLayout, nestedScrollView, connectionError, emailInput, phoneInput, bottomSheetHeader, loadingView, plannerDescriptionText, cityInput, avatar, guestCountryInput, savedCardsCount, weddingStyleDropDown, secondAvatar, guestStateInput, eventNoteInput, eventPartnerDropDown, eventDateInput, currencyDropDown, eventTimeDropDown, guestCountDropDown, optionsDropDown);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The fixed prefix is joined with the package:type/entry form of the failing id. An id
        // unknown to the resources makes getResourceName throw Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlannerFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the inflater from adding the view while still letting parent
        // supply layout params; a null parent inflates without them.
        View root = inflater.inflate(HomeLayouts.PLANNER_FORM, parent, false);
        // With attachToParent true, parent must be non-null. addView runs before bind, so if bind
        // throws the view is already in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
