/*
 * Binds one category-list row as one of three layouts: a top search box, a bottom search box, or a
 * category item with icon, title and expand arrow. bindCategory picks the layout from the category
 * type. Both search fields share one SuggestAdapter, one main-thread handler and one pending
 * runnable. Typing is debounced for 50 ms and then sent to presenter.showSuggestionsDialog with
 * this holder as the SuggestsCallback. Results come back through showSuggestions, and focus and
 * dismiss calls come back through the other callback overrides. The suppress flags let the text
 * written during setup pass without starting a search.
 */
package net.wellavik.launcher.presentation.screens.providers.categories.adapter

import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.google.firebase.analytics.FirebaseAnalytics
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.ProvidersView
import net.wellavik.launcher.presentation.screens.providers.SuggestsCallback
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment.ScrollMode
import net.wellavik.launcher.presentation.screens.providers.categories.model.Category2
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.getResourceIdFromMipmap
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.invisible
import net.wellavik.libraries.android.extensions.statusBarHeight
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone

/**
 * Holds the views of one row and serves as the suggestion callback for both search fields. A null
 * presenter turns search, focus and restore steps into local view changes only. useV2Text chooses
 * the header wording and decides whether the top search action link is shown.
 */
class CategoryViewHolder(
  private val presenter: ProvidersView?,
  val itemView: View,
  private val useV2Text: Boolean
) :
    SuggestsCallback {

  private var headerLayout: ConstraintLayout? = null
  private var whatsLookingText: TextView? = null
  private var showHideText: TextView? = null
  private var topBorder: View? = null
  private var topAutoComplete: InstantAutoComplete? = null
  private var searchActionText: TextView? = null

  private var defaultLayout: ConstraintLayout? = null
  private var arrowIcon: ImageView? = null

  private var footerLayout: ConstraintLayout? = null
  private var bottomBorder: View? = null
  private var bottomAutoComplete: InstantAutoComplete? = null
  /**
   * Receives the top field's visibility as read before toggleVisibility changed it.
   */
  private var visibilityListener: ((Boolean) -> Unit)? = null
  /**
   * Set just before setupTopSearch writes the stored query into the field, so that the debounced
   * change it causes only re-enables refresh instead of opening suggestions. That debounced run
   * clears the flag again.
   */
  private var suppressTopText = false
  /**
   * Set by showBottomSearch. setupBottomSearch first empties the field and then writes the stored
   * query, and both changes fall inside one 50 ms window. They collapse into a single debounced
   * run, which consumes this flag.
   */
  private var suppressBottomText = false
  /**
   * Kept so that a rebind removes the previous watcher before adding a new one. Without this,
   * every bind would stack another watcher and each edit would trigger duplicate searches.
   */
  private var topTextWatcher: TextWatcher? = null
  private var bottomTextWatcher: TextWatcher? = null
  /**
   * Shared by both fields. A change in either field cancels whatever debounced run is still
   * pending, whichever field scheduled it.
   */
  private var pendingRunnable: Runnable? = null
  private val mainHandler = Handler(Looper.getMainLooper())

  /**
   * Runs before suggestAdapter is assigned, because Kotlin runs initializers in declaration order.
   * bindViews must therefore not use the adapter.
   */
  init {
    bindViews(itemView)
  }

  private val suggestAdapter = SuggestAdapter(presenter, this, MainApplication.context)

  /**
   * Reads the state before changing it. When the top field is visible, showTopSearch hides it;
   * when it is gone, hideTopSearch shows it. The listener receives the pre-toggle value, so true
   * means the field was just hidden.
   */
  fun toggleVisibility() {
    val visible = topAutoComplete?.visibility == View.VISIBLE
    if (visible) {
      showTopSearch()
    } else {
      hideTopSearch()
    }
    visibilityListener?.invoke(visible)
  }

  /**
   * Looks up every view once per holder. The bottom action view is fetched without a null-safe
   * call, so the layout must contain searchActionBottom.
   */
  private fun bindViews(itemView: View) {
    headerLayout = itemView.findViewById(R.id.itemHeader)
    whatsLookingText = itemView.findViewById(R.id.tvWhatsLooking)
    showHideText = itemView.findViewById(R.id.tvShowHide)
    topBorder = itemView.findViewById(R.id.borderAutoCompleteSuggest)
    topAutoComplete = itemView.findViewById(R.id.autoCompleteSuggest)
    searchActionText = itemView.findViewById(R.id.searchAction)
    defaultLayout = itemView.findViewById(R.id.itemDefault)
    arrowIcon = itemView.findViewById(R.id.ivArrow)
    footerLayout = itemView.findViewById(R.id.itemFooter)
    bottomBorder = itemView.findViewById(R.id.borderAutoCompleteSuggestBottom)
    bottomAutoComplete = itemView.findViewById(R.id.autoCompleteSuggestBottom)

    // Both action links submit the current text of their own field.
    searchActionText?.setOnClickListener {
      submitQuery(topAutoComplete?.text.toString())
    }
    itemView.findViewById<View>(R.id.searchActionBottom).setOnClickListener {
      submitQuery(bottomAutoComplete?.text.toString())
    }
  }

  /**
   * A tap on the top field reopens its drop-down only while the presenter reports that it is
   * refreshing. Otherwise the tap does nothing here.
   */
  class TopDropDownClickListener(
    private val autoComplete: InstantAutoComplete,
    private val holder: CategoryViewHolder,
  ) :
      View.OnClickListener {
    override fun onClick(v: View?) {
      holder.presenter?.let { presenter ->
        if (presenter.isRefreshing()) {
          autoComplete.showDropDown()
        }
      }
    }
  }

  /**
   * On gaining focus, it logs an analytics event, asks the presenter to show its error message and
   * schedules clearSearch for 10 * 50 = 500 ms later. It then requests suggestions: with null when
   * the field is empty or the presenter is refreshing, otherwise with the typed text. On losing
   * focus, it clears the search at once.
   */
  class TopFocusListener(
    private val autoComplete: InstantAutoComplete,
    private val holder: CategoryViewHolder,
  ) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
      if (hasFocus) {
        FirebaseAnalytics.getInstance(v.context)
            .logEvent("categories_list_search_box_top", null)

        holder.presenter?.showErrorMessage()
        // A Handler built without arguments uses the calling thread's looper, which is the UI
        // thread for focus callbacks.
        val handler = android.os.Handler()
        handler.postDelayed({
          holder.presenter?.clearSearch()
        }, 10 * 50L)

        if (autoComplete.text.toString().isEmpty()) {
          holder.dispatchSearch(null)
        } else {
          holder.presenter?.let { presenter ->
            if (presenter.isRefreshing()) {
              holder.dispatchSearch(null)
            } else {
              holder.dispatchSearch(autoComplete.text.toString())
            }
          }
        }
      } else {
        holder.presenter?.clearSearch()
      }
    }
  }

  class TopTextWatcher(private val holder: CategoryViewHolder) :
      TextWatcher {
    override fun beforeTextChanged(
      s: CharSequence,
      start: Int,
      count: Int,
      after: Int
    ) {
    }

    // Debounce: only the latest change is handled, 50 ms after it happened.
    override fun onTextChanged(
      s: CharSequence,
      start: Int,
      before: Int,
      count: Int
    ) {
      // Cancels the earlier pending run, from either field. Typing "abc" quickly therefore
      // produces one run with "abc", 50 ms after the last key.
      holder.pendingRunnable?.let { holder.mainHandler.removeCallbacks(it) }
      val runnable = TopDebounceRunnable(this, s)
      holder.pendingRunnable = runnable
      holder.mainHandler.postDelayed(runnable, 50L)
    }

    override fun afterTextChanged(s: Editable) {
    }

    /**
     * Handles three cases. First, a set suppress flag is consumed and only re-enables refresh;
     * this happens only when a presenter exists. Second, with no stored query, non-empty text
     * opens suggestions and empty text does nothing. Third, with a stored query, the text is sent
     * only while refreshing; otherwise refresh is re-enabled.
     */
    fun onTextDebounced(s: CharSequence) {
      val presenter = holder.presenter
      if (holder.suppressTopText && presenter != null) {
        holder.suppressTopText = false
        presenter.setRefreshEnabled(true)
        return
      }
      if (presenter?.getSearchQuery().isNullOrEmpty()) {
        if (s.isNotEmpty()) {
          holder.dispatchSearch(s)
        }
      } else {
        presenter?.let {
          if (it.isRefreshing()) {
            holder.dispatchSearch(s)
          } else {
            it.setRefreshEnabled(true)
          }
        }
      }
    }
  }

  /**
   * Binds the watcher to the text seen at change time, so the delayed run handles that text.
   */
  private class TopDebounceRunnable(
    private val watcher: TopTextWatcher,
    private val text: CharSequence
  ) : Runnable {
    override fun run() = watcher.onTextDebounced(text)
  }

  /**
   * An empty query makes the presenter show its retry state; any other query is stored as the
   * search query. Without a presenter nothing happens.
   */
  fun submitQuery(query: String) {
    presenter?.let {
      if (query.isEmpty()) {
        it.showRetry()
      } else {
        it.setSearchQuery(query)
      }
    }
  }

  /**
   * Turns empty text into null, so the presenter receives null for both empty and absent queries:
   * "" becomes null, "ab" stays "ab". This holder is passed so that results return through
   * showSuggestions.
   */
  private fun dispatchSearch(query: CharSequence?) {
    presenter?.showSuggestionsDialog(
        query?.toString()
            ?.takeIf { it.isNotEmpty() },
        this
    )
  }

  /**
   * Works like the top click listener, but first anchors the drop-down to the bottom border view,
   * so the list opens from that view.
   */
  class BottomDropDownClickListener(
    private val autoComplete: InstantAutoComplete,
    private val holder: CategoryViewHolder,
  ) :
      View.OnClickListener {
    override fun onClick(v: View?) {
      holder.presenter?.let {
        if (it.isRefreshing()) {
          holder.bottomBorder?.let { border ->
            autoComplete.setDropDownAnchor(border.id)
          }
          autoComplete.showDropDown()
        }
      }
    }
  }

  class BottomFocusListener(
    private val autoComplete: InstantAutoComplete,
    private val holder: CategoryViewHolder,
  ) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
      // Refresh follows focus: it is enabled while the bottom field holds focus and disabled once
      // the field loses it.
      holder.presenter?.setRefreshEnabled(hasFocus)

      if (hasFocus) {
        FirebaseAnalytics.getInstance(v.context)
            .logEvent("categories_list_search_box_bottom", null)

        holder.presenter?.showErrorMessage()
        val handler = android.os.Handler()
        handler.postDelayed({
          holder.presenter?.clearSearch()
        }, 500)

        // Unlike the top field, a non-empty field sends its text only while the presenter is
        // refreshing, and null otherwise.
        if (autoComplete.text.toString().isEmpty()) {
          holder.dispatchSearch(null)
        } else {
          holder.presenter?.let { presenter ->
            val text =
                if (presenter.isRefreshing()) {
                  autoComplete.text.toString()
                } else {
                  null
                }
            holder.dispatchSearch(text)
          }
        }
      } else {
        // Losing focus clears the search and sets the scroll mode back to NORMAL.
        holder.presenter?.let {
          it.clearSearch()
          it.setCategory(ScrollMode.NORMAL)
        }
      }
    }
  }

  class BottomTextWatcher(
    private val autoComplete: InstantAutoComplete,
    private val holder: CategoryViewHolder,
  ) :
      TextWatcher {
    override fun beforeTextChanged(
      s: CharSequence,
      start: Int,
      count: Int,
      after: Int
    ) {
    }

    // Debounce: only the latest change is handled, 50 ms after it happened.
    override fun onTextChanged(
      s: CharSequence,
      start: Int,
      before: Int,
      count: Int
    ) {
      // Uses the same shared pending runnable as the top watcher, so edits in either field cancel
      // each other's pending run.
      holder.pendingRunnable?.let { holder.mainHandler.removeCallbacks(it) }
      val runnable =
          Runnable { onTextDebounced(s) }
      holder.pendingRunnable = runnable
      holder.mainHandler.postDelayed(runnable, 50L)
    }

    override fun afterTextChanged(s: Editable) {
    }

    /**
     * Without a presenter it returns before touching the suppress flag, so the flag stays set.
     * Non-empty text switches the scroll mode to LARGE. Empty text lowers LARGE to SMALL and
     * leaves other modes as they are: typing "a" sets LARGE, and deleting it sets SMALL.
     */
    private fun onTextDebounced(s: CharSequence) {
      val presenter = holder.presenter ?: return
      if (holder.suppressBottomText) {
        holder.suppressBottomText = false
        presenter.setRefreshEnabled(true)
        return
      }
      if (s.isNotEmpty()) {
        presenter.setCategory(ScrollMode.LARGE)
      } else if (ScrollMode.LARGE == presenter.getCategory()) {
        presenter.setCategory(ScrollMode.SMALL)
      }

      if (presenter.getSearchQuery().isNullOrEmpty()) {
        if (s.isNotEmpty()) {
          holder.dispatchSearch(s)
        } else {
          // With no stored query and an empty field, both drop-downs are closed.
          holder
              .topAutoComplete
              ?.dismissDropDown()
          autoComplete
              .dismissDropDown()
        }
      } else {
        if (presenter.isRefreshing()) {
          holder.dispatchSearch(s)
        } else {
          presenter.setRefreshEnabled(true)
        }
      }
    }
  }

  fun setVisibilityListener(listener: ((Boolean) -> Unit)?) {
    visibilityListener = listener
  }

  /**
   * Computes screen height minus the status bar, minus bars_height three times (action bar, bottom
   * bar, bottom padding), minus the header height less its margin, minus the list bottom margin,
   * then truncates to Int. Example: 2000 − 60 − 3×150 − (200 − 20) − 40 = 1270 px.
   */
  private fun computeDropDownHeight(): Int {
    val app = MainApplication.context
    val resources = app.resources
    val metrics = resources.displayMetrics
    val height = metrics.heightPixels
    val statusBarHeight = app.statusBarHeight().toFloat()
    val actionBarHeight = resources.getDimension(R.dimen.bars_height)
    val bottomBarHeight = resources.getDimension(R.dimen.bars_height)
    val bottomPaddingHeight = resources.getDimension(R.dimen.bars_height)
    val listDefaultHeight = resources.getDimension(R.dimen.vendors_suggest_header_height)
    val listMarginHeight =
        resources.getDimension(R.dimen.vendors_suggest_whats_looking_margin_top_bottom)
    val listViewMarginBottom = resources.getDimension(R.dimen.vendors_city_list_margin_bottom)

    return (height - statusBarHeight - actionBarHeight - bottomBarHeight -
            (listDefaultHeight - listMarginHeight) - listViewMarginBottom - bottomPaddingHeight)
        .toInt()
  }

  /**
   * Each of these three methods leaves exactly one of header, default and footer visible, so a row
   * bound earlier as another type shows only the current layout.
   */
  fun showHeaderLayout() {
    headerLayout?.let { it.visible() }
    defaultLayout?.let { it.gone() }
    footerLayout?.let { it.gone() }
  }

  fun showFooterLayout() {
    headerLayout?.let { it.gone() }
    defaultLayout?.let { it.gone() }
    footerLayout?.let { it.visible() }
  }

  private fun showDefaultLayout() {
    headerLayout?.let { it.gone() }
    defaultLayout?.let { it.visible() }
    footerLayout?.let { it.gone() }
  }

  /**
   * Acts only on a focused field, capping the given height at computeDropDownHeight(). A request
   * of 1500 with 1270 computed gives 1270; a request of 900 stays 900. A cap applied for the top
   * field carries over to the bottom check.
   */
  fun updateDropDownHeight(height: Int) {
    var dropDowMaxHeight = height
    topAutoComplete?.let {
      if (it.hasFocus()) {
        val newHeight = computeDropDownHeight()
        if (dropDowMaxHeight >= newHeight) {
          dropDowMaxHeight = newHeight
        }
        it.dropDownHeight = dropDowMaxHeight
      }
    }
    bottomAutoComplete?.let {
      if (it.hasFocus()) {
        val newHeight = computeDropDownHeight()
        if (dropDowMaxHeight >= newHeight) {
          dropDowMaxHeight = newHeight
        }
        it.dropDownHeight = dropDowMaxHeight
      }
    }
  }

  /**
   * True when either search field has focus.
   */
  override fun hasSearchFocus(): Boolean {
    val hasFocus =
        if (topAutoComplete?.hasFocus() == true) {
          topAutoComplete?.let { it.hasFocus() } == true
        } else {
          bottomAutoComplete?.let { it.hasFocus() } == true
        }
    return hasFocus
  }

  /**
   * The top path drops focus, closes the drop-down and hides the keyboard, printing any throwable.
   * The bottom path goes through clearBottomSearch, which also empties the text and scrolls to the
   * top.
   */
  override fun clearSearchFocus() {
    if (topAutoComplete?.hasFocus() == true) {
      try {
        topAutoComplete?.let {
          it.clearFocus()
          it.dismissDropDown()
          presenter?.let { presenter ->
            presenter.getActivity()?.hideKeyboard(it)
          }
        }
      } catch (t: Throwable) {
        t.printStackTrace()
      }
    } else if (bottomAutoComplete?.hasFocus() == true) {
      clearBottomSearch()
    }
  }

  /**
   * After dropping focus, writes the stored query back into the focused field, with refresh
   * disabled first. For the bottom field, the emptying and the restore collapse into one debounced
   * run.
   */
  override fun dismissSearch() {
    if (topAutoComplete?.hasFocus() == true) {
      clearSearchFocus()
      restoreTopText()
    } else {
      if (bottomAutoComplete?.hasFocus() == true) {
        clearBottomSearch()
        restoreBottomText()
      }
    }
  }

  /**
   * Sends results to whichever field has focus, and drops them when neither does. The adapter is
   * always updated; the top drop-down opens only while refreshing or for an empty query.
   */
  override fun showSuggestions(
    suggests: List<Provider.Suggest>,
    query: String?
  ) {
    if (topAutoComplete?.hasFocus() == true) {
      try {
        suggestAdapter.updateSuggestions(suggests)
        if (presenter?.isRefreshing() == true || (query.isNullOrEmpty())) {
          topAutoComplete?.showDropDown()
        }
      } catch (t: Throwable) {
        t.printStackTrace()
      }
    } else if (bottomAutoComplete?.hasFocus() == true) {
      showBottomSuggestions(suggests, query)
    }
  }

  /**
   * Hides the top field, its border and the action link after dismissing any active search, and
   * sets the toggle label to the search text. hideTopSearch does the reverse.
   */
  fun showTopSearch() {
    dismissSearch()
    topAutoComplete?.let { it.gone() }
    topBorder?.let { it.gone() }
    searchActionText?.let { it.gone() }
    showHideText?.text = MainApplication.context.getText(R.string.providers_search_vendor)
    animateLayout()
  }

  private fun hideTopSearch() {
    topAutoComplete?.let { it.visible() }
    topBorder?.let { it.visible() }
    // The action link appears only with useV2Text; otherwise it is gone.
    searchActionText?.let { it.visibleOrGone(useV2Text) }
    showHideText?.text = MainApplication.context.getText(R.string.providers_hide)
    animateLayout()
  }

  /**
   * Animates the header's pending layout changes with an AutoTransition over 100 ms.
   */
  private fun animateLayout() {
    headerLayout?.let {
      val transition: Transition = AutoTransition()
      transition.setDuration(100)
      TransitionManager.beginDelayedTransition(it, transition)
    }
  }

  /**
   * Search box rows clear the row click listener. Item rows leave the row's click listener
   * untouched.
   */
  fun bindCategory(category: Category2) {
    if (Category2.CategoryType.TOP_SEARCH_BOX == category.type) {
      showHeaderLayout()
      bindSearchBox(category)
      itemView.setOnClickListener(null)
    } else if (Category2.CategoryType.BOTTOM_SEARCH_BOX == category.type) {
      showFooterLayout()
      showBottomSearch()
      itemView.setOnClickListener(null)
    } else {
      showDefaultLayout()
      bindItem(category)
    }
  }

  /**
   * Raises the suppress flag before setup, so the text writes in setupBottomSearch do not start a
   * search.
   */
  private fun showBottomSearch() {
    try {
      suppressBottomText = true
      setupBottomSearch()
    } catch (t: Throwable) {
      t.printStackTrace()
    }
  }

  /**
   * The show/hide label is taken from the top field's current visibility, so it stays correct
   * across rebinding. The underline flag is added to the existing paint flags.
   */
  private fun bindSearchBox(category: Category2) {
    try {
      suppressTopText = true
      whatsLookingText?.text =
          MainApplication.context.getText(
              if (useV2Text) {
                R.string.providers_what_looking_v2
              } else {
                R.string.providers_what_looking
              }
          )
      showHideText?.let { showHide ->
        showHide.text =
            if (topAutoComplete?.visibility == View.GONE) {
              showHide.context.getText(R.string.providers_search_vendor)
            } else {
              showHide.context.getText(R.string.providers_hide)
            }
        showHide.paintFlags = showHide.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        showHide.setOnClickListener { toggleVisibility() }
      }
      setupTopSearch()
    } catch (t: Throwable) {
      t.printStackTrace()
    }
  }

  /**
   * Clears focus first, then replaces the click, focus and text listeners. The final setText runs
   * only with a presenter and triggers the watcher, whose run consumes the suppress flag.
   */
  private fun setupTopSearch() {
    clearSearchFocus()
    topAutoComplete?.let { autoComplete ->
      autoComplete.dropDownVerticalOffset = dpToPx(0.5f).toInt()
      autoComplete.isVerticalFadingEdgeEnabled = false
      autoComplete.setAdapter(suggestAdapter)
      autoComplete.dropDownHeight = computeDropDownHeight()
      autoComplete.setOnClickListener(TopDropDownClickListener(autoComplete, this))
      autoComplete.onFocusChangeListener = TopFocusListener(autoComplete, this)
      topTextWatcher?.let { autoComplete.removeTextChangedListener(it) }
      val topWatcher = TopTextWatcher(this)
      topTextWatcher = topWatcher
      autoComplete.addTextChangedListener(topWatcher)
      presenter?.let { presenter ->
        autoComplete.setText(presenter.getSearchQuery())
      }
    }
  }

  /**
   * Fills the title and the mipmap icon. The arrow is hidden when there are no children. Otherwise
   * it is set to the expanded or collapsed angle with duration 0 (argument true), without
   * animation.
   */
  private fun bindItem(category: Category2) {
    try {
      val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
      val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
      tvTitle.text = category.title
      ivIcon.setImageResource(
          MainApplication.context.getResourceIdFromMipmap(category.iconName)
      )
      arrowIcon?.let { arrowIcon ->
        category.children.let {
          if (it.isNullOrEmpty()) {
            arrowIcon.invisible()
          } else {
            arrowIcon.visible()
            if (category.isExpanded) {
              expandArrow(true)
            } else {
              collapseArrow(true)
            }
          }
        }
      }
    } catch (t: Throwable) {
      t.printStackTrace()
    }
  }

  /**
   * Empties the field and scrolls to the top first, then hands the field to the presenter and
   * wires the adapter, listeners and a fresh watcher.
   */
  private fun setupBottomSearch() {
    clearBottomSearch()
    bottomAutoComplete?.let { autoComplete ->
      presenter?.setSearchView(autoComplete)
      autoComplete.dropDownVerticalOffset = dpToPx(0.5f).toInt()
      autoComplete.isVerticalFadingEdgeEnabled = false
      autoComplete.setAdapter(suggestAdapter)
      autoComplete.dropDownHeight = computeDropDownHeight()
      autoComplete.setOnClickListener(BottomDropDownClickListener(autoComplete, this))
      autoComplete.onFocusChangeListener = BottomFocusListener(autoComplete, this)
      bottomTextWatcher?.let { autoComplete.removeTextChangedListener(it) }
      val bottomWatcher = BottomTextWatcher(autoComplete, this)
      bottomTextWatcher = bottomWatcher
      autoComplete.addTextChangedListener(bottomWatcher)
      autoComplete.setText(presenter?.getSearchQuery())
    }
  }

  /**
   * setText(null) empties the field and also triggers the watcher's debounce. Any throwable is
   * printed.
   */
  private fun clearBottomSearch() {
    try {
      bottomAutoComplete?.let { autoComplete ->
        autoComplete.setText(null)
        autoComplete.clearFocus()
        autoComplete.dismissDropDown()
      }
      presenter?.let { presenter ->
        presenter.scrollToTop()
        presenter.getActivity()?.hideKeyboard(bottomAutoComplete)
      }
    } catch (t: Throwable) {
      t.printStackTrace()
    }
  }

  private fun restoreTopText() {
    presenter?.let { presenter ->
      presenter.setRefreshEnabled(false)
      topAutoComplete?.setText(presenter.getSearchQuery())
    }
  }

  private fun restoreBottomText() {
    presenter?.let { presenter ->
      presenter.setRefreshEnabled(false)
      bottomAutoComplete?.setText(presenter.getSearchQuery())
    }
  }

  /**
   * Rotates the arrow from 0° to 180°. true gives duration 0, an instant jump; false animates over
   * 300 ms. collapseArrow runs the same rotation in reverse.
   */
  fun expandArrow(isLastChild: Boolean) {
    arrowIcon?.let {
      ObjectAnimator.ofFloat(it, View.ROTATION, 0f, 180f)
          .setDuration(if (isLastChild) 0 else 300)
          .start()
    }
  }

  fun collapseArrow(isLastChild: Boolean) {
    arrowIcon?.let {
      ObjectAnimator.ofFloat(it, View.ROTATION, 180f, 0f)
          .setDuration(if (isLastChild) 0 else 300)
          .start()
    }
  }

  /**
   * An empty field closes the drop-down. Otherwise, while refreshing or for an empty query, the
   * list is anchored to the bottom border, and the field takes focus before the drop-down opens.
   */
  private fun showBottomSuggestions(
    suggests: List<Provider.Suggest>,
    query: String?
  ) {
    try {
      suggestAdapter.updateSuggestions(suggests)
      bottomAutoComplete?.let { autoComplete ->
        if (autoComplete.text.isEmpty()) {
          autoComplete.dismissDropDown()
        } else {
          if (presenter?.isRefreshing() == true || (query.isNullOrEmpty())) {
            bottomBorder?.let { border ->
              autoComplete.setDropDownAnchor(border.id)
            }
            autoComplete.requestFocus()
            autoComplete.showDropDown()
          }
        }
      }
    } catch (t: Throwable) {
      t.printStackTrace()
    }
  }
}
