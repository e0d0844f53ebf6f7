// Stand-in for the device and its activity manager; the class comment lists its commands.
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.*;
import android.os.Looper;
import android.os.Process;
import android.text.Editable;
import android.text.Html;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.*;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

/**
 * Stands in for the device and its activity manager, under Robolectric with native graphics. It
 * starts the data-server stand-in (DataServer) and the app's launcher activity, then starts each
 * activity the app starts (handing results back when one started for a result finishes), drops
 * each that finishes, and runs main-looper work, AsyncTasks and the app's own threads until the
 * screen has been quiet for a second. It has a store app outside the app, which market:// links
 * open. Then it reads commands, one a line, from the file named as first argument or else from
 * standard input ('#' starts a comment line):
 *   tap TEXT      click the view, list row, side-menu entry, preference, dialog button or spinner
 *                 showing TEXT (a spinner opens its entries, which a second tap picks)
 *   type ID TEXT  type TEXT key by key into the edit field with resource id ID (its old text goes)
 *   key enter     press enter in the field typed into last
 *   pick ID TEXT  select the entry showing TEXT in the spinner with resource id ID
 *   menu TEXT     the options-menu item titled TEXT;  home  the action bar's home button
 *   back          the back key (closes a showing dialog or drop-down first)
 *   restart       close every activity and start the launcher again, same process, data kept
 *   shot NAME     PNG of the screen (dialogs and drop-downs included) in target/screens/NAME.png
 * After start-up and after each command it prints the top activity, the texts of its window and
 * of the dialogs and drop-downs over it (list rows one a line, "[id: text]" for edit fields and
 * spinners, "[x]"/"[ ]" for check boxes and switches, "[web] URL" for web views), its options
 * menu, and a new toast. Each screen left on the way to another is printed as well and saved as
 * target/screens/auto-N-ACTIVITY.png. Run: main(args) runs this class's one test with JUnit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class Device {

	private static final long QUIET_MS = 1000, STEP_MS = 50, LIMIT_MS = 120_000;

	public static void main(String[] args) {
		if (args.length > 0)
			System.setProperty("device.commands", args[0]);
		Result result = new JUnitCore().run(Device.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private static final int RESUMED = 0, PAUSED = 1, STOPPED = 2, DESTROYED = 3;

	/** An activity on the stack, how it came there and its lifecycle state. */
	private static final class Screen {
		ActivityController<? extends Activity> controller;
		Intent intent;
		int requestCode, state = RESUMED;
		Activity caller;

		Activity activity() {
			return controller.get();
		}
	}

	private final List<Screen> stack = new ArrayList<>();
	private PrintStream out;
	private Application app;
	private Resources res;
	private TextView lastTyped;
	private Activity anyActivity;
	private int toasts, autoShots;
	private String lastPrinted = "";

	@Test
	public void run() throws Exception {
		out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		app = RuntimeEnvironment.getApplication();
		res = app.getResources();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> out.println("  ! thread " + t.getName() + ": " + describe(e)));
		DataServer.start();
		ComponentName store = new ComponentName("store.example", "store.example.Details");
		IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
		market.addCategory(Intent.CATEGORY_DEFAULT);
		market.addDataScheme("market");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
		command("restart");
		settle();
		print(false);
		String file = System.getProperty("device.commands", "");
		try (BufferedReader in = new BufferedReader(file.isEmpty() ? new InputStreamReader(System.in, UTF_8)
				: Files.newBufferedReader(Paths.get(file), UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				out.println("> " + line);
				try {
					command(line);
				} catch (Exception | Error e) {
					out.println("  ! " + describe(e));
				}
				settle();
				print(false);
			}
		}
		closeAll();
		DataServer.stop();
	}

	private void command(String line) throws Exception {
		String[] w = line.split("\\s+", 3);
		String rest = line.substring(w[0].length()).trim();
		if (!w[0].equals("restart") && top() == null)
			throw new IllegalStateException("no activity is showing; restart starts the app again");
		switch (w[0]) {
		case "tap" -> tap(rest);
		case "type" -> type(w[1], w.length > 2 ? w[2] : "");
		case "key" -> key(rest);
		case "pick" -> pick(w[1], w[2]);
		case "menu" -> menu(rest);
		case "home" -> shadowOf(top().activity()).clickMenuItem(android.R.id.home);
		case "back" -> back();
		case "restart" -> {
			closeAll();
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			start(Objects.requireNonNull(launcher, "the manifest names no launcher activity"), -1, null);
		}
		case "shot" -> shot(rest.isEmpty() ? "screen" : rest);
		default -> throw new IllegalArgumentException("unknown command " + w[0]);
		}
	}

	// ---- activities

	private Screen top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** Starts an activity of the app over the top one, as the activity manager would. */
	private void start(Intent intent, int requestCode, Activity caller) throws Exception {
		ComponentName name = intent.getComponent();
		ResolveInfo resolved = name == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
		if (resolved != null && resolved.activityInfo != null)
			name = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
		if (name == null || !name.getPackageName().equals(app.getPackageName())) {
			out.println("  [outside the app] " + describe(intent));
			return;
		}
		Class<? extends Activity> cls = Class.forName(name.getClassName()).asSubclass(Activity.class);
		// Only FLAG_ACTIVITY_CLEAR_TOP is honoured, and it always finishes and recreates the
		// matched activity. Android also acts on other flags and on the manifest's launchMode, and
		// with FLAG_ACTIVITY_SINGLE_TOP it keeps the matched activity and calls onNewIntent.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
			for (int i = stack.size() - 1; i >= 0; i--)
				if (stack.get(i).activity().getClass() == cls) {
					for (Screen s : stack.subList(i, stack.size()))
						s.activity().finish();
					dropFinished();
					break;
				}
		Screen below = top(), screen = new Screen();
		if (below != null) {
			print(true);
			moveTo(below, PAUSED);
		}
		screen.controller = Robolectric.buildActivity(cls, intent);
		screen.intent = intent;
		screen.requestCode = requestCode;
		screen.caller = caller;
		stack.add(screen);
		anyActivity = screen.activity();
		try {
			screen.controller.setup().windowFocusChanged(true);
		} catch (RuntimeException e) {
			out.println("  ! " + cls.getSimpleName() + ": " + describe(e));
		}
		// The activity below is always stopped, even under a translucent or dialog-themed one,
		// where Android leaves it only paused.
		if (below != null)
			moveTo(below, STOPPED);
	}

	/** Takes an activity through its lifecycle to the given state, as the activity manager would. */
	private void moveTo(Screen s, int state) {
		try {
			if (state == RESUMED && s.state == STOPPED)
				s.controller.restart();
			if (state == RESUMED && s.state != RESUMED)
				s.controller.resume().windowFocusChanged(true);
			if (state != RESUMED && s.state == RESUMED)
				s.controller.pause().windowFocusChanged(false);
			if (state >= STOPPED && s.state < STOPPED)
				s.controller.stop();
			if (state == DESTROYED && !s.activity().isDestroyed())
				s.controller.destroy();
		} catch (RuntimeException e) {
			out.println("  ! " + s.activity().getClass().getSimpleName() + ": " + describe(e));
		}
		s.state = state;
	}

	/** Closes the activities that finished; the one coming to the top is started and resumed again. */
	private boolean dropFinished() {
		boolean dropped = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen s = stack.get(i);
			if (!s.activity().isFinishing() && !s.activity().isDestroyed())
				continue;
			// The finished activity is destroyed before its caller gets the result and resumes.
			// Android pauses it, resumes the caller, and only then stops and destroys it.
			close(s);
			stack.remove(i);
			dropped = true;
			if (s.requestCode >= 0 && s.caller != null)
				try {
					shadowOf(s.caller).receiveResult(s.intent, shadowOf(s.activity()).getResultCode(), shadowOf(s.activity()).getResultIntent());
				} catch (RuntimeException e) {
					out.println("  ! result of " + s.activity().getClass().getSimpleName() + ": " + describe(e));
				}
		}
		if (dropped && top() != null)
			moveTo(top(), RESUMED);
		return dropped;
	}

	private void close(Screen s) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && activityOf(d.getContext()) == s.activity())
				d.dismiss();
		moveTo(s, DESTROYED);
		if (lastTyped != null && activityOf(lastTyped.getContext()) == s.activity())
			lastTyped = null;
	}

	private void closeAll() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			stack.get(i).activity().finish();
			close(stack.get(i));
		}
		stack.clear();
		while (nextStarted() != null)
			;
	}

	/** The next activity the app started; Robolectric keeps them in two lists, read in step here. */
	private IntentForResult nextStarted() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		IntentForResult next = intent == null || anyActivity == null ? null : shadowOf(anyActivity).getNextStartedActivityForResult();
		return intent == null ? null : next != null && next.intent == intent ? next : new IntentForResult(intent, -1);
	}

	/**
	 * Runs the main looper (its clock kept in step with real time) and starts and drops activities
	 * until nothing changed on screen and no thread of the app ran for QUIET_MS.
	 */
	private void settle() throws Exception {
		long begin = System.currentTimeMillis(), quietSince = begin;
		String shown = null;
		while (true) {
			boolean changed = false;
			try {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
				for (IntentForResult next; (next = nextStarted()) != null; changed = true)
					start(next.intent, next.requestCode, top() == null ? null : top().activity());
				changed |= dropFinished();
			} catch (RuntimeException e) {
				out.println("  ! " + describe(e));
				changed = true;
			}
			if (ShadowProcess.wasKilled(Process.myPid())) {
				out.println("  [the app's process was killed]");
				ShadowProcess.clearKilledProcesses();
				closeAll();
			}
			String now = String.join("\n", texts());
			long time = System.currentTimeMillis();
			if (changed || !now.equals(shown) || appBusy()) {
				shown = now;
				quietSince = time;
			} else if (time - quietSince >= QUIET_MS) {
				return;
			}
			if (time - begin > LIMIT_MS) {
				out.println("  ! still busy after " + LIMIT_MS / 1000 + " s");
				return;
			}
			Thread.sleep(STEP_MS);
		}
	}

	/** Whether a thread other than this one is running the app's code (timer thread, AsyncTask, download). */
	private boolean appBusy() {
		String pkg = app.getPackageName() + ".";
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
			if (e.getKey() != Thread.currentThread())
				for (StackTraceElement frame : e.getValue())
					if (frame.getClassName().startsWith(pkg))
						return true;
		return false;
	}

	// ---- what is on screen

	/** The top activity's window, then the dialogs and pop-ups shown over it, bottom to top. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		if (top() == null)
			return roots;
		Activity a = top().activity();
		View decor = a.getWindow().peekDecorView();
		if (decor != null)
			roots.add(decor);
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		for (String name : global.getViewRootNames()) {
			View root = global.getRootView(name);
			if (root != null && root != decor && root.getVisibility() == View.VISIBLE && activityOf(root.getContext()) == a)
				roots.add(root);
		}
		return roots;
	}

	private static Activity activityOf(Context c) {
		for (; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext())
			if (c instanceof Activity)
				return (Activity) c;
		return null;
	}

	private static Dialog dialogOf(View root) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.getWindow() != null && d.getWindow().peekDecorView() == root)
				return d;
		return null;
	}

	private List<String> texts() {
		List<String> lines = new ArrayList<>();
		List<View> roots = windows();
		for (int i = 0; i < roots.size(); i++) {
			if (i > 0)
				lines.add(dialogOf(roots.get(i)) != null ? "-- dialog --" : "-- drop-down --");
			try {
				walk(roots.get(i), lines);
			} catch (RuntimeException e) {
				lines.add("! " + describe(e));
			}
		}
		return lines;
	}

	private void walk(View v, List<String> out) {
		if (v == null || v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof WebView) {
			ShadowWebView web = shadowOf((WebView) v);
			String html = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
					: web.getLastLoadData() != null ? web.getLastLoadData().data : null;
			out.add("[web] " + (web.getLastLoadedUrl() != null ? web.getLastLoadedUrl() : html != null ? "(page)" : "(empty)"));
			if (html != null)
				for (String line : Html.fromHtml(html.replaceAll("(?is)<(style|script)\\b.*?</\\1>", ""), Html.FROM_HTML_MODE_LEGACY)
						.toString().split("\n"))
					if (!line.isBlank())
						out.add("  " + line.strip());
		} else if (v instanceof AbsListView) {
			for (View row : rows((AbsListView) v)) {
				String text = String.join(" | ", textsOf(row));
				if (!text.isEmpty())
					out.add("- " + text);
			}
		} else if (v instanceof AdapterView) {
			out.add("[" + idName(v) + ": " + String.join(" | ", selectedTexts((AdapterView<?>) v)) + "]");
		} else if (v instanceof EditText) {
			TextView field = (TextView) v;
			String text = field.getText().toString();
			out.add("[" + idName(v) + ": " + (text.isEmpty() && field.getHint() != null ? "(" + field.getHint() + ")" : text) + "]");
		} else if (v instanceof CompoundButton) {
			out.add(((((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + ((CompoundButton) v).getText()).strip());
		} else if (v instanceof TextView) {
			for (String line : ((TextView) v).getText().toString().split("\n"))
				if (!line.isBlank())
					out.add(line.strip());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				walk(((ViewGroup) v).getChildAt(i), out);
		}
	}

	private List<String> textsOf(View row) {
		List<String> texts = new ArrayList<>();
		walk(row, texts);
		return texts;
	}

	/** The texts of the entry a spinner shows. */
	private List<String> selectedTexts(AdapterView<?> spinner) {
		View selected = spinner.getSelectedView();
		int position = spinner.getSelectedItemPosition();
		if (selected == null && position >= 0)
			selected = spinner.getAdapter().getView(position, null, spinner);
		return selected == null ? List.of() : textsOf(selected);
	}

	/** Every row of a list: the laid-out child where there is one, else a row view made by the adapter. */
	private static List<View> rows(AbsListView list) {
		List<View> rows = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		for (int p = 0; adapter != null && p < adapter.getCount() && p < 300; p++) {
			int child = p - list.getFirstVisiblePosition();
			rows.add(child >= 0 && child < list.getChildCount() ? list.getChildAt(child) : adapter.getView(p, null, list));
		}
		return rows;
	}

	private String idName(View v) {
		if (v.getId() != View.NO_ID)
			try {
				return res.getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				// an id made at run time
			}
		return v.getClass().getSimpleName();
	}

	/** The options menu as the action bar would build it: visible items by title. */
	private static Map<String, MenuItem> menuItems(Activity a) {
		Map<String, MenuItem> items = new LinkedHashMap<>();
		try {
			// A new menu is made and onCreatePanelMenu called at each listing, so after every
			// command. Android creates the options menu once, and again only after
			// invalidateOptionsMenu.
			Menu menu = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
			if (a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu) && a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu))
				for (int i = 0; i < menu.size(); i++)
					if (menu.getItem(i).isVisible() && menu.getItem(i).getTitle() != null)
						items.put(menu.getItem(i).getTitle().toString(), menu.getItem(i));
		} catch (RuntimeException e) {
			// no menu
		}
		return items;
	}

	private void print(boolean leaving) {
		Screen s = top();
		StringBuilder block = new StringBuilder("== " + (s == null ? "(no activity)" : s.activity().getClass().getSimpleName()) + "\n");
		List<String> lines = texts();
		if (s != null && lines.isEmpty())
			block.append("  (no text)\n");
		String previous = null;
		for (String line : lines)
			if (!line.equals(previous))
				block.append("  ").append(previous = line).append('\n');
		String menu = s == null ? "" : String.join(" | ", menuItems(s.activity()).keySet());
		if (!menu.isEmpty())
			block.append("  [menu] ").append(menu).append('\n');
		if (leaving && block.toString().equals(lastPrinted))
			return;
		out.print(lastPrinted = block.toString());
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
		}
		if (leaving && s != null)
			try {
				shot("auto-" + ++autoShots + "-" + s.activity().getClass().getSimpleName());
			} catch (Exception | Error e) {
				out.println("  ! no picture: " + describe(e));
			}
	}

	// ---- commands

	private static boolean matches(String shown, String wanted, boolean exact) {
		for (String s : new String[] { shown, shown.replaceFirst("^\\[[^\\]]*\\] ?", "") }) {
			s = s.strip().replaceAll("\\s+", " ");
			if (exact ? s.equalsIgnoreCase(wanted) : s.toLowerCase().contains(wanted.toLowerCase()))
				return true;
		}
		return false;
	}

	private void tap(String text) {
		List<View> roots = windows();
		Collections.reverse(roots);
		for (int pass = 0; pass < 4; pass++)
			for (View root : roots)
				if (tapIn(root, text, pass < 2, pass % 2 == 0))
					return;
		throw new IllegalArgumentException("nothing on screen shows \"" + text + "\"");
	}

	/** Clicks the first view showing text; in the first passes only views that react to a click. */
	private boolean tapIn(View v, String text, boolean exact, boolean clickableOnly) {
		if (v.getVisibility() != View.VISIBLE || v instanceof WebView)
			return false;
		if (v instanceof AbsListView) {
			AbsListView list = (AbsListView) v;
			List<View> rows = rows(list);
			for (int p = 0; p < rows.size(); p++)
				for (String t : textsOf(rows.get(p)))
					if (matches(t, text, exact)) {
						list.performItemClick(rows.get(p), p, list.getAdapter().getItemId(p));
						return true;
					}
			return false;
		}
		if (v instanceof Spinner) {
			for (String t : selectedTexts((Spinner) v))
				if (matches(t, text, exact)) {
					v.performClick();
					return true;
				}
			return false;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (tapIn(((ViewGroup) v).getChildAt(i), text, exact, clickableOnly))
					return true;
			return false;
		}
		CharSequence shown = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
		if (shown == null || !matches(shown.toString(), text, exact))
			return false;
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null)
			if (c.hasOnClickListeners() || c instanceof CompoundButton) {
				if (!c.isEnabled())
					throw new IllegalStateException("\"" + text + "\" is disabled");
				c.performClick();
				return true;
			}
		if (!clickableOnly)
			v.performClick();
		return !clickableOnly;
	}

	private View find(String idName) {
		int id = res.getIdentifier(idName, "id", app.getPackageName());
		if (id == 0)
			id = res.getIdentifier(idName, "id", "android");
		if (id == 0)
			throw new IllegalArgumentException("no resource id " + idName);
		List<View> roots = windows();
		Collections.reverse(roots);
		for (View root : roots) {
			View v = root.findViewById(id);
			if (v != null && v.isShown())
				return v;
		}
		throw new IllegalArgumentException("no view " + idName + " on screen");
	}

	private void type(String idName, String text) {
		View v = find(idName);
		Editable editable = v instanceof TextView ? ((TextView) v).getEditableText() : null;
		if (editable == null)
			throw new IllegalArgumentException(idName + " is no edit field");
		v.requestFocus();
		lastTyped = (TextView) v;
		editable.clear();
		for (char c : text.toCharArray()) {
			editable.append(c);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void key(String name) {
		if (!name.equalsIgnoreCase("enter"))
			throw new IllegalArgumentException("only 'key enter' is known");
		if (lastTyped == null || !lastTyped.isShown())
			throw new IllegalStateException("nothing was typed into a field on screen");
		lastTyped.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		lastTyped.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private void pick(String idName, String text) {
		View v = find(idName);
		if (!(v instanceof AdapterView) || v instanceof AbsListView)
			throw new IllegalArgumentException(idName + " is no spinner");
		AdapterView<?> spinner = (AdapterView<?>) v;
		Adapter adapter = spinner.getAdapter();
		for (boolean exact : new boolean[] { true, false })
			for (int i = 0; i < adapter.getCount(); i++)
				for (String t : textsOf(adapter.getView(i, null, spinner)))
					if (matches(t, text, exact)) {
						spinner.setSelection(i);
						return;
					}
		throw new IllegalArgumentException(idName + " has no entry \"" + text + "\"");
	}

	private void menu(String title) {
		Activity a = top().activity();
		Map<String, MenuItem> items = menuItems(a);
		for (boolean exact : new boolean[] { true, false })
			for (Map.Entry<String, MenuItem> item : items.entrySet())
				if (matches(item.getKey(), title, exact)) {
					a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item.getValue());
					return;
				}
		throw new IllegalArgumentException("the options menu has no \"" + title + "\" " + items.keySet());
	}

	private void back() {
		List<View> roots = windows();
		View over = roots.size() > 1 ? roots.get(roots.size() - 1) : null;
		Dialog dialog = over == null ? null : dialogOf(over);
		if (dialog != null)
			dialog.onBackPressed();
		else if (over != null && lastTyped instanceof AutoCompleteTextView && ((AutoCompleteTextView) lastTyped).isPopupShowing())
			((AutoCompleteTextView) lastTyped).dismissDropDown();
		else
			top().activity().onBackPressed();
	}

	/** Draws the top activity's window and the windows over it into a PNG. */
	private void shot(String name) throws Exception {
		int width = res.getDisplayMetrics().widthPixels, height = res.getDisplayMetrics().heightPixels;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		for (View root : windows()) {
			if (root.getWidth() == 0 || root.isLayoutRequested()) {
				root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
				root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
			}
			int x = 0, y = 0;
			if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
				WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
				if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
					canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
				// Dialogs are always centred and other windows put at lp.x, lp.y from the top
				// left; Android also applies each window's gravity.
				x = dialogOf(root) != null ? (width - root.getWidth()) / 2 : lp.x;
				y = dialogOf(root) != null ? (height - root.getHeight()) / 2 : lp.y;
			}
			canvas.save();
			canvas.translate(x, y);
			root.draw(canvas);
			canvas.restore();
		}
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream png = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		out.println("  [shot] " + file.getPath());
	}

	// ---- messages

	private static String describe(Intent intent) {
		Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		String text = intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "");
		if (intent.getStringExtra(Intent.EXTRA_SUBJECT) != null)
			text += " subject \"" + intent.getStringExtra(Intent.EXTRA_SUBJECT) + "\"";
		return inner == null ? text : text + " of " + describe(inner);
	}

	private String describe(Throwable e) {
		if (Boolean.getBoolean("device.trace"))
			e.printStackTrace();
		StringBuilder text = new StringBuilder(e.toString());
		String pkg = app == null ? "net." : app.getPackageName() + ".";
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t != e)
				text.append("; cause ").append(t);
			for (StackTraceElement frame : t.getStackTrace())
				if (frame.getClassName().startsWith(pkg)) {
					text.append(" at ").append(frame);
					break;
				}
		}
		return text.toString();
	}
}
