/*
 * Runs the native checklist end to end. Each test starts the app with the native checklist flag,
 * signs in, opens the main screen and follows site URLs to reach ChecklistFragment or
 * TaskDetailFragment. It then drives their rows, forms, dialogs, menus and swipes. Assertions
 * check both what the screen shows and what the server holds, read through GetTasksUseCase and
 * GetTaskDetailUseCase from the same Koin graph. Some tests skip the UI, take view models from
 * Koin and watch their LiveData through stateOf. Because replies land asynchronously, screen
 * checks poll with waitFor and waitUntil. Several tests expect the same starting list of ten open
 * tasks.
 */
package net.wellavik.planner.multi.checklist

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import io.reactivex.Single
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libs.core_domain_task.domain.entities.TaskListEntity
import net.wellavik.libs.core_domain_task.usecases.gettaskdetail.GetTaskDetailUseCase
import net.wellavik.libs.core_domain_task.usecases.gettasks.GetTasksUseCase
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.AddNewExpenseError
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.viewmodel.AddNewExpenseViewModelImpl
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.viewmodel.ExpenseStates
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.ChecklistFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.ManageTaskBottomSheet
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.viewmodel.ExpenseViewModelProvider
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.TaskDetailFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel.TaskDetailViewModel2
import net.wellavik.launcher.MainScreenHost
import net.wellavik.launcher.MainScreenHost.clickText
import net.wellavik.launcher.MainScreenHost.follow
import net.wellavik.launcher.MainScreenHost.texts
import net.wellavik.launcher.MainScreenHost.viewWithText
import net.wellavik.launcher.MainScreenHost.waitFor
import net.wellavik.launcher.MainScreenHost.waitUntil
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubserver.StubServer

