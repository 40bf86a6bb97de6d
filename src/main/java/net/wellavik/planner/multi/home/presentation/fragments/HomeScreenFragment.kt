/*
 * Runs the planner home screen: it inflates a view binding, feeds card ids and payloads from
 * HomeScreenViewModel into an injected HomeCardsAdapter, and turns one-shot Event values from
 * LiveData into dialogs, toasts, navigation requests and tracking calls. Card order comes from the
 * home view model's cards pair and passes through addHeaderCards before reaching the adapter. Any
 * card view model's state change refreshes the whole adapter. A shared BaseMvvmViewModel carries
 * cross-screen signals such as the loader, URLs to open, panels and login status, in both
 * directions. All observers are registered in onViewCreated against viewLifecycleOwner, and the
 * chat callback must be set through newInstance before onCreate hands it to the view model.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.theartofdev.edmodo.cropper.CropImage
import net.wellavik.core_navigation.navigation_structure.interfaces.MainSectionScreen
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatCallback
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.SwitchState
import net.wellavik.launcher.presentation.base.mvvm.BaseMvvmViewModel
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewmodel.DealsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewmodel.DressesCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewmodel.GuestListCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewmodel.GuestsAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.keepsearchingvendors.viewmodel.KeepSearchingVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewmodel.MyVendorCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.recommendedvendors.viewmodel.RecommendedVendorsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewmodel.RegistryCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewmodels.ReviewCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewmodel.ReviewAppCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewmodel.ShareRealWeddingCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewmodel.ShopCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardViewModelImpl
import net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.GuestLayerDialog
import net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch.VendorSearchDialog
import net.wellavik.launcher.presentation.homescreen.widget.ConfettiHelper
import net.wellavik.launcher.presentation.utils.AvatarType
import net.wellavik.launcher.presentation.utils.HomescreenImageUtils
import net.wellavik.launcher.presentation.utils.HscImagesManager
import net.wellavik.launcher.tracking.utils.TrackingService as TrackingUtils
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.lib_design_system.views.gptoast.GpToast
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import net.wellavik.libraries.lib_events.interfaces.EventsInterface
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.navigation_structure.interfaces.NavigationScreen
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.HomeScreenBinding as FragmentHscV2Binding
import net.wellavik.planner.multi.home.presentation.adapters.HomeCardsAdapter
import net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders.ChecklistCardViewHolder
import net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.viewholders.MyVendorsViewHolder
import net.wellavik.planner.multi.home.presentation.dialogs.CoupleDetailBottomSheet
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.EditProfileBottomSheet
import net.wellavik.planner.multi.home.presentation.dialogs.myaccount.MyAccountDialog
import net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.ShareCountdownBottomSheet
import net.wellavik.planner.multi.home.presentation.dialogs.specialoffers.SpecialOfferDialogFragmentV2
import net.wellavik.planner.multi.home.presentation.views.HomeScreenToolbar
import net.wellavik.planner.ui.fragments.wizardsheet.WizardSheetFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * The DeepScreen lifecycle hooks below call super<DeepNavigationController.DeepScreen> explicitly,
 * so that interface's implementation is the one run before any extra work.
 */
