/*
 * Robolectric tests of the web pages the main screen opens from its side menu and from a player
 * page. Each test taps a menu entry, lets pending work run, then reads the fragment in the content
 * frame and the URL its web view last loaded. The web view's client is driven directly to check
 * where links go, how the loading dialog and load errors behave, and how back moves within the
 * page history. Pro state, platform and network are set through settings and shadows before each
 * check, and the analytics log shows which screen was reported.
 */
package net.zalteren.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import net.zalteren.AppTestBase;
import net.zalteren.R;
import net.zalteren.analytics.Tracker;
import net.zalteren.constants.MenuIds;
import net.zalteren.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

/** Issue 10: the LiveDB, consumables and live price pages. */
public class WebViewFragmentTest extends AppTestBase {

	/**
	 * Built before each test; every helper reads its content frame or starts from it.
	 */
	private MainContainerActivity main;

	@Before
	public void openMain() {
		choosePlatform(2);
		new AppSettings(context).setLastCheckTime(System.currentTimeMillis()); // no update question
		// Initialised before the main screen is built; screen names reported later are read back
		// from the log under the analytics tag.
		Tracker.init((Application) context);
		main = Robolectric.setupActivity(MainContainerActivity.class);
	}

	/**
	 * Gives whatever fragment fills the content frame after the tap; an entry that opens no page
	 * leaves the old one there.
	 */
	private Fragment tap(int entry) {
		tapMenu(main, entry);
		return content();
	}

	private Fragment content() {
		// Fragment transactions are committed asynchronously, so pending tasks must run before the
		// frame shows the new fragment.
		idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private Fragment press(int button) {
		// Answers the newest dialog and returns the content afterwards, so a caller can see
		// whether the answer changed the page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		return content();
	}

	private static String url(Fragment page) {
		return shadowOf(((WebViewFragment) page).webView).getLastLoadedUrl();
	}

	private static String lastScreen() {
		// The last message under the analytics tag; getting index size minus one throws if nothing
		// has been logged yet.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("analytics");
		return logs.get(logs.size() - 1).msg;
	}

	private Intent next() {
		// Takes the next activity the application started, or null; each call removes it, so
		// consecutive calls see successive intents.
		return shadowOf((Application) context).getNextStartedActivity();
	}

	@Test
	public void liveDbAndLivePriceOpenTheirPages() {
		// Without pro on platform 2 the page URL carries platform and language but no pro flag.
		assertEquals("http://cards.example/app/AuctionInfo/?platform=2&lang=en", url(tap(MenuIds.LIVE_DB)));
		assertEquals("screen: LiveDBFree", lastScreen());

		// Player data must exist so the player page for this resource id can show before it opens
		// its own live DB page.
		importAll();
		PlayerDisplayActivity player = new PlayerDisplayActivity();
		Bundle args = new Bundle();
		args.putLong("resId", 100001);
		player.setArguments(args);
		main.switchContent(player);
		content();
		player.openLiveDb();
		// From a player page the live DB opens on the prices host, without the trailing slash of
		// the menu URL.
		assertEquals("http://prices.example/app/AuctionInfo?platform=2&lang=en", url(content()));
	}

	@Test
	public void consumablesNeedProAndPagesNeedTheNetwork() {
		Fragment shown = content();
		tap(MenuIds.CONSUMABLES);
		// Without pro, consumables asks first; answering no keeps the current page and starts
		// nothing.
		assertSame(shown, press(DialogInterface.BUTTON_NEGATIVE));
		assertNull(next());
		tap(MenuIds.CONSUMABLES);
		press(DialogInterface.BUTTON_POSITIVE);
		// Answering yes leads to the billing screen instead of the page.
		assertEquals(BillingActivity.class.getName(), next().getComponent().getClassName());

		new AppSettings(context).setPro(true);
		// Once pro is set, the same entry adds isPro=1 and reports the pro screen name.
		assertEquals("http://cards.example/app/AuctionInfo/?platform=2&lang=en&isPro=1", url(tap(MenuIds.LIVE_DB)));
		assertEquals("screen: LiveDBPro", lastScreen());
		assertEquals("http://cards.example/app/Consumables/?platform=2", url(tap(MenuIds.CONSUMABLES)));

		// With no active network both entries keep the current page and each shows one offline
		// toast, hence two more toasts.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		shown = content();
		int toasts = ShadowToast.shownToastCount();
		assertSame(shown, tap(MenuIds.LIVE_DB));
		assertSame(shown, tap(MenuIds.CONSUMABLES));
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals(context.getString(R.string.youareoffline), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clientRoutesLinksDrivesTheDialogsAndBackStaysInThePage() {
		WebViewFragment page = (WebViewFragment) tap(MenuIds.LIVE_DB);
		WebView web = page.webView;
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link to the pro page is consumed by the client, which returns true, and it opens
		// billing instead of loading.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://any.example/app/GetThePro/"));
		assertEquals(BillingActivity.class.getName(), next().getComponent().getClassName());
		// Links to other hosts and outside services leave the app through a plain view intent with
		// no package set.
		for (String link : new String[] { "https://www.facebook.com/p", "http://other.example/a", "https://www.youtube.com/w" }) {
			client.shouldOverrideUrlLoading(web, link);
			Intent view = next();
			assertEquals(Intent.ACTION_VIEW + " " + link + " null", view.getAction() + " " + view.getData() + " " + view.getPackage());
		}
		// links on the app's own pages stay in the web view
		for (String link : new String[] { "http://cards.example/app/x", "http://prices.example/app/y" }) {
			client.shouldOverrideUrlLoading(web, link);
			assertEquals(link, shadowOf(web).getLastLoadedUrl());
		}
		// Such links are reported as handled but start nothing.
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:someone@mail.example"));
		assertNull(next());
		// Once the package named here is installed, the same link is aimed at that package.
		PackageInfo youtube = new PackageInfo();
		youtube.packageName = "com.google.android.youtube";
		shadowOf(context.getPackageManager()).installPackage(youtube);
		client.shouldOverrideUrlLoading(web, "https://www.youtube.com/w");
		assertEquals(youtube.packageName, next().getPackage());

		// Two page starts in a row reuse one progress dialog instead of stacking a second;
		// finishing the last page hides it.
		client.onPageStarted(web, "http://cards.example/1", null);
		android.app.ProgressDialog loading = page.progressDialog;
		client.onPageStarted(web, "http://cards.example/2", null);
		assertSame(loading, page.progressDialog);
		assertTrue(loading.isShowing());
		client.onPageFinished(web, "http://cards.example/2");
		assertFalse(loading.isShowing());

		// a page error steps back and offers a retry, which reloads
		shadowOf(web).setCanGoBack(true);
		client.onReceivedError(web, -2, "host lookup", "http://cards.example/3");
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(context.getString(R.string.webview_loaderror_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// back goes back inside the page while it has history, then leaves it
		main.onBackPressed();
		// The count reaches 2 because the load error had already stepped back once.
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		assertSame(page, content());
		shadowOf(web).setCanGoBack(false);
		main.onBackPressed();
		// With no history left, back leaves the web page and the content frame holds another
		// fragment.
		assertNotSame(page, content());
	}
}
