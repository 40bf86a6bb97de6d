/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the checklist calls
 * of core_domain_task's ChecklistApi under the checklist base URL (…/core/v1/checklist/…), for the
 * account of the session cookie (PHPSESSID). Each account's checklist (its tasks and its budget's
 * expenses) is kept in the Store; it starts from the default checklist every new planner gets,
 * with two tasks set aside as postponed. Progress, the status and category filters, the groups by
 * period and the postponement banner are computed from the tasks at each call.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

/**
 * Serves one account's checklist, kept in the Store under the account of the session and built
 * from DEFAULT_TASKS the first time that account calls. serve turns the method and the path after
 * PATH into a route key, runs the list-level routes directly, and looks up a visible task first
 * for the per-task routes. Handlers change the Task and Expense objects in place, so later calls
 * see the change. Each successful answer is wrapped as {"response": ...} by response, and tasks
 * and expenses take their ids from the one nextId counter of their Checklist.
 */
final class ChecklistEndpoints {

    /** The start of the paths served here; the rest names the resource. */
    static final String PATH = "/core/v1/checklist/";

    static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    /** Vendor categories a task (and an expense) belongs to, with the web page that lists them. */
    private static final String[][] CATEGORIES = {
        {"1", "Venue", "/wedding-venues"}, {"2", "Photography", "/wedding-photographers"},
        {"3", "Music", "/wedding-music"}, {"4", "Attire", "/wedding-dresses"},
        {"5", "Flowers", "/wedding-flowers"}, {"6", "Other", "/wedding-services"},
    };

    /**
     * A period id is its position here counted from 1, so periodId 2 is "10 to 12 months"; this
     * order is also the order of the period groups in GET tasks.
     */
    private static final String[] PERIODS = {
        "12 months or more", "10 to 12 months", "7 to 9 months", "4 to 6 months", "1 to 3 months", "Last weeks",
    };

    /** The default checklist: title, category id, period id, and whether it starts postponed. */
    private static final Object[][] DEFAULT_TASKS = {
        {"Set the budget", 6, 1, false}, {"Book the venue", 1, 1, false}, {"Choose the photographer", 2, 2, false},
        {"Book the band or DJ", 3, 2, false}, {"Buy the dress", 4, 3, false}, {"Order the flowers", 5, 4, false},
        {"Send the invitations", 6, 4, false}, {"Plan the menu tasting", 1, 5, false},
        {"Final fitting", 4, 6, false}, {"Confirm the playlist", 3, 6, false},
        {"Visit a second venue", 1, 1, true}, {"Ask for flower samples", 5, 3, true},
    };

    static final class Task {
        final int id;
        String title;
        /**
         * Starts as an empty string rather than null, so detail always writes a string for
         * description and note.
         */
        String description = "";
        String note = "";
        boolean completed;
        boolean userDefined;
        int categoryId;
        /**
         * Null for a task placed by date; create requires exactly one of periodId and date, and
         * groupTitle and groupOrder read date whenever periodId is null.
         */
        Integer periodId;
        /**
         * Milliseconds since 1970, formatted in UTC by groupTitle.
         */
        Long date;
        /**
         * Only reported in the answers; it is set when addPostponed brings a set-aside task back.
         */
        boolean postponed;
        /** Set aside: not in the list until the postponed tasks are added back. */
        boolean setAside;
        /**
         * Cleared by DELETE tasks/{id}/category, after which detail leaves out
         * relatedVendorCategory; the task itself stays in the list.
         */
        boolean categoryLinked = true;
        /**
         * Id of a linked Expense in the same Checklist, or null; update stores null when it is
         * given 0.
         */
        Integer expenseId;