class HomeScreenFragment :
  Fragment(),
  NavigationScreen,
  NavigationTarget,
  MainSectionScreen,
  DeepNavigationController.DeepScreen,
  KoinComponent,
  HomeScreenView,
  HscImagesManager {
  /**
   * Non-null only between onCreateView and onDestroyView, which is why every observer reaches it
   * through a safe call.
   */
  internal var binding: FragmentHscV2Binding? = null
  override var currentDialog: androidx.appcompat.app.AlertDialog? = null
  /**
   * Written only by newInstance and read once in onCreate; it stays null for an instance built
   * with the plain constructor.
   */
  private var chatManager: ChatCallback? = null

  override val childManager: FragmentManager by lazy { childFragmentManager }

  /**
   * Holds the fourteen card view models so all of them can be reset before a new card list is
   * applied and each one's state can be observed. Being lazy, the view model delegates are
   * resolved only on first use, once the fragment is attached.
   */
  private val cards: List<CardViewModel<*>> by lazy {
    listOf(
      toolsStatsViewModel,
      myVendorsViewModel,
      shopViewModel,
      checklistViewModel,
      guestListViewModel,
      registryViewModel,
      dressesViewModel,
      keepSearchingViewModel,
      recommendedVendorsViewModel,
      reviewAppViewModel,
      dealsViewModel,
      guestsAppViewModel,
      shareRealWeddingViewModel,
      reviewViewModel
    )
  }

  private val eventsInterface: EventsInterface by inject()
  private val trackingUtils: TrackingUtils by inject()
  private val plannerDeepNavigation: PlannerDeepNavigation by inject()
  /**
   * Koin builds this on first access with the login LiveData, the home state, the shared view
   * model and this fragment. Because inject is lazy, every later access returns that same adapter,
   * including each setupRecyclerView call.
   */
  private val cardAdapter: HomeCardsAdapter by inject {
    parametersOf(mvvmViewModel.isUserLogged, viewModel.state, mvvmViewModel, this)
  }
  private val settingsUtils: FeatureFlags by inject()
  private val appUtils: SwitchState by inject()
  private val dataUtils: PreferenceStore by inject()
  /**
   * Resolved by its implementation class but held through the interface type; the other card view
   * models are resolved by their declared type.
   */
  private val toolsStatsViewModel: ToolsStatsCardViewModel by viewModel<ToolsStatsCardViewModelImpl>()
  private val myVendorsViewModel: MyVendorCardViewModel by viewModel()
  private val shopViewModel: ShopCardViewModel by viewModel()
  private val checklistViewModel: ChecklistCardViewModel by viewModel()
  private val guestListViewModel: GuestListCardViewModel by viewModel()
  private val registryViewModel: RegistryCardViewModel by viewModel()
  private val dressesViewModel: DressesCardViewModel by viewModel()
  private val keepSearchingViewModel: KeepSearchingVendorsCardViewModel by viewModel()
  private val recommendedVendorsViewModel: RecommendedVendorsCardViewModel by viewModel()
  private val reviewAppViewModel: ReviewAppCardViewModel by viewModel()
  private val dealsViewModel: DealsCardViewModel by viewModel()
  private val guestsAppViewModel: GuestsAppCardViewModel by viewModel()
  private val shareRealWeddingViewModel: ShareRealWeddingCardViewModel by viewModel()
  private val reviewViewModel: ReviewCardViewModel by viewModel()
  /**
   * Scoped to this fragment, while mvvmViewModel below comes from sharedViewModel and is scoped to
   * the host activity, so other screens see the same instance.
   */
  override val viewModel: HomeScreenViewModel by viewModel()
  override val mvvmViewModel: BaseMvvmViewModel by sharedViewModel()

  override fun onScreenShown() {
    super<DeepNavigationController.DeepScreen>.onScreenShown()
  }

  override fun onEnter() {
    super<DeepNavigationController.DeepScreen>.onEnter()
    // The loader is shown on entering this screen and hidden on exiting it.
    showLoadingIndicator()
  }

  /**
   * Wraps true in a fresh Event on each call, so an observer that consumes events sees every
   * request. The loaderRequest observer reuses it too.
   */
  private fun showLoadingIndicator() {
    mvvmViewModel.showLoader.value = Event(true)
  }

  override fun onExit() {
    super<DeepNavigationController.DeepScreen>.onExit()
    // Paired with onEnter: the loader raised on entering is lowered here on the shared view model.
    mvvmViewModel.showLoader.value = Event(false)
  }

  /**
   * Passes the LiveData values read at call time, so the dialog does not follow later changes; the
   * menu content is null when the menu has no value. A URL chosen in the dialog goes to the shared
   * openUrl event.
   */
  private fun showMyAccountDialog() {
    MyAccountDialog
      .newInstance(
        viewModel.state.userName.value,
        viewModel.state.ownerColor.value,
        viewModel.state.profileImage.value,
        viewModel.state.menu.value?.content,
        { mvvmViewModel.openUrl.value = Event(it) }
      ).show(childFragmentManager, MyAccountDialog::class.java.name)
  }

  private fun showEditProfileDialog() {
    // editProfileShown is set here and never cleared in this fragment, so once it is true, later
    // calls track nothing and open nothing. A change saved in the sheet triggers refreshHome.
    if (!viewModel.state.editProfileShown) {
      trackingUtils
        .trackEvent("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-profile_settings+native', 0, 1);")
      trackingUtils
        .trackEvent("ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-profile_settings+native', 0, 1);")
      viewModel.state.editProfileShown = true
      EditProfileBottomSheet
        .newInstance(
          viewModel.state,
          settingsUtils.remoteConfigInt,
          { refreshHome() }
        ).show(childFragmentManager, EditProfileBottomSheet::class.java.name)
    }
  }

  /**
   * Called on every profileLoaded emission. Removing the extra after use keeps a later profile
   * load, with the same activity intent, from reopening the cover editor. Setting imageToEdit to
   * COVER reaches the imageToEdit observer, which opens the image source dialog.
   */
  private fun handleWidgetIntent() {
    activity?.intent?.extras?.let {
      if (it.getBoolean("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false)) {
        trackingUtils
          .trackEvent("ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-edit+native', 0, 1);")
        activity?.intent?.removeExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET")
        viewModel.state.imageToEdit.value = Event(AvatarType.COVER)
      }
    }
  }

  /**
   * Cancelling hides the layer permanently through the view model. On dismiss, a true flag calls
   * onGuestLayerAccepted and a false flag reloads the home.
   */
  private fun showGuestLayerDialog() {
    GuestLayerDialog
      .create(onCancelAction = { viewModel.hideGuestLayerForever() }, onDismissCallback = { isVisible ->
        if (isVisible) {
          viewModel.onGuestLayerAccepted()
        } else {
          refreshHome()
        }
      }).show(childFragmentManager, GuestLayerDialog::class.java.name)
  }

  /**
   * The three panel helpers only post a fresh Event on the shared view model; this fragment opens
   * no panel itself.
   */
  private fun showPanelOne() {
    mvvmViewModel.openPanelOne.value = Event(true)
  }

  private fun showPanelTwo() {
    mvvmViewModel.openPanelTwo.value = Event(true)
  }

  private fun showPanelThree() {
    mvvmViewModel.openPanelThree.value = Event(true)
  }

  private fun bindBinding(binding: FragmentHscV2Binding) {
    binding.connectionErrorView.setup(viewModel, viewLifecycleOwner)
  }

  /**
   * Sets a new LinearLayoutManager and attaches the single lazily injected adapter, re-assigning
   * its callbacks each time. onUrlOpened sets the value directly, while onDeepLink uses postValue,
   * which delivers on the main thread later.
   */
  private fun setupRecyclerView(recycler: RecyclerView) {
    recycler.layoutManager = LinearLayoutManager(activity)
    val adapter = cardAdapter

    // A retry from the adapter reopens the cover image flow through the imageToEdit observer.
    adapter.onRetry = { viewModel.state.imageToEdit.value = Event(AvatarType.COVER) }
    adapter.onHeaderAction = {
      ShareCountdownBottomSheet().show(
        childFragmentManager,
        ShareCountdownBottomSheet::class.java.name
      )
    }
    adapter.onEmptyAction = { viewModel.onAddVendorClick() }
    adapter.onVendorSelected = { vendor -> viewModel.onVendorClick(vendor) }
    adapter.onVendorOpened = { vendor -> viewModel.onVendorContactClick(vendor) }
    adapter.onUrlOpened = { url -> eventsInterface.urlToOpen.value = Event(url) }
    adapter.onDeepLink = { taskId -> eventsInterface.taskToOpen.postValue(Event(taskId.toInt())) }
    recycler.adapter = adapter
  }

  /**
   * A null login value counts as logged out. A missing website title becomes "" and a missing
   * message icon becomes 0. Several observers call this to rebuild the toolbar from current
   * values.
   */
  private fun updateToolbar(toolbar: HomeScreenToolbar) {
    if (mvvmViewModel.isUserLogged.value == true) {
      val weddingPlace = viewModel.state.weddingPlace.value
      toolbar.showLoggedIn(
        viewModel.state.coupleNames.value,
        viewModel.state.userName.value,
        viewModel.state.partnerName.value,
        weddingPlace,
        viewModel.state.weddingWebsiteTitle.value ?: "",
        viewModel.state.profileImage.value,
        viewModel.state.ownerColor.value,
        viewModel.state.toolbarMessageIcon.value ?: 0,
        { showVendorSearchDialog() },
        // The edit-profile action is only offered while the place is still missing
        { showEditProfileDialog() }.takeIf { weddingPlace.isNullOrEmpty() },
        {
          // With no website URL set, the tap does nothing.
          viewModel.state.weddingWebsiteUrl.value
            ?.let { mvvmViewModel.openUrl.value = Event(it) }
        },
        { showPanelOne() },
        { showMyAccountDialog() }
      )
    } else {
      toolbar.showLoggedOut(
        { showPanelTwo() },
        { showPanelThree() }
      )
    }
  }

  /**
   * Home and shared state are observed first. After them come the two card view models whose cards
   * are bound straight into their visible view holders.
   */
  private fun observeViewModels() {
    observeHomeState(viewModel)
    observeMvvmState(mvvmViewModel)

    myVendorsViewModel.card.observe(
      viewLifecycleOwner,
      Observer { event ->
        event?.consume { card ->
          val holder = binding?.recyclerView?.let { recycler ->
            this.findMyVendorsViewHolder(recycler)
          }
          // The holder is found only among attached children, so when the vendor card is off
          // screen the event is still consumed but nothing is bound.
          if (holder != null) {
            holder.bind(card)
            holder.browseAction = { url ->
              mvvmViewModel.openUrl.postValue(Event(url))
            }
          }
        }
      }
    )

    // Inside this let block, `viewModel` is the checklist card view model, not the home screen
    // one: a ticked task updates its row and the checklist card reloads.
    checklistViewModel.let { viewModel ->
      viewModel.card.observe(viewLifecycleOwner) { event ->
        event?.consume { card ->
          binding?.recyclerView?.let { recycler ->
            findChecklistViewHolder(recycler)?.bindChecklist(card) {
              val mvvmViewModel = mvvmViewModel
              // The checklist opens only when the login value is exactly true; a null value counts
              // as logged out.
              if (mvvmViewModel.isUserLogged.value == true) {
                mvvmViewModel.openChecklist.postValue(Event(card.url))
              }
            }
          }
        }
      }

      // ChecklistObserver gets the checklist view model and this fragment, which gives it
      // findChecklistViewHolder.
      viewModel.cardUpdates.observe(viewLifecycleOwner, ChecklistObserver(viewModel, this))
    }
  }

  private fun observeMvvmState(state: BaseMvvmViewModel) {
    state.hiddenCards.observe(
      viewLifecycleOwner,
      Observer { event ->
        val homeViewModel = viewModel
        // The hidden positions are applied only on the first delivery, but refreshCards runs on
        // every emission, including re-delivery of an already consumed event.
        event.consume { positions -> homeViewModel.hideCards(positions) }
        homeViewModel.refreshCards()
      }
    )

    // The offers picked in the special offers sheet are requested from the server.
    state.selectedOfferIds.observe(viewLifecycleOwner, Observer { it.consume(IdListConsumer(viewModel)) })

    state.cardsChanged.observe(
      viewLifecycleOwner,
      Observer { it?.consume { _ -> viewModel.refreshCards() } }
    )

    state.errorEvent.observe(
      viewLifecycleOwner,
      Observer { event ->
        event?.consume {
          appUtils.enable()
          // The error pair is read with content inside consume, so first is the argument passed
          // first to showError and second the one passed second.
          val errorPair = event.content
          viewModel.showError(errorPair.first, errorPair.second)
        }
      }
    )

    state.pendingReload.observe(
      viewLifecycleOwner,
      Observer {
        if (it == true) {
          // Writing false inside its own observer triggers one more callback with false, which the
          // check ignores.
          state.pendingReload.value = false
        }
      }
    )

    state.featureEnabled.observe(
      viewLifecycleOwner,
      Observer { viewModel.state.updateFeatureEnabled(it) }
    )

    state.searchText.observe(
      viewLifecycleOwner,
      Observer { text -> viewModel.onSearchText(text) }
    )

    // Each login change rebuilds the toolbar, switching between its logged-in and logged-out
    // layouts.
    state.isUserLogged.observe(
      viewLifecycleOwner,
      Observer { binding?.toolbar?.let { updateToolbar(it) } }
    )

    // Skipped when the fragment has no activity.
    this.activity?.let { this.observeViewModel(it, viewLifecycleOwner, this) }
  }

  private fun observeHomeState(state: HomeScreenViewModel) {
    state.state.let { homeState ->
      homeState.viewState.observe(
        viewLifecycleOwner,
        Observer {
          // A consumed view state is applied once; with no binding it is dropped.
          it.consume { viewState -> this.binding?.let { binding -> binding.loadState(viewState) } }
        }
      )

      state.cards.observe(
        viewLifecycleOwner,
        Observer {
          // The cards value is a pair of an id list and a payload. The payload's guest layer, when
          // present, gets its open action before the adapter sees it.
          it.second?.guestLayer?.setOnOpen { this.showGuestLayerDialog() }

          // Every card view model is reset before the new list is applied, then the recycler is
          // set up again with the same adapter.
          this.cards.forEach { card -> card.reset() }
          val adapter = cardAdapter
          binding?.recyclerView?.let { recycler ->
            setupRecyclerView(recycler)
          }

          // A copy of the id list is passed, so the list inside the LiveData value keeps no header
          // ids.
          adapter.setCards(
            this.addHeaderCards(it.first.toMutableList()),
            it.second
          )
        }
      )

      cards.forEach { card ->
        card.state.observe(
          viewLifecycleOwner,
          Observer {
            // A change in any one card rebinds the whole list, not just that card's row.
            it.consume { cardAdapter.notifyDataSetChanged() }
          }
        )
      }

      homeState.linkToOpen.observe(
        viewLifecycleOwner,
        Observer {
          // Null and empty links are ignored. The value is not an Event, so a re-created view
          // receives the last link again.
          it?.takeIf { it.isNotEmpty() }?.let {
            mvvmViewModel.openUrl.value = Event(it)
          }
        }
      )

      homeState.specialOffer.observe(
        viewLifecycleOwner,
        Observer {
          it.consume { offer ->
            trackingUtils
              .trackEvent("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+native', 0, 1);")
            activity?.let {
              // Shown with the activity's fragment manager through a new transaction under the tag
              // "special_offer", not as a child of this fragment.
              SpecialOfferDialogFragmentV2
                .newInstance(offer, viewModel)
                .show(it.supportFragmentManager.beginTransaction(), "special_offer")
            }
          }
        }
      )

      homeState.vendorSearch.observe(
        viewLifecycleOwner,
        Observer {
          // This is the three-argument showVendorSearchDialog, which is not the private
          // no-argument one further down.
          it?.consume { behavior ->
            activity?.let { this.showVendorSearchDialog(it, this, behavior) }
          }
        }
      )

      homeState.panelTwoRequest.observe(
        viewLifecycleOwner,
        Observer { it?.consume { showPanelTwo() } }
      )

      homeState.panelThreeRequest.observe(
        viewLifecycleOwner,
        Observer { it?.consume { showPanelThree() } }
      )

      homeState.imageToEdit.observe(
        viewLifecycleOwner,
        Observer { event ->
          event?.consume { imageType -> activity?.let { HomescreenImageUtils.showImageSourceDialog(it, this, imageType) } }
        }
      )

      homeState.toastMessage.observe(
        viewLifecycleOwner,
        Observer { event ->
          event?.consume { message ->
            Toast.makeText(context, message.first, message.second).show()
          }
        }
      )

      homeState.alert.observe(
        viewLifecycleOwner,
        Observer { alert ->
          if (alert.title.isNotEmpty() &&
            alert.url.isNotEmpty() &&
            plannerDeepNavigation.currentFragment is MainSectionScreen
          ) {
            mvvmViewModel.alertToShow.value = alert
          }
        }
      )

      homeState.loaderRequest.observe(
        viewLifecycleOwner,
        Observer { event -> event?.consume { showLoadingIndicator() } }
      )

      homeState.openTaskId.observe(
        viewLifecycleOwner,
        Observer { taskId -> eventsInterface.taskToOpen.value = Event(taskId.toInt()) }
      )

      homeState.webViewUrl.observe(
        viewLifecycleOwner,
        Observer { event ->
          event?.consume { message ->
            if (mvvmViewModel.isWebViewVisible.value == false) {
              mvvmViewModel.openWebView.value = Event(
                Pair(
                  message,
                  mvvmViewModel.currentTab.value ?: 0
                )
              )
            }
            binding?.toolbar?.let {
              updateToolbar(it)
            }
          }
        }
      )

      homeState.cropRequest.observe(
        viewLifecycleOwner,
        Observer { event ->
          event?.consume { data ->
            context?.let { context ->
              val cropConfiguration = CropImage.activity(data.first)
                .setOutputUri(null)
                .setActivityTitle(context.getString(R.string.crop_image))
              val cropBuilder = cropConfiguration
                .setActivityMenuIconColor(context.color(R.color.colorPrimary))
                .setFixAspectRatio(true)
                .setAllowRotation(false)
                .setAllowFlipping(false)
                .setAspectRatio(1, 1)

              startActivityForResult(cropBuilder.getIntent(context), data.second)
            }
          }
        }
      )

      homeState.widgetUpdate.observe(
        viewLifecycleOwner,
        Observer {
          it?.consume {
            // The confetti view is null once the view is gone.
            ConfettiHelper.showConfetti(
              binding?.confettiView,
              state.userProvider.user.isLogged,
              state.userProvider.user.userId,
              dataUtils
            )
          }
        }
      )

      homeState.reloadRequest.observe(
        viewLifecycleOwner,
        Observer { it?.consume { mvvmViewModel.forceReload.value = true } }
      )

      homeState.hasNotifications.observe(
        viewLifecycleOwner,
        Observer { mvvmViewModel.hasNotifications.value = it }
      )

      homeState.guestLayerRequest.observe(
        viewLifecycleOwner,
        Observer {
          // A false value is consumed and ignored.
          it?.consume { show ->
            if (show) {
              showGuestLayerDialog()
            }
          }
        }
      )

      homeState.wizardSheet.observe(
        viewLifecycleOwner,
        Observer { sectionEvent ->
          sectionEvent?.consume { section ->
            if (plannerDeepNavigation.currentFragment == this) {
              val hasItems = section?.group?.entries?.isNotEmpty() == true
              val hasTitle = section?.title?.isNotEmpty() == true
              if (section != null && (hasItems || hasTitle)) {
                WizardSheetFragment.newInstance(section) { visible ->
                  if (visible) {
                    viewModel.onWizardClosed()
                    trackingUtils
                      .trackEvent(
                        "ga_trackEventAll('Wedding Website', 'a-click', 'd-mobile_app+s-home_layer+o-close+native', 0, 1);"
                      )
                  }
                }.show(
                  childFragmentManager,
                  WizardSheetFragment::class.java.simpleName
                )
                trackingUtils
                  .trackEvent(
                    "ga_trackEventAll('Wedding Website', 'a-click', 'd-mobile_app+s-home_layer+o-creation+native', 0, 1);"
                  )
              }
            }
          }
        }
      )

      homeState.updatedCardId.observe(
        viewLifecycleOwner,
        Observer {
          viewModel.reloadCard(it)
        }
      )

      homeState.profileLoaded.observe(
        viewLifecycleOwner,
        Observer {
          // Each profile load checks the activity intent for the widget's edit-profile request.
          handleWidgetIntent()
        }
      )

      homeState.showUnreadMessages.observe(
        viewLifecycleOwner,
        Observer {
          val adapter = cardAdapter
          // Rebuilds the order from the current cards value with this Boolean as the unread flag.
          // It does nothing while cards has no value.
          viewModel.cards.value?.first?.toMutableList()?.let { ids ->
            val orderedIds = this.addHeaderCards(ids, it)
            adapter.setCards(orderedIds, viewModel.cards.value?.second)
            adapter.notifyDataSetChanged()
          }
        }
      )

      homeState.unreadMessagesText.observe(
        viewLifecycleOwner,
        Observer {
          val adapter = cardAdapter
          viewModel.cards.value?.first?.toMutableList()?.let { ids ->
            val orderedIds = this.addHeaderCards(ids, it.isNotEmpty())
            adapter.setCards(orderedIds, viewModel.cards.value?.second)
            adapter.notifyDataSetChanged()
          }
        }
      )

      // Any of these toolbar fields changing rebuilds the whole toolbar from current values.
      listOf(
        homeState.weddingDate,
        homeState.profileImage,
        homeState.weddingWebsiteTitle,
        homeState.weddingPlace,
        homeState.toolbarMessageIcon
      ).forEach { liveData ->
        liveData.observe(
          viewLifecycleOwner,
          Observer {
            binding?.toolbar?.let { updateToolbar(it) }
          }
        )
      }

      homeState.showSelectionConfirmation.observe(
        viewLifecycleOwner,
        Observer {
          // Only true shows the confirmation toast; false does nothing.
          if (it) {
            binding?.let { view ->
              GpToast.enqueue(
                view.coordinatorLayout,
                GPToastType.Custom(
                  R.color.bg_toast_chat,
                  R.color.ic_chatbot,
                  R.drawable.chatbot_arrow
                ),
                getString(R.string.hsc_deals_selected_confirmation)
              )
            }
          }
        }
      )
    }
  }

  /**
   * Opens the couple detail sheet on the activity's fragment manager, filled with profile values
   * read at call time; the sixth argument is passed as null. Two of its callbacks open the
   * edit-profile sheet, which the editProfileShown guard limits.
   */
  private fun showVendorSearchDialog() {
    activity?.let {
      CoupleDetailBottomSheet
        .create(
          viewModel.state.profileImage.value,
          viewModel.state.userName.value,
          viewModel.state.ownerColor.value,
          viewModel.state.partnerAvatarUrl.value,
          viewModel.state.partnerName.value,
          null,
          viewModel.state.weddingDate.value,
          viewModel.state.weddingPlace.value,
          viewModel.state.weddingWebsiteTitle.value,
          viewModel.state.guestCount.value,
          viewModel.state.coupleNames.value,
          viewModel.state.weddingWebsitePublished.value,
          { showEditProfileDialog() },
          {
            viewModel.openVendorSearch(
              VendorSearchDialog.Origin.FROM_SUMMARY_PROFILE
            )
          },
          {
            viewModel.state.weddingWebsiteUrl.value
              ?.let { mvvmViewModel.openUrl.value = Event(it) }
          },
          { showEditProfileDialog() }
        )
        .show(
          it.supportFragmentManager,
          CoupleDetailBottomSheet::class.java.simpleName
        )
    }
  }

  /**
   * Mutates and returns the same list: "headerPhoto" goes to index 0, then "unreadMessages" to
   * index 2, after the header and the first original id. For example, ["a","b"] becomes
   * ["headerPhoto","a","unreadMessages","b"]. With the flag set and an empty input, "unreadMessages"
   * goes right after the header, because the list holds only the header at that point. Callers pass
   * a toMutableList() copy so the list held by viewModel.cards is left untouched. The default flag
   * is read at call time.
   */
  private fun addHeaderCards(idList: MutableList<String>, isRegistered: Boolean = viewModel.state.showUnreadMessages.value == true): List<String> {
    idList.add(0, "headerPhoto")
    if (isRegistered) {
      idList.add(minOf(2, idList.size), "unreadMessages")
    }
    return idList
  }

  /**
   * Marks the home as selected on the shared view model before reloading.
   */
  override fun onRetry() {
    super<DeepNavigationController.DeepScreen>.onRetry()
    mvvmViewModel.homeSelected.value = Event(true)
    refreshHome()
  }

  /**
   * Only attached children are scanned and the first checklist holder wins; null is returned when
   * that card is not on screen.
   */
  internal fun findChecklistViewHolder(view: RecyclerView): ChecklistCardViewHolder? {
    for (i in 0 until view.childCount) {
      val child = view.getChildAt(i)
      val holder: RecyclerView.ViewHolder = view.getChildViewHolder(child)
      if (holder is ChecklistCardViewHolder) {
        return holder
      }
    }
    return null
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only these three request codes are handled; other results are ignored here.
    if (requestCode == 13001 || requestCode == 13002 || requestCode == 13003) {
      val result = CropImage.getActivityResult(data)
      // On success the cropped URI is handed over, or null when the crop result is null. Any
      // non-cancel failure also hands over null, while a cancel only clears the uploading flag.
      if (resultCode == Activity.RESULT_OK) {
        HomescreenImageUtils.handleImageUriResult(
          viewModel,
          result?.uri,
          requestCode
        )
      } else if (resultCode != Activity.RESULT_CANCELED) {
        HomescreenImageUtils.handleImageUriResult(viewModel, null, requestCode)
      } else {
        viewModel.state.isUploadingImage.postValue(false)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // chatManager must be set through newInstance before this runs, or null is passed on.
    viewModel.setChatManager(this.chatManager)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentHscV2Binding.inflate(inflater, container, false)
    // Safe right after assignment, as nothing can clear the binding in between.
    return binding!!.root
  }

  override fun onDestroyView() {
    // Cleared before super.onDestroyView, so no observer can reach the old view.
    binding = null
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    if (mvvmViewModel.refreshOnResume.value == true) {
      // The flag is cleared before reloading, so a later resume does not reload again unless it is
      // set again.
      mvvmViewModel.refreshOnResume.value = false
      refreshHome()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding?.let { bindBinding(it) }

    // Observers are registered here because viewLifecycleOwner is available only once the view
    // exists.
    observeViewModels()
  }

  override fun refreshHome() {
    viewModel.loadHome()
  }

  private fun findMyVendorsViewHolder(view: RecyclerView): MyVendorsViewHolder? {
    for (i in 0 until view.childCount) {
      val child = view.getChildAt(i)
      val holder: RecyclerView.ViewHolder = view.getChildViewHolder(child)
      if (holder is MyVendorsViewHolder) {
        return holder
      }
    }
    return null
  }

  override fun onVisibilityChanged(isVisibleToUser: Boolean, isFirstLoad: Boolean) {
    // homeSelected is raised only when this fragment is current, but the home reloads on every
    // visibility change regardless of the flags.
    if (plannerDeepNavigation.currentFragment == this) {
      mvvmViewModel.homeSelected.value = Event(true)
    }
    refreshHome()
  }

  override fun onBack() {
    super<DeepNavigationController.DeepScreen>.onBack()
  }

  companion object {

    fun newInstance(chatManager: ChatCallback): HomeScreenFragment {
      val fragment =
        HomeScreenFragment()

      // Set right after construction, before the fragment manager can call onCreate.
      fragment.chatManager = chatManager

      return fragment
    }
  }
}
