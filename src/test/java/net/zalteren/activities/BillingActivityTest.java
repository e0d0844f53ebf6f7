/*
 * Drives the pro upgrade under Robolectric. It covers opening the billing screen from the side
 * menu and a declined purchase. It also covers an upgrade the store already reports as owned, and
 * how pro then changes the menu, the player screen and the splash. Finally it checks the billing
 * codes, the purchase parsing and a canceled purchase. Every test starts with platform 1 chosen.
 * The open helper waits until the screen logs, under the "Billing" tag, that its inventory query
 * finished.
 */
package net.zalteren.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import net.zalteren.AppTestBase;
import net.zalteren.R;
import net.zalteren.analytics.FileUtil;
import net.zalteren.billing.*;
import net.zalteren.billing.model.Purchase;
import net.zalteren.billing.model.SkuType;
import net.zalteren.constants.MenuIds;
import net.zalteren.settings.AppSettings;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

/** Issue 12: the upgrade to pro against the store's stand-in. */
public class BillingActivityTest extends AppTestBase {

	@Before
	public void choose() {
		choosePlatform(1);
		new AppSettings(context).setLastCheckTime(System.currentTimeMillis()); // no update question
	}

	/** Opens the billing screen and waits for its inventory query's answer. */
	private BillingActivity open(Intent intent) throws Exception {
		BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
		// idleUntil keeps running main-looper work for up to 20 seconds until that log line
		// appears, so the test does not depend on when the answer arrives.
		idleUntil(() -> ShadowLog.getLogsForTag("Billing").stream().anyMatch(l -> l.msg.startsWith("Query inventory finished")));
		return billing;
	}

	private static String dialogMessage() {
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// This is null when no dialog has been shown yet in this test.
		return shown == null ? null : shadowOf(shown).getMessage().toString();
	}

	/**
	 * Collects the text of every TextView under v, depth first, one per line, so one assertion can
	 * search a whole screen.
	 */
	private static String texts(View v) {
		String all = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			all += texts(((ViewGroup) v).getChildAt(i));
		return all;
	}

	@Test
	public void buyFromTheSideMenuEndsUnpaid() throws Exception {
		MainContainerActivity main = Robolectric.setupActivity(MainContainerActivity.class);
		tapMenu(main, MenuIds.UPGRADE);
		// The upgrade tap only records the started intent in the shadow application; opening that
		// same intent checks what the menu asked for.
		BillingActivity billing = open(shadowOf((Application) context).getNextStartedActivity());
		WebView page = (WebView) billing.findViewById(R.id.webview);
		assertEquals(FileUtil.readRawText(R.raw.getpro, context), shadowOf(page).getLastLoadDataWithBaseURL().data);
		assertTrue(ShadowLog.getLogsForTag("Billing").stream().anyMatch(l -> l.msg.equals("No pro upgrade owned.")));

		billing.buyButton.performClick();
		// launchPurchaseFlow posts the store's answer to the main looper, so the button stays
		// disabled until idle() runs that answer.
		assertFalse(billing.buyButton.isEnabled());
		idle();
		assertTrue(billing.buyButton.isEnabled());
		assertEquals("Error purchasing: IabResult: Payment declined (response: Error)", dialogMessage());
		assertFalse(new AppSettings(context).isPro());

		// With no active network, the upgrade tap starts no activity and shows the offline toast
		// instead.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		tapMenu(main, MenuIds.UPGRADE);
		assertNull(shadowOf((Application) context).getNextStartedActivity());
		assertEquals(context.getString(R.string.youareoffline), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownedUpgradeTurnsProOnAndProShows() throws Exception {
		// Marking the pro SKU as owned before the screen opens makes its inventory query report
		// it.
		InAppBillingService.setOwned(context.getPackageName(), "net.zalteren.pro");
		BillingActivity billing = open(null);
		assertTrue(new AppSettings(context).isPro());
		assertEquals(context.getString(R.string.billing_proenabled), dialogMessage());
		assertFalse(billing.buyButton.isEnabled());

		importAll();
		MainContainerActivity main = Robolectric.setupActivity(MainContainerActivity.class);
		MenuAdapter menu = (MenuAdapter) ((ListView) main.findViewById(R.id.menu_frame).findViewById(android.R.id.list)).getAdapter();
		// With pro there are nine menu ids minus the upgrade row, which gives 8 rows. Exit then
		// moves up into position 7, UPGRADE's slot.
		assertEquals(8, menu.getCount());
		assertEquals(context.getString(R.string.exit), menu.getItem(MenuIds.UPGRADE).title);
		PlayerDisplayActivity player = new PlayerDisplayActivity();
		Bundle args = new Bundle();
		args.putLong("resId", 100001);
		player.setArguments(args);
		main.switchContent(player);
		idle();
		assertTrue(texts(player.getView()).contains("12,200 to 50,850"));

		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertEquals(R.drawable.splashpro15, shadowOf(splash.findViewById(R.id.splashlayout).getBackground()).getCreatedFromResId());
		splash.splashActive = false;
		// Waits for the splash to finish once splashActive is cleared.
		idleUntil(splash::isFinishing);
	}

	@Test
	public void resultCodesPurchaseDataAndStoreAnswers() throws Exception {
		String codes = "";
		// 42 is not a listed code, so fromCode gives UNKNOWN.
		for (int code : new int[] { 0, 1, 6, 7, -1002, 42 })
			codes += IabError.fromCode(code) + " ";
		assertEquals("OK USER_CANCELED ERROR ITEM_ALREADY_OWNED BAD_RESPONSE UNKNOWN ", codes);
		assertTrue(new IabResult(IabError.OK, " ").isSuccess());
		assertEquals("OK", new IabResult(0, " ").getMessage());
		assertTrue(new IabResult(7, "x").isFailure());

		// org.json's parser accepts these single-quoted strings.
		Purchase bought = new Purchase(SkuType.INAPP, "{'orderId':'o1','productId':'net.zalteren.pro','purchaseTime':5,'purchaseState':2}");
		assertEquals("net.zalteren.pro", bought.getSku());
		assertTrue(bought.toString().contains("mOrderId='o1'") && bought.toString().contains("mPurchaseTime=5, mPurchaseState=REFUNDED"));
		try {
			new Purchase(SkuType.INAPP, "{'orderId':'o2'}");
			fail("a purchase needs its product id");
		} catch (JSONException expected) {
		}

		// a purchase the user cancels stays silent
		BillingActivity billing = open(null);
		billing.buyButton.performClick();
		// 10001 matches BillingHelper's purchase request code. Once this result clears the pending
		// purchase, the answer the helper posted earlier finds none when idle() runs it, and it is
		// dropped.
		billing.onActivityResult(10001, Activity.RESULT_CANCELED, null);
		idle();
		assertTrue(billing.buyButton.isEnabled());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(new AppSettings(context).isPro());
	}
}