        Task(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    /**
     * An expense is never changed after it is made; its id comes from the same nextId counter as
     * the tasks.
     */
    static final class Expense {
        final int id;
        final String title;
        final int categoryId;
        final double amount;

        Expense(int id, String title, int categoryId, double amount) {
            this.id = id;
            this.title = title;
            this.categoryId = categoryId;
            this.amount = amount;
        }
    }

    /** One account's checklist. */
    static final class Checklist {
        final List<Task> tasks = new ArrayList<>();
        final List<Expense> expenses = new ArrayList<>();
        /**
         * Shared by tasks and expenses, so ids are unique across both within one account: the
         * twelve default tasks take 1 to 12, and the first task or expense added gets 13.
         */
        int nextId = 1;

        /**
         * Each new Checklist builds its own Task objects from DEFAULT_TASKS, so one account's
         * changes never reach another's; the casts follow the column types of that table.
         */
        Checklist() {
            for (Object[] row : DEFAULT_TASKS) {
                Task task = new Task(nextId++, (String) row[0]);
                task.categoryId = (Integer) row[1];
                task.periodId = (Integer) row[2];
                task.setAside = (Boolean) row[3];
                tasks.add(task);
            }
        }

        /**
         * Set-aside tasks are treated as absent, so every per-task route answers 404 for them
         * until POST postponed brings them back; an unknown id also gives null.
         */
        Task task(int id) {
            return tasks.stream().filter(t -> t.id == id && !t.setAside).findFirst().orElse(null);
        }
    }

    private final Store store;
    /**
     * Passed to Call.webOrigin to build the web links in detail.
     */
    private final String domain;

    ChecklistEndpoints(Store store, String domain) {
        this.store = store;
        this.domain = domain;
    }

    /** Every call under PATH: the method and the rest of the path pick the answer. */
    Answer serve(Call call) {
        Store.Session session = store.session(call);
        if (session == null) {
            return Answer.error(401, null, "Not signed in");
        }
        // The first call of an account creates its default checklist; after that the same object
        // is returned from the Store, keyed by account id.
        Checklist list = store.checklists.computeIfAbsent(session.account.id, id -> new Checklist());
        // Only the part after PATH is split, e.g. "/core/v1/checklist/tasks/13" gives ["tasks",
        // "13"]; String.split drops trailing empty strings, so a trailing slash does not add a
        // part.
        String[] parts = call.path.substring(call.path.indexOf(PATH) + PATH.length()).split("/");
        // The second segment becomes "id" and a third segment replaces it: "PUT tasks/13" gives
        // "PUT tasks/id", and "DELETE tasks/13/category" gives "DELETE tasks/category".
        String route = call.method + " " + parts[0] + (parts.length > 2 ? "/" + parts[2] : parts.length > 1 ? "/id" : "");
        switch (route) {
            case "GET tasks": return tasks(call, list);
            case "POST tasks": return create(call, list);
            case "GET form": return form();
            case "GET postponed": return postponed(list);
            case "POST postponed": return addPostponed(call, list);
            case "GET expenses": return expenses(list);
            case "POST expenses": return addExpense(call, list);
            default: break;
        }
        // Any route the first switch did not take and whose first segment is not "tasks" ends here
        // with 404; a task id that is not a number parses to -1, which no task has.
        Task task = parts.length > 1 && parts[0].equals("tasks") ? list.task(parseInt(parts[1], -1)) : null;
        if (task == null) {
            return Answer.error(404, null, "No such task");
        }
        switch (route) {
            case "GET tasks/id": return detail(call, list, task);
            case "PUT tasks/id": return update(call, list, task);
            // The task is removed first and then described from the object still held, so the
            // answer shows the task that was deleted.
            case "DELETE tasks/id":
                list.tasks.remove(task);
                return detail(call, list, task);
            case "DELETE tasks/category":
                task.categoryLinked = false;
                return detail(call, list, task);
            // A known task with a method that has no route, e.g. POST tasks/13, gives 405.
            default: return Answer.error(405, null, "Method not allowed");
        }
    }

    /** GET tasks?status=todo|done|all&category=name: the groups by period, filtered; progress of all. */
    private Answer tasks(Call call, Checklist list) {
        String status = call.param("status");
        String category = call.param("category");
        // Progress, categories and group subtitles count all listed tasks; the status and category
        // filters only decide which tasks are written into groups.
        List<Task> listed = list.tasks.stream().filter(t -> !t.setAside).collect(Collectors.toList());
        Map<String, List<Task>> byGroup = new LinkedHashMap<>();
        // Sorting by groupOrder and then id, and collecting into a LinkedHashMap, puts the groups
        // in period order first and then in date order, each group's tasks ordered by id.
        listed.stream().sorted(Comparator.comparingLong(ChecklistEndpoints::groupOrder).thenComparingInt(t -> t.id))
                .forEach(t -> byGroup.computeIfAbsent(groupTitle(t), k -> new ArrayList<>()).add(t));
        JsonArray groups = new JsonArray();
        // Counted over every group, including groups the filters leave empty, so a group keeps its
        // id whatever the filter: when group 1 has no matching task, the first group answered has
        // id 2.
        int groupId = 0;
        for (Map.Entry<String, List<Task>> entry : byGroup.entrySet()) {
            groupId++;
            JsonArray tasks = new JsonArray();
            for (Task t : entry.getValue()) {
                boolean statusMatches = "done".equals(status) ? t.completed : !"todo".equals(status) || !t.completed;
                // The category filter compares the category's name, not its id.
                if (statusMatches && (category == null || category.equals(CATEGORIES[t.categoryId - 1][1]))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", t.id);
                    item.addProperty("title", t.title);
                    item.addProperty("completed", t.completed);
                    item.addProperty("postponed", t.postponed);
                    item.addProperty("category", CATEGORIES[t.categoryId - 1][1]);
                    tasks.add(item);
                }
            }
            if (tasks.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("id", groupId);
                group.addProperty("title", entry.getKey());
                long done = entry.getValue().stream().filter(t -> t.completed).count();
                // Counts the whole group, not only the filtered tasks, e.g. "1 of 3 done".
                group.addProperty("subtitle", done + " of " + entry.getValue().size() + " done");
                group.add("tasks", tasks);
                groups.add(group);
            }
        }
        JsonArray categories = new JsonArray();
        // The distinct category names of all listed tasks in alphabetical order, whatever the
        // filters.
        listed.stream().map(t -> CATEGORIES[t.categoryId - 1][1]).distinct().sorted().forEach(categories::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("completedTasks", listed.stream().filter(t -> t.completed).count());
        answer.addProperty("totalTasks", listed.size());
        answer.add("categories", categories);
        answer.add("groups", groups);
        long setAside = list.tasks.stream().filter(t -> t.setAside).count();
        // A new checklist has two set-aside tasks, so its banner reads "2 tasks were postponed";
        // the banner disappears once none are left.
        if (setAside > 0) {
            JsonObject banner = new JsonObject();
            banner.addProperty("title", setAside == 1 ? "1 task was postponed" : setAside + " tasks were postponed");
            banner.addProperty("buttonTitle", "Add them to my checklist");
            answer.add("postponementBanner", banner);
        }
        return Answer.ok(response(answer));
    }

    /** POST tasks {title, description, categoryId, periodId | date}: a new task of the user's. */
    private Answer create(Call call, Checklist list) {
        String title = call.param("title");
        int categoryId = parseInt(call.param("categoryId"), 0);
        Integer periodId = call.param("periodId") == null ? null : parseInt(call.param("periodId"), 0);
        // Unlike the ids, date goes through Long.parseLong, so a date that is not a whole number
        // throws instead of taking a fallback.
        Long date = call.param("date") == null ? null : Long.parseLong(call.param("date"));
        if (title == null) {
            return Answer.error(400, null, "A task needs a title");
        }
        // (periodId == null) == (date == null) is true when both or neither are given, so exactly
        // one is required; a missing or non-numeric categoryId parses to 0 and is refused by the
        // range check.
        if (categoryId < 1 || categoryId > CATEGORIES.length || (periodId == null) == (date == null)
                || (periodId != null && (periodId < 1 || periodId > PERIODS.length))) {
            return Answer.error(400, null, "A task needs a category and a period or a date");
        }
        Task task = new Task(list.nextId++, title);
        task.description = call.param("description") == null ? "" : call.param("description");
        task.categoryId = categoryId;
        task.periodId = periodId;
        task.date = date;
        task.userDefined = true;
        list.tasks.add(task);
        return detail(call, list, task);
    }

    /** PUT tasks/{id}: any of title, description, note, completed, date, expenseId (0 unlinks). */
    private Answer update(Call call, Checklist list, Task task) {
        // title is checked with containsKey and then param: an absent title leaves the task as it
        // was, while a blank one is refused.
        if (call.params.containsKey("title")) {
            if (call.param("title") == null) {
                return Answer.error(400, null, "A task needs a title");
            }
            task.title = call.param("title");
        }
        if (call.params.containsKey("description")) {
            // description and note take the raw value, untrimmed and possibly blank, so they can
            // be cleared.
            task.description = call.params.get("description");
        }
        if (call.params.containsKey("note")) {
            task.note = call.params.get("note");
        }
        if (call.param("completed") != null) {
            // Boolean.parseBoolean gives false for any value other than "true", ignoring case.
            task.completed = Boolean.parseBoolean(call.param("completed"));
        }
        // A task placed by period keeps its period; a date sent for it is ignored without an
        // error.
        if (call.param("date") != null && task.periodId == null) {
            task.date = Long.parseLong(call.param("date"));
        }
        if (call.param("expenseId") != null) {
            // A value that is not a number becomes -1, which matches no expense because ids start
            // at 1, so it is refused; 0 unlinks.
            int expenseId = parseInt(call.param("expenseId"), -1);
            if (expenseId != 0 && list.expenses.stream().noneMatch(e -> e.id == expenseId)) {
                return Answer.error(400, null, "No such expense");
            }
            task.expenseId = expenseId == 0 ? null : expenseId;
        }
        return detail(call, list, task);
    }

    private Answer detail(Call call, Checklist list, Task task) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", task.id);
        answer.addProperty("title", task.title);
        answer.addProperty("description", task.description);
        answer.addProperty("note", task.note);
        answer.addProperty("completed", task.completed);
        answer.addProperty("userDefined", task.userDefined);
        answer.add("category", option(task.categoryId, CATEGORIES[task.categoryId - 1][1]));
        answer.add("period", task.periodId == null ? JsonNull.INSTANCE : option(task.periodId, PERIODS[task.periodId - 1]));
        // A null date is written by Gson as JSON null, as it is for period-placed tasks.
        answer.addProperty("date", task.date);
        // No budget member is written when the task has no expense linked.
        Expense expense = list.expenses.stream().filter(e -> task.expenseId != null && e.id == task.expenseId).findFirst().orElse(null);
        if (expense != null) {
            JsonObject budget = new JsonObject();
            budget.addProperty("id", expense.id);
            budget.addProperty("title", expense.title);
            budget.addProperty("amount", expense.amount);
            JsonObject link = new JsonObject();
            link.addProperty("url", call.webOrigin(domain) + "/budget/expense?id=" + expense.id);
            budget.add("editLink", link);
            answer.add("budget", budget);
        }
        if (task.categoryLinked) {
            JsonObject vendors = option(task.categoryId, CATEGORIES[task.categoryId - 1][1]);
            vendors.addProperty("url", call.webOrigin(domain) + CATEGORIES[task.categoryId - 1][2]);
            answer.add("relatedVendorCategory", vendors);
        }
        return Answer.ok(response(answer));
    }

    /** GET form: the categories and periods a new task can take. */
    private Answer form() {
        // Category ids come from the table's first column and period ids are positions plus one,
        // the same ranges create accepts.
        JsonArray categories = new JsonArray();
        for (String[] category : CATEGORIES) {
            categories.add(option(Integer.parseInt(category[0]), category[1]));
        }
        JsonArray periods = new JsonArray();
        for (int i = 0; i < PERIODS.length; i++) {
            periods.add(option(i + 1, PERIODS[i]));
        }
        JsonObject answer = new JsonObject();
        answer.add("categories", categories);
        answer.add("periods", periods);
        return Answer.ok(response(answer));
    }

    /** GET postponed: the tasks set aside. */
    private Answer postponed(Checklist list) {
        JsonArray tasks = new JsonArray();
        list.tasks.stream().filter(t -> t.setAside).forEach(t -> tasks.add(summary(t)));
        return Answer.ok(response(tasks));
    }

    /** POST postponed {ids: [...]}: those set-aside tasks come back into the list, marked postponed. */
    private Answer addPostponed(Call call, Checklist list) {
        // ids is read from call.json, so it must come in a JSON body; a form field named ids is
        // not seen here.
        JsonElement ids = call.json.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return Answer.error(400, null, "No tasks to add");
        }
        JsonArray added = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            // Ids that are unknown or not set aside are skipped, and an id given twice is added
            // only once because the second lookup no longer finds it set aside; the answer lists
            // only the tasks added.
            list.tasks.stream().filter(t -> t.setAside && t.id == id.getAsInt()).findFirst().ifPresent(t -> {
                t.setAside = false;
                t.postponed = true;
                added.add(summary(t));
            });
        }
        return Answer.ok(response(added));
    }

