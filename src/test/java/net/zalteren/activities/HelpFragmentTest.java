/*
 * Opens the help list in the main activity for platform 1 and checks what each entry starts: a
 * mail in a chooser, a web page, the change log in a WebView, and a confirmed re-import that runs
 * the update activity. The @Before method stores the list in help. open clicks an entry by
 * position and returns the next activity the application was asked to start, or null when none
 * was. The re-import test also reads the performance log left in AppSettings, then stops the stub
 * data server to see the offline path.
 */
package net.zalteren.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import net.zalteren.AppTestBase;
import net.zalteren.R;
import net.zalteren.analytics.ChangeLog;
import net.zalteren.constants.HelpOptions;
import net.zalteren.constants.MenuIds;
import net.zalteren.dao.PlayerDao;
import net.zalteren.settings.AppSettings;
import net.zalteren.update.UpdatePlan;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import stubs.DataServer;

/** Issue 11: the help screen's entries, the change log and the re-import. */
public class HelpFragmentTest extends AppTestBase {

	/**
	 * Set before each test from the HelpFragment's ListView; the HelpOptions values are used as
	 * positions in it.
	 */
	private ListView help;

	@Before
	public void openHelp() {
		choosePlatform(1);
		new AppSettings(context).setLastCheckTime(System.currentTimeMillis()); // no update question
		MainContainerActivity main = Robolectric.setupActivity(MainContainerActivity.class);
		tapMenu(main, MenuIds.HELP);
		// The cast requires the help entry to put a HelpFragment in the "mContent" slot.
		help = ((HelpFragment) main.getSupportFragmentManager().findFragmentByTag("mContent")).getListView();
	}

	private Intent open(int option) {
		// Position and id are both the option, so the listener sees the same number whichever one
		// it reads.
		help.performItemClick(null, option, option);
		idle();
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
		// starts made after the previous one.
		return shadowOf((Application) context).getNextStartedActivity();
	}

	/** The mail in a chooser. */
	private Intent mail(int option) {
		// Fails unless the entry started ACTION_CHOOSER wrapping an ACTION_SEND intent in
		// EXTRA_INTENT.
		Intent chooser = open(option);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		return mail;
	}

	@Test
	public void entriesOpenMailPageAndChangeLog() throws Exception {
		int[] titles = { R.string.helpactivity_email, R.string.helpactivity_fb, R.string.helpactivity_reimport,
				R.string.helpactivity_perfdata, R.string.helpactivity_changelog };
		// Exactly five entries, with titles checked in order, so adding or reordering an entry
		// changes this test.
		assertEquals(5, help.getAdapter().getCount());
		for (int i = 0; i < 5; i++)
			assertEquals(context.getString(titles[i]), ((TextView) help.getAdapter().getView(i, null, help)
					.findViewById(R.id.text1)).getText().toString());

		// The expected subject suffix is built from the installed versionName, so it follows
		// whatever version the build declares.
		String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		assertTrue(mail(HelpOptions.EMAIL).getStringExtra(Intent.EXTRA_SUBJECT).endsWith("] Feedback (Version " + version + ")"));
		Intent page = open(HelpOptions.FACEBOOK);
		assertEquals(Intent.ACTION_VIEW + " http://www.facebook.com/examplepage", page.getAction() + " " + page.getData());

		// The change-log intent is started as a real WebViewActivity; the first child of its
		// content view is the WebView, and the HTML it loaded must equal getChangeLog's output.
		WebViewActivity changes = Robolectric.buildActivity(WebViewActivity.class, open(HelpOptions.CHANGELOG)).setup().get();
		WebView web = (WebView) ((ViewGroup) changes.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(ChangeLog.getChangeLog(context), shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void changeLogHasEveryReleaseWithItsChanges() {
		String html = ChangeLog.getChangeLog(context);
		// The HTML is checked at both ends, at one release heading with its title and first item,
		// and at the seam between two releases.
		assertTrue(html.startsWith("<html><head><style") && html.endsWith("</ul></body></html>"));
		assertTrue(html.contains("Release: 1.5</span> <span style='font-size:10px;'>(2014-10-20)</span><br /> "
				+ "<strong>Work rates and wishlist</strong><ul><li>Search by work rates, weak foot and skill moves</li>"));
		assertTrue(html.contains("<li>In-game stats (Pro version)</li></ul><span style='font-size:15px; font-weight:bold;'>Release: 1.4"));
		// split yields one more piece than there are "<li>" tags, so subtracting 1 counts the list
		// items: five in all.
		assertEquals(5, html.split("<li>").length - 1);
	}

	@Test
	public void reimportRunsTheFullPlanAndMailsItsLog() throws Exception {
		importAll();
		PlayerDao players = new PlayerDao(context);
		// Counts taken before the re-import; the update must leave the same numbers, so it cannot
		// have added rows on top of the old ones.
		int count = players.countPlayers(), prices = players.countPrices();

		open(HelpOptions.REIMPORT);
		// The entry asks first, and only the positive button starts the update.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent update = shadowOf((Application) context).getNextStartedActivity();
		// The default of true makes the check fail if the extra is missing.
		assertFalse(update.getBooleanExtra("askForUpdate", true));
		// The plan travels as JSON in "workitems"; the base URL is stripped so only each item's
		// type and file name are compared, three items with types 0, 1 and 2.
		UpdatePlan plan = new Gson().fromJson(update.getStringExtra("workitems"), UpdatePlan.class);
		String urls = "";
		for (int i = 0; i < plan.items.size(); i++)
			urls += plan.items.get(i).type + " " + plan.items.get(i).url.replace("https://www.appdata.example/app/", "") + ";";
		assertEquals("0 PlayerBasic15.zip;1 PlayerPro15.zip;2 TiFree15.zip;", urls);

		UpdateActivity running = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
		Intent[] next = new Intent[1];
		// Runs until the update activity starts something; the one-element array lets the lambda
		// hand that intent out.
		idleUntil(() -> (next[0] = shadowOf((Application) context).getNextStartedActivity()) != null);
		assertEquals(MainContainerActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(running.isFinishing());
		assertEquals(count, players.countPlayers());
		assertEquals(prices, players.countPrices());
		String log = new AppSettings(context).getPerformanceData();
		// log is the assertion message, so a mismatch prints the whole performance text.
		assertTrue(log, log.contains(prices + " Playerprices imported"));

		Intent perf = mail(HelpOptions.PERFORMANCE_DATA);
		assertTrue(perf.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("] Performancedata"));
		// The performance mail's body starts with that same log.
		assertTrue(perf.getStringExtra(Intent.EXTRA_TEXT).startsWith(log));

		// The server is restarted in finally, so later tests are not left offline even if an
		// assertion here fails.
		DataServer.stop();
		try {
			int toasts = ShadowToast.shownToastCount();
			// Offline, re-import starts nothing, opens no new dialog (the latest is still the
			// first one) and shows exactly one more toast.
			assertNull(open(HelpOptions.REIMPORT));
			assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("Offline ;-(", ShadowToast.getTextOfLatestToast());
		} finally {
			DataServer.start();
		}
	}
}