/**
 * The checklist's jobs from the app's start: a signed-in planner on the main screen follows the
 * web site's links to the native checklist and its tasks (the native checklist flag on); its
 * view models and use cases as MainApplication's Koin graph joins them, against the stand-in
 * server on loopback HTTPS.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ChecklistJobsTest {

    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = Device.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    /**
     * Both are set anew in startApp before each test.
     */
    private lateinit var koin: Koin
    private lateinit var main: MainActivity

    @Before
    fun startApp() {
        // The flag makes the site's checklist links open native screens. signIn comes before open,
        // so the main screen starts with a session.
        koin = MainScreenHost.startApp(server, mapOf("PREF_NATIVE_CHECKLIST" to true))
        MainScreenHost.signIn(koin)
        main = MainScreenHost.open()
    }

    @After
    fun endApp() {
        Device.endProcess()
    }

    /**
     * Blocks on the Single and unwraps a Success; a Failure makes the cast throw, failing the test
     * with ClassCastException rather than an assertion message.
     */
    private fun <T> Single<out Result<T, ErrorResponse>>.value(): T = (blockingGet() as Success).value

    private fun tasks(status: String = "all"): TaskListEntity = koin.get<GetTasksUseCase>().execute(status).value()

    /**
     * single throws unless exactly one task in all groups has this title, so the titles used here
     * must be unique.
     */
    private fun task(title: String) = tasks().groups.flatMap { it.tasks }.single { it.title == title }

    /**
     * Reads the task from the server, independent of what any screen shows.
     */
    private fun detail(id: Int) = koin.get<GetTaskDetailUseCase>().execute(id).value()

    /** The first state [live] takes after [action] that [settled] accepts. */
    private fun <T> stateOf(live: LiveData<T>, action: () -> Unit = {}, settled: (T) -> Boolean = { it !is ViewState.Loading }): T {
        // Keeps every state the observer receives; the observer is never removed, so it keeps
        // collecting after this returns.
        val states = mutableListOf<T>()
        live.observeForever { states.add(it) }
        // observeForever delivers the current value at once if there is one; clearing drops it so
        // that only states following action count.
        states.clear()
        action()
        // The description is built before waiting, so it lists only the states recorded up to that
        // point. The default settled skips Loading and returns the first Content or error state.
        return waitFor("a state of $states") { states.firstOrNull(settled) }
    }

    /**
     * Throws ClassCastException for any state other than Content.
     */
    private fun content(state: ViewState) = (state as ViewState.Content<*>).value

    /** The native checklist the site's link opens, once it shows its tasks. */
    private fun checklist(): ChecklistFragment = (follow(main, "/tools/checklist.php") as ChecklistFragment).also { list ->
        waitUntil("the checklist") { "0 of 10 tasks done" in list.requireView().texts() }
    }

    /** The task form over the screen on top. */
    private fun sheet() = waitFor("the task form") {
        (koin.get<PlannerDeepNavigation>().getTopScreen() as? Fragment)?.childFragmentManager?.fragments
            ?.filterIsInstance<ManageTaskBottomSheet>()?.firstOrNull()?.view?.takeIf { it.isShown && !it.findViewById<android.view.View>(R.id.manage_loading).isShown }
    }

    /** Picks [title] in the form's drop-down [id]. */
    private fun pick(form: android.view.View, id: Int, title: String) {
        val dropDown = form.findViewById<GPDropDown>(id)
        // Waits until the drop-down reports a picker mode before clicking it, so the list opens
        // with its choices.
        waitFor("the form's choices") { dropDown.getPickerMode() }
        dropDown.performClick()
        val list = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        // first throws NoSuchElementException if no choice has this title; the row id is not used.
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }, 0)
        MainScreenHost.idle()
    }

    /**
     * The h2000dp qualifier makes the screen tall enough for the RecyclerView to lay out every
     * row, so texts() sees tasks far down the list.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    fun `the checklist shows its groups and progress, and its status filter shows the tasks done`() {
        val list = follow(main, "/tools/checklist.php").requireView()

        waitFor("the checklist") { list.texts().takeIf { "0 of 10 tasks done" in it } }
        assertTrue(list.texts().containsAll(listOf("12 months or more", "0 of 2 done", "Set the budget", "Book the venue", "10 to 12 months")))
        (list.viewWithText("Book the venue")!!.parent as android.view.View).findViewById<android.view.View>(R.id.task_check).performClick()
        // The list shows tasks to do, so the ticked task leaves it as progress moves to 1 of 10.
        waitFor("the task done") { list.texts().takeIf { "1 of 10 tasks done" in it && "Book the venue" !in it } }

        (list.viewWithText("To do")!!.parent as android.view.View).performClick()
        // The status filter is a DialogFragment in the activity's fragment manager, not the
        // checklist's.
        val filter = waitFor("the status filter") { main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.view }
        filter.findViewById<android.view.View>(R.id.filter_done).performClick()
        val done = waitFor("the done tasks") { list.texts().takeIf { "Book the venue" in it } }
        assertFalse("Set the budget" in done)
        // Confirms on the server that the tick was saved, not only filtered out on screen.
        assertTrue(task("Book the venue").completed)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun `a task is added from the checklist's form and edited from its detail, and the form refuses it without title`() {
        val screen = checklist().requireView()
        screen.clickText("Add a task")
        val form = sheet()
        // The form's save button is found by its label, which reads Add when creating and Save
        // when editing.
        val save = form.viewWithText("Add")!!
        pick(form, R.id.manage_category, "Venue")
        // Save turns enabled once category and period are picked, even with the title empty; that
        // save then shows the refusal dialog.
        assertFalse(save.isEnabled)
        pick(form, R.id.manage_periods, "1 to 3 months")
        assertTrue(save.isEnabled)
        save.performClick()
        val refused = ShadowDialog.getLatestDialog()
        assertTrue(refused.window!!.decorView.texts().any { it.startsWith("The task couldn't be saved") })
        refused.dismiss()
        form.findViewById<GPEditText>(R.id.manage_editable_name).setText("Taste the cake")
        save.performClick()
        // The count rises from 10 to 11 once the server has stored the new task.
        waitFor("added") { screen.texts().takeIf { "0 of 11 tasks done" in it && "Taste the cake" in it } }
        // The task lands in the group titled with the period picked in the form.
        assertEquals("1 to 3 months", tasks().groups.single { group -> group.tasks.any { it.title == "Taste the cake" } }.title)

        screen.clickText("Taste the cake")
        // Clicking the row opens TaskDetailFragment as the navigation's top screen.
        val detail = (koin.get<PlannerDeepNavigation>().getTopScreen() as TaskDetailFragment).requireView()
        waitFor("the task") { detail.texts().takeIf { "1 to 3 months" in it } }
        detail.clickText("Edit")
        val edit = sheet()
        edit.findViewById<GPEditText>(R.id.manage_editable_name).setText("Taste two cakes")
        edit.findViewById<GPEditText>(R.id.manage_description).setText("Chocolate and lemon")
        edit.viewWithText("Save")!!.performClick()
        waitFor("edited") { detail.texts().takeIf { "Taste two cakes" in it && "Chocolate and lemon" in it } }
        // The edited description is read back from the server, not from the screen.
        assertEquals("Chocolate and lemon", detail(task("Taste two cakes").id).description)
    }

    @Test
    fun `a task opened from its link is marked done and undone, renamed, noted, and opens its vendors`() {
        val id = task("Book the venue").id
        val opened = mutableListOf<String>()
        val fragment = follow(main, "/tools/checklist-task.php?idTarea=$id") as TaskDetailFragment
        // Collects the URLs the app asks to open, so that the vendor button's link can be checked
        // below.
        koin.get<EventsStreams>().openUrl.observeForever { event -> opened.add(event.content) }
        val screen = fragment.requireView()
        waitFor("the task") { screen.texts().takeIf { "Book the venue" in it } }
        assertTrue("12 months or more" in screen.texts())

        screen.findViewById<android.view.View>(R.id.cv_check).performClick()
        // The server and then the view model must both show the task done, so that the next click
        // starts from the done state and undoes it.
        waitFor("done") { detail(id).completed.takeIf { it } }
        waitFor("shown done") { fragment.viewModel.viewState.value.let { (it as? ViewState.Content<*>)?.value as? TaskDetailResponse }?.completed?.takeIf { it } }
        screen.findViewById<android.view.View>(R.id.cv_check).performClick()
        waitFor("undone") { (!detail(id).completed).takeIf { it } }

        screen.findViewById<android.view.View>(R.id.task_title).performClick()
        // The rename prompt is a platform AlertDialog whose custom view is the EditText.
        val rename = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (org.robolectric.Shadows.shadowOf(rename).view as EditText).setText("Book the old mill")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("renamed") { screen.texts().takeIf { "Book the old mill" in it } }
        screen.findViewById<EditText>(R.id.note_input).setText("Ask about parking")
        screen.findViewById<android.view.View>(R.id.note_save).performClick()
        // The note is checked on the server once saving completes.
        waitFor("noted") { detail(id).note.takeIf { it == "Ask about parking" } }

        screen.viewWithText("See Venue vendors")!!.performClick()
        // The vendor button opens a URL through EventsStreams rather than a screen; only its
        // ending is checked.
        assertTrue(waitFor("the vendors") { opened.lastOrNull() }.endsWith("/wedding-venues"))
        assertEquals("Book the old mill", task("Book the old mill").title)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun `a search from the checklist finds the tasks whose title holds the text, and ticking one marks it done`() {
        val list = checklist()
        list.requireView().clickText("Search tasks")
        // The search is a DialogFragment in the checklist's own child fragment manager.
        val search = waitFor("the search") { list.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.view }
        // Upper-case THE V still finds Book the venue, while Set the budget, which holds the but
        // not the v, is left out.
        search.findViewById<EditText>(R.id.search_input).setText("THE V")
        waitFor("the results") { search.texts().takeIf { it.contains("Book the venue") && !it.contains("Set the budget") } }
        (search.viewWithText("Book the venue")!!.parent as android.view.View).findViewById<android.view.View>(R.id.search_task_check).performClick()
        // Ticking a search result marks the task done on the server.
        waitUntil("ticked") { task("Book the venue").completed }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun `a task swiped away comes back on undo, and is deleted once its snackbar closes`() {
        val screen = checklist().requireView()
        val rows = screen.findViewById<RecyclerView>(R.id.checklist_recycler)
        fun swipe(title: String) {
            // Moves the row's front view fully left and calls the adapter's swipe callback
            // directly, as a finished left swipe would.
            val row = rows.findContainingViewHolder(screen.viewWithText(title)!!) as FlexibleViewHolder
            row.frontView.translationX = -rows.width.toFloat()
            (rows.adapter as FlexibleAdapter<*>).itemTouchHelperCallback.onSwiped(row, ItemTouchHelper.LEFT)
            waitUntil("swiped away") { title !in screen.texts() }
        }
        swipe("Order the flowers")
        // The undo action is on a snackbar under the activity's content view.
        waitFor("the undo") { main.findViewById<android.view.View>(android.R.id.content).viewWithText("Undo") }.performClick()
        waitUntil("back") { "Order the flowers" in screen.texts() }
        // After undo the server still holds the task: the swipe alone does not delete it.
        assertTrue("Order the flowers" in tasks().groups.flatMap { it.tasks }.map { it.title })

        swipe("Order the flowers")
        // Without undo, the deletion reaches the server only once the snackbar closes, hence the
        // wait.
        waitUntil("deleted") { "Order the flowers" !in tasks().groups.flatMap { it.tasks }.map { it.title } }
        // The list reloads with 9 tasks once the deletion is done.
        waitUntil("the list reloaded") { "0 of 9 tasks done" in screen.texts() && "Order the flowers" !in screen.texts() }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun `the postponement banner's button adds the postponed tasks back to the checklist`() {
        val list = checklist()
        list.requireView().clickText("Add them to my checklist")
        // Both postponed titles appear in one text, separated by a line break.
        val dialog = waitFor("the postponed tasks") {
            list.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.view?.takeIf { "Visit a second venue\nAsk for flower samples" in it.texts() }
        }
        dialog.findViewById<android.view.View>(R.id.postponed_add).performClick()
        // Adding the two postponed tasks back takes the total from 10 to 12 and removes the
        // banner.
        waitFor("added back") { list.requireView().texts().takeIf { "0 of 12 tasks done" in it && "2 tasks were postponed" !in it } }
        // The task keeps its postponed flag after being added back.
        assertTrue(task("Visit a second venue").postponed)
    }

    @Test
    fun `a new expense is added to a task, an existing one is linked to another, and the task shows its budget`() {
        // The task id reaches the view model through Koin parameters.
        val venue = koin.get<TaskDetailViewModel2> { parametersOf(task("Book the venue").id) }
        val newExpense = koin.get<AddNewExpenseViewModelImpl>()
        // Loads the categories and lets the state settle before a category is picked.
        stateOf(newExpense.getViewState(), { newExpense.loadData() })
        newExpense.selectCategory(ExpenseCategory(1, "Venue"))
        // Adding an expense settles on Content holding the new Budget, whose id the task then
        // links.
        val budget = content(stateOf(newExpense.getViewState(), { newExpense.addExpense("Venue deposit", 1500f) })) as Budget
        val linked = content(stateOf(venue.viewState, { venue.linkExpense(budget.budgetId) })) as TaskDetailResponse
        assertEquals("Venue deposit", linked.budget?.title)

        val related = koin.get<ExpenseViewModelProvider>()
        val choices = content(stateOf(related.state, { related.loadContent() })) as ExpenseStates.ExpenseContentState
        // The Venue category holds exactly one budget, the expense just created; single throws if
        // there are none or several.
        val existing = choices.items.single { it.category.title == "Venue" }.category.budgets.single()
        val fragment = follow(main, "/tools/checklist-task.php?idTarea=${task("Plan the menu tasting").id}") as TaskDetailFragment
        // Waits until the task has loaded before linking, so the link applies to a loaded task.
        waitFor("the task") { fragment.viewModel.viewState.value as? ViewState.Content<*> }
        fragment.viewModel.linkExpense(existing.budgetId)
        // The linked budget shows its amount with two decimals, 1500f as 1500.00.
        waitFor("its budget") { fragment.requireView().texts().takeIf { "Venue deposit" in it && "1500.00" in it } }
    }

    @Test
    fun `a task's vendor category is unlinked from its menu in the task`() {
        val id = task("Choose the photographer").id
        val screen = follow(main, "/tools/checklist-task.php?idTarea=$id").requireView()
        waitFor("the task") { screen.texts().takeIf { "See Photography vendors" in it } }
        screen.findViewById<android.view.View>(R.id.vendor_category_menu).performClick()
        // Runs the menu item's action directly on the latest popup menu, without a click on a
        // shown item.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.action_remove_vendor_category, 0)
        waitFor("unlinked") { screen.texts().takeIf { "See Photography vendors" !in it } }
        // The server drops the vendor category as well, not only the screen.
        assertNull(detail(id).relatedVendorCategory)
    }

    @Test
    fun `a web page's checklist update marks the task done and to do`() {
        val id = task("Buy the dress").id

        // The web page's bridge call takes the task id as a String with the done flag.
        MainScreenHost.bridge(main).updateChecklist(id.toString(), true)
        waitUntil("done") { task("Buy the dress").completed }
        MainScreenHost.bridge(main).updateChecklist(id.toString(), false)
        waitUntil("to do") { !task("Buy the dress").completed }
    }

    @Test
    fun `calls fail without a session, for an unknown task, and for forms missing their fields`() {
        val unknown = koin.get<GetTaskDetailUseCase>().execute(99999).blockingGet() as Failure
        // An unknown id fails as Unexpected wrapping NotFound, not as a Success with no data.
        assertTrue((unknown.error as ErrorResponse.Unexpected).cause is NotFound)
        follow(main, "/tools/checklist-task.php?idTarea=99999")
        // Opening that unknown task leaves the detail screen off the top.
        waitFor("back from the unknown task") { (koin.get<PlannerDeepNavigation>().getTopScreen() !is TaskDetailFragment).takeIf { it } }

        val expense = koin.get<AddNewExpenseViewModelImpl>()
        // A blank title, zero amount and no category settle on three errors, in this order.
        val refused = stateOf(expense.getViewState(), { expense.addExpense(" ", 0f) }) as ViewState.MultipleErrors
        assertEquals(
            listOf(AddNewExpenseError.MissingTitleError::class, AddNewExpenseError.InvalidAmountError::class, AddNewExpenseError.MissingCategoryError::class),
            refused.errors.map { it::class }
        )

        (main.getMainScreenViewModel() as net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModelImpl).logout()
        // After logout the same use case fails as Unexpected wrapping Unauthorized.
        val signedOut = koin.get<GetTasksUseCase>().execute("all").blockingGet() as Failure
        assertTrue((signedOut.error as ErrorResponse.Unexpected).cause is Unauthorized)
    }
}