    /** GET expenses: the budget's expenses by category, every category listed. */
    private Answer expenses(Checklist list) {
        // Every category is listed, with an empty expenses array when it has none.
        JsonArray categories = new JsonArray();
        for (String[] category : CATEGORIES) {
            JsonObject item = option(Integer.parseInt(category[0]), category[1]);
            JsonArray expenses = new JsonArray();
            list.expenses.stream().filter(e -> e.categoryId == Integer.parseInt(category[0])).forEach(e -> {
                JsonObject expense = option(e.id, e.title);
                expense.addProperty("amount", e.amount);
                expenses.add(expense);
            });
            item.add("expenses", expenses);
            categories.add(item);
        }
        return Answer.ok(response(categories));
    }

    /** POST expenses {title, categoryId, amount}: a new expense of the budget. */
    private Answer addExpense(Call call, Checklist list) {
        String title = call.param("title");
        int categoryId = parseInt(call.param("categoryId"), 0);
        double amount = call.param("amount") == null ? 0 : Double.parseDouble(call.param("amount"));
        // A missing amount counts as 0 and is refused along with negative ones.
        if (title == null || categoryId < 1 || categoryId > CATEGORIES.length || amount <= 0) {
            return Answer.error(400, null, "An expense needs a title, a category and an amount");
        }
        Expense expense = new Expense(list.nextId++, title, categoryId, amount);
        list.expenses.add(expense);
        JsonObject answer = option(expense.id, expense.title);
        answer.addProperty("amount", amount);
        return Answer.ok(response(answer));
    }

