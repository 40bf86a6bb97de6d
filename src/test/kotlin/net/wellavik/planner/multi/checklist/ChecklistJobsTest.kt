package net.wellavik.planner.multi.checklist

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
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
import net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask.CompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask.IncompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.gettaskdetail.GetTaskDetailUseCase
import net.wellavik.libs.core_domain_task.usecases.gettasks.GetTasksUseCase
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.AddNewExpenseError
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.viewmodel.AddNewExpenseViewModelImpl
import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.AddPostponementTaskViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.viewmodel.ExpenseStates
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.viewmodel.ExpenseViewModelProvider
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.CheckListState
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.ChecklistViewModelType
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskError
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskState
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.viewmodel.ManageTaskViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks.model.SearchTasksModels.SearchTasksModel
import net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks.viewmodel.SearchTasksViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.TaskDetailFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel.TaskDetailViewModel2
import net.wellavik.launcher.MainScreenHost
import net.wellavik.launcher.MainScreenHost.follow
import net.wellavik.launcher.MainScreenHost.texts
import net.wellavik.launcher.MainScreenHost.viewWithText
import net.wellavik.launcher.MainScreenHost.waitFor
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

    private lateinit var koin: Koin
    private lateinit var main: MainActivity

    @Before
    fun startApp() {
        koin = MainScreenHost.startApp(server, mapOf("PREF_NATIVE_CHECKLIST" to true))
        MainScreenHost.signIn(koin)
        main = MainScreenHost.open()
    }

    @After
    fun endApp() {
        Device.endProcess()
    }

    private fun <T> Single<out Result<T, ErrorResponse>>.value(): T = (blockingGet() as Success).value

    private fun tasks(status: String = "all"): TaskListEntity = koin.get<GetTasksUseCase>().execute(status).value()

    private fun task(title: String) = tasks().groups.flatMap { it.tasks }.single { it.title == title }

    private fun detail(id: Int) = koin.get<GetTaskDetailUseCase>().execute(id).value()

    /** The first state [live] takes after [action] that [settled] accepts. */
    private fun <T> stateOf(live: LiveData<T>, action: () -> Unit = {}, settled: (T) -> Boolean = { it !is ViewState.Loading }): T {
        val states = mutableListOf<T>()
        live.observeForever { states.add(it) }
        states.clear()
        action()
        return waitFor("a state of $states") { states.firstOrNull(settled) }
    }

    private fun content(state: ViewState) = (state as ViewState.Content<*>).value

    @Test
    @Config(qualifiers = "h2000dp")
    fun `the checklist shows its groups and progress, and its status filter shows the tasks done`() {
        val list = follow(main, "/tools/checklist.php").requireView()

        waitFor("the checklist") { list.texts().takeIf { "0 of 10 tasks done" in it } }
        assertTrue(list.texts().containsAll(listOf("12 months or more", "0 of 2 done", "Set the budget", "Book the venue", "10 to 12 months")))
        (list.viewWithText("Book the venue")!!.parent as android.view.View).findViewById<android.view.View>(R.id.task_check).performClick()
        waitFor("the task done") { list.texts().takeIf { "1 of 10 tasks done" in it && "Book the venue" !in it } }

        (list.viewWithText("To do")!!.parent as android.view.View).performClick()
        val filter = waitFor("the status filter") { main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.view }
        filter.findViewById<android.view.View>(R.id.filter_done).performClick()
        val done = waitFor("the done tasks") { list.texts().takeIf { "Book the venue" in it } }
        assertFalse("Set the budget" in done)
        assertTrue(task("Book the venue").completed)
    }

    @Test
    fun `a task is added with a category and period and edited, and a task without title is refused`() {
        val form = koin.get<ManageTaskViewModel>()
        val loaded = content(stateOf(form.state, { form.loadData() })) as ManageTaskState.ManageTaskFormState
        assertEquals("Venue", loaded.contents.categories.first().text)
        form.title("Taste the cake")
        form.categoryId(Category(1, "Venue"))
        form.period(Period(5, "1 to 3 months"))
        assertTrue(form.isValid)
        val saved = content(stateOf(form.state, { form.saveTask() })) as ManageTaskState.ManageTaskSavedState
        assertEquals("1 to 3 months", tasks().groups.single { group -> group.tasks.any { it.id == saved.task.taskId } }.title)

        val edit = koin.get<ManageTaskViewModel>()
        edit.checkAlreadyLoaded(TaskDetailResponse(id = saved.task.taskId, title = "Taste the cake").toTaskDetail())
        edit.title("Taste two cakes")
        edit.description("Chocolate and lemon")
        stateOf(edit.state, { edit.saveTask() })
        assertEquals("Taste two cakes", detail(saved.task.taskId).title)
        assertEquals("Chocolate and lemon", detail(saved.task.taskId).description)

        val untitled = koin.get<ManageTaskViewModel>()
        untitled.categoryId(Category(1, "Venue"))
        untitled.period(Period(5, "1 to 3 months"))
        assertTrue((stateOf(untitled.state, { untitled.saveTask() }) as ViewState.Error).error is ManageTaskError.ManageTaskSaveError)
    }

    @Test
    fun `a task opened from its link is marked done and undone, renamed, noted, and opens its vendors`() {
        val id = task("Book the venue").id
        val opened = mutableListOf<String>()
        val fragment = follow(main, "/tools/checklist-task.php?idTarea=$id") as TaskDetailFragment
        koin.get<EventsStreams>().openUrl.observeForever { event -> opened.add(event.content) }
        val screen = fragment.requireView()
        waitFor("the task") { screen.texts().takeIf { "Book the venue" in it } }
        assertTrue("12 months or more" in screen.texts())

        screen.findViewById<android.view.View>(R.id.cv_check).performClick()
        waitFor("done") { detail(id).completed.takeIf { it } }
        waitFor("shown done") { fragment.viewModel.viewState.value.let { (it as? ViewState.Content<*>)?.value as? TaskDetailResponse }?.completed?.takeIf { it } }
        screen.findViewById<android.view.View>(R.id.cv_check).performClick()
        waitFor("undone") { (!detail(id).completed).takeIf { it } }

        screen.findViewById<android.view.View>(R.id.task_title).performClick()
        val rename = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (org.robolectric.Shadows.shadowOf(rename).view as EditText).setText("Book the old mill")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("renamed") { screen.texts().takeIf { "Book the old mill" in it } }
        screen.findViewById<EditText>(R.id.note_input).setText("Ask about parking")
        screen.findViewById<android.view.View>(R.id.note_save).performClick()
        waitFor("noted") { detail(id).note.takeIf { it == "Ask about parking" } }

        screen.viewWithText("See Venue vendors")!!.performClick()
        assertTrue(waitFor("the vendors") { opened.lastOrNull() }.endsWith("/wedding-venues"))
        assertEquals("Book the old mill", task("Book the old mill").title)
    }

    @Test
    fun `a search by text finds the tasks whose title holds it, and ticking one marks it done`() {
        val all = tasks().groups.flatMap { it.tasks }.map { TaskItem(it.id, it.title, it.completed) }
        val search = koin.get<SearchTasksViewModel> { parametersOf(all) }

        val found = content(stateOf(search.viewState, { search.search("THE V") })) as SearchTasksModel
        assertEquals(listOf("Book the venue"), found.tasks.map { it.title })
        search.toggleTaskCompletion(found.tasks.single().taskId)
        waitFor("ticked") { search.isChanged.takeIf { it } }
        assertTrue(task("Book the venue").completed)
    }

    @Test
    fun `a deleted task comes back on undo, and is gone once the delete is done`() {
        val checklist = koin.get<ChecklistViewModelType>()
        stateOf(checklist.viewState, { checklist.loadTasks() })
        val id = task("Order the flowers").id
        fun listed() = checklist.taskGroups.flatMap { it.group.items }.map { it.taskId }

        checklist.removeTaskTemporarily(id)
        assertFalse(id in listed())
        checklist.restoreTask(id)
        assertTrue(id in listed())
        checklist.removeTaskTemporarily(id)
        val deleted = stateOf(checklist.viewState, { checklist.deleteTask(id) }) { (it as? ViewState.Content<*>)?.value is CheckListState.TaskDeleted }
        assertFalse(id in listed())
        assertFalse("Order the flowers" in tasks().groups.flatMap { it.tasks }.map { it.title })
        assertTrue(content(deleted) is CheckListState.TaskDeleted)
    }

    @Test
    fun `the postponed tasks of the banner are added back to the checklist`() {
        assertEquals("2 tasks were postponed", tasks().postponementBanner?.title)
        val postponed = koin.get<AddPostponementTaskViewModel>()

        val offered = content(stateOf(postponed.viewState, { postponed.loadTasks() })) as List<*>
        assertEquals(listOf("Visit a second venue", "Ask for flower samples"), offered.map { (it as TaskItem).title })
        assertEquals(true, content(stateOf(postponed.viewState, { postponed.addTasks() })))
        assertTrue(task("Visit a second venue").postponed)
        assertEquals(12, tasks().totalTasks)
        assertNull(tasks().postponementBanner)
    }

    @Test
    fun `a new expense is added to a task, an existing one is linked to another, and the task shows its budget`() {
        val venue = koin.get<TaskDetailViewModel2> { parametersOf(task("Book the venue").id) }
        val newExpense = koin.get<AddNewExpenseViewModelImpl>()
        stateOf(newExpense.getViewState(), { newExpense.loadData() })
        newExpense.selectCategory(ExpenseCategory(1, "Venue"))
        val budget = content(stateOf(newExpense.getViewState(), { newExpense.addExpense("Venue deposit", 1500f) })) as Budget
        val linked = content(stateOf(venue.viewState, { venue.linkExpense(budget.budgetId) })) as TaskDetailResponse
        assertEquals("Venue deposit", linked.budget?.title)

        val related = koin.get<ExpenseViewModelProvider>()
        val choices = content(stateOf(related.state, { related.loadContent() })) as ExpenseStates.ExpenseContentState
        val existing = choices.items.single { it.category.title == "Venue" }.category.budgets.single()
        val fragment = follow(main, "/tools/checklist-task.php?idTarea=${task("Plan the menu tasting").id}") as TaskDetailFragment
        waitFor("the task") { fragment.viewModel.viewState.value as? ViewState.Content<*> }
        fragment.viewModel.linkExpense(existing.budgetId)
        waitFor("its budget") { fragment.requireView().texts().takeIf { "Venue deposit" in it && "1500.00" in it } }
    }

    @Test
    fun `a task's vendor category is unlinked`() {
        val id = task("Choose the photographer").id
        val detail = koin.get<TaskDetailViewModel2> { parametersOf(id) }
        assertEquals("Photography", detail(id).relatedVendorCategory?.name)

        val unlinked = content(stateOf(detail.viewState, { detail.unlinkCategory() })) as TaskDetailResponse
        assertNull(unlinked.relatedVendorCategory)
        assertNull(detail(id).relatedVendorCategory)
    }

    @Test
    fun `a web page's checklist update marks the task done and to do`() {
        val id = task("Buy the dress").id

        assertEquals(true, koin.get<CompleteTaskUseCase>().execute(id).value())
        assertTrue(task("Buy the dress").completed)
        assertEquals(true, koin.get<IncompleteTaskUseCase>().execute(id).value())
        assertFalse(task("Buy the dress").completed)
    }

    @Test
    fun `calls fail without a session, for an unknown task, and for forms missing their fields`() {
        val unknown = koin.get<GetTaskDetailUseCase>().execute(99999).blockingGet() as Failure
        assertTrue((unknown.error as ErrorResponse.Unexpected).cause is NotFound)
        follow(main, "/tools/checklist-task.php?idTarea=99999")
        waitFor("back from the unknown task") { (koin.get<PlannerDeepNavigation>().getTopScreen() !is TaskDetailFragment).takeIf { it } }

        val noPeriod = koin.get<ManageTaskViewModel>()
        noPeriod.title("Hire a car")
        noPeriod.categoryId(Category(6, "Other"))
        assertFalse(noPeriod.isValid)
        assertTrue((stateOf(noPeriod.state, { noPeriod.saveTask() }) as ViewState.Error).error is ManageTaskError.ManageTaskSaveError)

        val expense = koin.get<AddNewExpenseViewModelImpl>()
        val refused = stateOf(expense.getViewState(), { expense.addExpense(" ", 0f) }) as ViewState.MultipleErrors
        assertEquals(
            listOf(AddNewExpenseError.MissingTitleError::class, AddNewExpenseError.InvalidAmountError::class, AddNewExpenseError.MissingCategoryError::class),
            refused.errors.map { it::class }
        )

        (main.getViewModel2() as net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel2).logout()
        val signedOut = koin.get<GetTasksUseCase>().execute("all").blockingGet() as Failure
        assertTrue((signedOut.error as ErrorResponse.Unexpected).cause is Unauthorized)
    }
}