    private static JsonObject summary(Task t) {
        // The {id, name} pair from option is changed into id and title to give the same task shape
        // as the items in GET tasks.
        JsonObject item = option(t.id, t.title);
        item.remove("name");
        item.addProperty("title", t.title);
        item.addProperty("completed", t.completed);
        item.addProperty("postponed", t.postponed);
        item.addProperty("category", CATEGORIES[t.categoryId - 1][1]);
        return item;
    }

    /** A task's group: its period, or the month of its date. */
    private static String groupTitle(Task t) {
        if (t.periodId != null) {
            return PERIODS[t.periodId - 1];
        }
        // Months are named in English and in UTC, so a date of 0 falls in "January 1970".
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        month.setTimeZone(TimeZone.getTimeZone("UTC"));
        return month.format(new Date(t.date));
    }

    /** Periods first, in their order, then dated tasks by date. */
    private static long groupOrder(Task t) {
        // With six periods the keys run from 1 - 6 - 1 = -6 for period 1 up to -1 for period 6, so
        // every period sorts before any date from 1970 on, which is 0 or more.
        return t.periodId != null ? t.periodId - PERIODS.length - 1 : t.date;
    }

    /**
     * The {id, name} shape used for categories, periods and expenses; detail and summary add
     * members to it.
     */
    private static JsonObject option(int id, String name) {
        JsonObject option = new JsonObject();
        option.addProperty("id", id);
        option.addProperty("name", name);
        return option;
    }

    private static int parseInt(String value, int otherwise) {
        try {
            // Parsing through double accepts numbers written with decimals, so "3.0" gives 3 and
            // "2.7" is cut to 2; null or text that is not a number gives otherwise.
            return value == null ? otherwise : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * Every successful answer of this class puts its payload under the member "response"; errors
     * from Answer.error are not wrapped.
     */
    private static JsonObject response(JsonElement payload) {
        JsonObject envelope = new JsonObject();
        envelope.add("response", payload);
        return envelope;
    }
}
