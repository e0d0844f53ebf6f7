/*
 * Builds a scrolling player detail screen entirely in code. onCreateView loads one player by the
 * resId argument and converts it to a view model. It reads team and wishlist membership, then
 * stacks striped rows made by the build* helpers into nested TableLayouts: basic data, an optional
 * ad, core attributes, auction price data and a live price button. Every helper reads the context
 * and textColor fields, so onCreateView must set them before any row is built. The inMyTeam and
 * inWishlist flags are set at load and flipped by menu actions, and they decide which add or
 * remove menu items onPrepareOptionsMenu shows. Clickable texts and images hand this fragment to
 * small listener classes, and openLiveDb replaces the host's content with a web view fragment.
 */
package net.zalteren.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.DecimalFormat;
import java.util.Locale;

import net.zalteren.R;
import net.zalteren.adapters.ObjectContainerAdapter;
import net.zalteren.analytics.ArrayUtil;
import net.zalteren.analytics.NetworkUtil;
import net.zalteren.analytics.PlayerHelper;
import net.zalteren.analytics.ScreenName;
import net.zalteren.analytics.Tracker;
import net.zalteren.constants.ColorPalette;
import net.zalteren.dao.MyTeamDao;
import net.zalteren.dao.PlayerDao;
import net.zalteren.dao.WishlistDao;
import net.zalteren.settings.AppSettings;
import net.zalteren.update.DatabaseUpdater;
import net.zalteren.model.ObjectContainer;
import net.zalteren.model.Player;
import net.zalteren.model.PlayerViewModel;

public class PlayerDisplayActivity extends SherlockFragment {

	/**
	 * Sent as the id parameter of the live price URL, and only in the pro version; copied from the
	 * view model in onCreateView.
	 */
	String encryptedId;

	private View rootView;

	/**
	 * Team and wishlist membership of the shown player. Each is read once from its DAO on load,
	 * then kept in step by onOptionsItemSelected, so that onPrepareOptionsMenu shows exactly one
	 * item of each add/remove pair.
	 */
	private boolean inMyTeam = false;
	private boolean inWishlist = false;
	private AdView adView;

	/**
	 * Formatted player data shared by the row builders, toggleMyTeam, the wishlist actions and the
	 * error report email.
	 */
	PlayerViewModel viewModel;
	ObjectContainerAdapter versionAdapter;
	/**
	 * Created in onCreateView before buildVersionSpinner runs, because that method sets its
	 * adapter and listener on this instance.
	 */
	Spinner versionSpinner;

	TableLayout table;

	/**
	 * Every row builder reads these two fields. Both are assigned early in onCreateView, so a row
	 * built before that point would get a null context and a zero color.
	 */
	Context context;
	int textColor;

	/**
	 * Player ResourceId taken from the fragment arguments; Bundle.getLong yields 0 when the key is
	 * absent.
	 */
	long resId = 0;

	AppSettings settings;

	boolean hasPlayServices = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundleData) {
		super.onCreate(bundleData);

		Tracker.trackScreen(ScreenName.PlayerDetail);

		// getArguments is dereferenced directly, so the fragment has to be created with an
		// arguments bundle.
		Bundle extras = getArguments();
		resId = extras.getLong("resId");

		// Without this call the options menu callbacks further down are never invoked for this
		// fragment.
		setHasOptionsMenu(true);

		context = inflater.getContext();

		int bgcolor = 0;
		int bgcolor2 = 0;

		versionSpinner = new Spinner(context);

		DatabaseUpdater updater = new DatabaseUpdater(context);
		updater.check();

		PlayerDao playerDao = new PlayerDao(context);
		// Reads element 0 directly, so resId must match at least one player; the id is
		// concatenated into the query text as a number.
		Player player = playerDao.getPlayersBySql("where plr.ResourceId = "
				+ resId)[0];

		viewModel = PlayerHelper.toViewModel(player, context);

		encryptedId = viewModel.EncryptedId;

		MyTeamDao myTeamDao = new MyTeamDao(context);
		inMyTeam = myTeamDao.isInTeam(viewModel.ResId);

		WishlistDao wishlistDao = new WishlistDao(context);
		inWishlist = wishlistDao.isInWishlist(viewModel.ResId);
		settings = new AppSettings(context);

		// Index 0 and 1 give the two row backgrounds. The rows below switch between bgcolor and
		// bgcolor2 so that neighbouring rows differ.
		bgcolor = player.GetBackgroundColor(0);
		bgcolor2 = player.GetBackgroundColor(1);
		textColor = player.GetForegroundTextColor();

		ScrollView scrollViewParent = new ScrollView(context);
		LinearLayout lLayout = new LinearLayout(context);
		lLayout.setOrientation(LinearLayout.VERTICAL);
		// Spinner versions
		LinearLayout versionLayout = buildVersionSpinner(player);
		// Null when the player has no other versions, in which case no spinner is shown at all.
		if (versionLayout != null)
			lLayout.addView(versionLayout);

		table = new TableLayout(context);
		table.setPadding(15, 35, 15, 30);
		table.setStretchAllColumns(true);
		table.addView(buildHeaderRow(player.DisplaySearchName, bgcolor2,
				player.GetForegroundTextColorDisplayName()));

		// TOTW edition info
		if (player.EditionId > 0) {
			String totw = " TOTW " + player.EditionId;
			table.addView(buildHeaderRow(totw, bgcolor2,
					player.GetForegroundTextColorDisplayName()));
		}

		table.addView(buildTwoColumnRow("Nation: ", viewModel.Nation, bgcolor));
		table.addView(buildTwoColumnRow(viewModel.League, viewModel.Club,
				bgcolor2));
		table.addView(buildTwoColumnRow("Position:", viewModel.Position,
				bgcolor));
		table.addView(buildTwoColumnRow(getString(R.string.playerdisplay_age)
				+ ": ", viewModel.Age + "", bgcolor2));
		table.addView(buildTwoColumnRow(getString(R.string.playerdisplay_foot)
				+ ": " + viewModel.Foot, getString(R.string.playerdisplay_height)
				+ ": " + viewModel.Height + " cm", bgcolor));

		// A zero rating means the value is not known yet, so a placeholder text replaces the
		// stars. The same rule applies to weak foot, and to work rates, where both values must be
		// positive.
		if (player.Skill > 0)
			table.addView(buildStarRow(
					getString(R.string.playerdisplay_skillmoves) + ":",
					player.Skill, bgcolor2));
		else
			table.addView(buildTwoColumnRow(
					getString(R.string.playerdisplay_skillmoves) + ":",
					getString(R.string.comingsoon), bgcolor2));

		if (player.WeakFoot > 0)
			table.addView(buildStarRow(
					getString(R.string.playerdisplay_weakfoot) + ":",
					player.WeakFoot, bgcolor));
		else
			table.addView(buildTwoColumnRow(
					getString(R.string.playerdisplay_weakfoot) + ":",
					getString(R.string.comingsoon), bgcolor));

		if (player.WrOff > 0 && player.WrDef > 0)
			table.addView(buildWorkRatesRow(
					getString(R.string.playerdisplay_workrates) + ":",
					player.WrOff, player.WrDef, bgcolor2));
		else
			table.addView(buildTwoColumnRow(
					getString(R.string.playerdisplay_workrates) + ":",
					getString(R.string.comingsoon), bgcolor2));

		// Ad
		try {
			// Show ads only in the free version, with Play Services available and the device online.
			hasPlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
			if (!settings.isPro() && hasPlayServices && NetworkUtil.isOnline(context)) {
				adView = new AdView(context);
				adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
				adView.setAdSize(AdSize.a);
				TableLayout tableAds = new TableLayout(context);
				tableAds.setPadding(0, 35, 0, 0);
				tableAds.addView(adView);
				table.addView(tableAds);
				AdRequest adRequest = (new AdRequest.Builder()).a(1).a("FIFA").build();
				adView.loadAd(adRequest);
			}
		} catch (Exception ex) {
			// Ads are optional; failures are ignored.
		}

		// Core Skills
		TableLayout tableCoreStats = new TableLayout(context);
		tableCoreStats.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tableCoreStats.setStretchAllColumns(true);
		tableCoreStats.setGravity(Gravity.CENTER);
		// Empty row with color 0, which is fully transparent, used as a spacer above and below the
		// attribute block.
		tableCoreStats.addView(buildTwoColumnRow("", "", 0));

		TableRow coreStatsRow = buildHeaderRow("Basicskills", bgcolor2,
				player.GetForegroundTextColorDisplayName());

		tableCoreStats.addView(coreStatsRow);

		// The six attributes sit in two columns, 1 beside 4, 2 beside 5 and 3 beside 6, each shown
		// as its key followed by its value.
		TableRow coreStats1 = buildCenteredRow(viewModel.Attr1Key + " "
				+ player.Attr1, viewModel.Attr4Key + " " + player.Attr4, bgcolor);
		tableCoreStats.addView(coreStats1);

		TableRow coreStats2 = buildCenteredRow(viewModel.Attr2Key + " "
				+ player.Attr2, viewModel.Attr5Key + " " + player.Attr5, bgcolor2);
		tableCoreStats.addView(coreStats2);

		TableRow coreStats3 = buildCenteredRow(viewModel.Attr3Key + " "
				+ player.Attr3, viewModel.Attr6Key + " " + player.Attr6,
				bgcolor);
		tableCoreStats.addView(coreStats3);

		tableCoreStats.addView(buildTwoColumnRow("", "", 0));

		// END Core Skills
		table.addView(tableCoreStats);

		TextView viewStatsLabel = new TextView(context);
		viewStatsLabel.setPadding(0, 0, 0, 10);
		viewStatsLabel.setText(Html.fromHtml("<u><b>" + "In-Game Stats"
				+ "</b></u>"));
		viewStatsLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		viewStatsLabel.setTextColor(Color.BLUE);

		viewStatsLabel.setOnClickListener(new InGameStatsClickListener(this));

		table.addView(viewStatsLabel);

		TableLayout tableStatsParent = new TableLayout(context);
		tableStatsParent.setStretchAllColumns(true);

		// The header text appends the platform name from settings in parentheses after the
		// localized label.
		TableRow statsHeaderRow = buildHeaderRow(
				getString(R.string.playerdisplay_cheapestauction) + " ("
						+ settings.getPlatformName() + ")", bgcolor2,
				player.GetForegroundTextColorDisplayName());

		tableStatsParent.addView(statsHeaderRow);

		// This row is always shown; it spans both columns to hold the price.
		TableRow priceRow = new TableRow(context);

		TableRow.LayoutParams p = new TableRow.LayoutParams();
		p.width = LayoutParams.FILL_PARENT;
		p.span = 2;

		TextView priceText = new TextView(context);
		priceText.setPadding(15, 0, 0, 0);
		priceText.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		priceText.setGravity(Gravity.CENTER);

		// A price value of 0 turns the price text into an underlined, accent-colored link handled
		// by PriceClickListener; any other value is plain text in the player's text color.
		if (viewModel.PriceValue == 0) {
			priceText.setTextColor(ColorPalette.accent);
			priceText.setText(Html.fromHtml("<u>"
					+ viewModel.Price + "</u>"));
			priceText
					.setOnClickListener(new PriceClickListener(this));

		} else {
			priceText.setText(Html.fromHtml(viewModel.Price));
			priceText.setTextColor(textColor);
		}
		priceText.setLayoutParams(p);

		priceRow.setGravity(Gravity.CENTER);

		priceRow.setBackgroundColor(bgcolor);
		priceRow.addView(priceText);
		tableStatsParent.addView(priceRow);

		// The update time, price range and auction details are added only when a price exists.
		if (viewModel.PriceValue > 0) {

			TableRow updatedRow = new TableRow(context);

			TableRow.LayoutParams p2 = new TableRow.LayoutParams();
			p2.width = LayoutParams.FILL_PARENT;
			p2.span = 2;

			TextView updatedText = new TextView(context);
			updatedText.setPadding(15, 0, 0, 0);
			updatedText.setTextAppearance(context,
					android.R.style.TextAppearance_Medium);
			updatedText.setGravity(Gravity.CENTER);

			// Only a price older than zero days becomes an underlined, clickable link to
			// PriceAgeClickListener.
			if (viewModel.PriceAgeInDays > 0) {
				updatedText.setTextColor(ColorPalette.accent);
				updatedText.setText(Html.fromHtml("<u>"
						+ viewModel.PriceLastUpdate + "</u>"));
				updatedText
						.setOnClickListener(new PriceAgeClickListener(this));
			} else {
				updatedText.setText(Html
						.fromHtml(viewModel.PriceLastUpdate));
				updatedText.setTextColor(textColor);
			}

			updatedText.setLayoutParams(p2);

			updatedRow.setGravity(Gravity.CENTER);

			updatedRow.setBackgroundColor(bgcolor2);
			updatedRow.addView(updatedText);

			tableStatsParent.addView(updatedRow);

			TableRow priceRangeHeader = buildHeaderRow(
					getString(R.string.playerdisplay_pricerange), bgcolor,
					textColor);
			tableStatsParent.addView(priceRangeHeader);

			TableRow statsRow;
			// Non-pro users see a notice instead of the range, and pro users see the range only
			// when both bounds are positive. DecimalFormat uses the default locale, so 12500 and
			// 15000 read "12,500" and "15,000" under an English locale, joined by the localized
			// "to".
			if (settings.isPro()) {

				if (viewModel.PriceRangeFrom > 0
						&& viewModel.PriceRangeTo > 0) {

					String priceRange = new DecimalFormat()
							.format(viewModel.PriceRangeFrom)
							+ " "
							+ getString(R.string.to)
							+ " "
							+ new DecimalFormat().format(viewModel.PriceRangeTo);

					statsRow = buildHeaderRow(priceRange, bgcolor2,
							textColor);

				} else {

					statsRow = buildHeaderRow(
							getString(R.string.notavailable), bgcolor2,
							textColor);
				}
			} else {
				statsRow = buildHeaderRow(
						getString(R.string.onlyinproversion), bgcolor2,
						textColor);
			}

			tableStatsParent.addView(statsRow);

			TextView minBinLabel;
			// The min BIN label takes bgcolor2 after the extra auction count row and bgcolor
			// without it, which keeps the stripes alternating.
			if (viewModel.SkCnt > 0) {

				statsRow = buildHeaderRow(viewModel.SkCnt + " "
						+ getString(R.string.playerdisplay_auctions), bgcolor,
						textColor);
				tableStatsParent.addView(statsRow);

				minBinLabel = buildLabel(
						getString(R.string.playerdisplay_minbin) + ": "
								+ viewModel.Min3Sk, bgcolor2);
				tableStatsParent.addView(minBinLabel);

			} else {
				minBinLabel = buildLabel(
						getString(R.string.playerdisplay_minbin) + ": "
								+ viewModel.Min3Sk, bgcolor);
				tableStatsParent.addView(minBinLabel);
			}

		}

		// END Stats

		table.addView(tableStatsParent);

		lLayout.addView(table);
		

		// The live price button delegates its click to LivePriceClickListener with this fragment.
		Button btnViewOnWebsite = new Button(context);
		btnViewOnWebsite.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		btnViewOnWebsite.setPadding(15, 15, 0, 15);
		btnViewOnWebsite.setTypeface(null, Typeface.BOLD);
		btnViewOnWebsite.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		btnViewOnWebsite.setGravity(Gravity.CENTER);
		btnViewOnWebsite.setText(getString(R.string.live_price));
		btnViewOnWebsite.setOnClickListener(new LivePriceClickListener(this));
		btnViewOnWebsite.setGravity(Gravity.CENTER);

		
		lLayout.addView(btnViewOnWebsite);

		// Platform id 0 means no platform has been chosen, so a red notice is appended below the
		// button.
		if (settings.getPlatformId() == 0) {
			TextView textNoPlatformSet = new TextView(context);
			textNoPlatformSet.setBackgroundResource(R.color.background_red);
			textNoPlatformSet.setTextColor(Color.WHITE);
			textNoPlatformSet
					.setText(R.string.playerdisplay_noplatformselected);
			lLayout.addView(textNoPlatformSet);
		}

		scrollViewParent.addView(lLayout);
		rootView = scrollViewParent;

		// onCreateView runs on the main thread, so runOnUiThread executes the runnable at once
		// instead of queueing it, before the view is returned.
		getSherlockActivity().runOnUiThread(new UiUpdateRunnable(this));

		return rootView;
	}

	/**
	 * Fills the spinner with the player's other versions and returns its wrapper, or null when the
	 * DAO returns null or an empty array. A placeholder entry with id -1 and text such as "label
	 * (2)" is prepended. With two other versions, the adapter therefore holds three entries and
	 * position 0 is the placeholder. Each real entry carries the version's ResourceId and name,
	 * with " TOTW n" appended for a positive EditionId.
	 */
	private LinearLayout buildVersionSpinner(Player player) {
		LinearLayout versionLayout = new LinearLayout(context);
		versionLayout.setOrientation(LinearLayout.VERTICAL);

		PlayerDao pdao = new PlayerDao(context);
		Player[] otherVersions = pdao.getOtherVersionsOfPlayer(player);
		if (otherVersions == null || otherVersions.length == 0)
			return null;
		ObjectContainer[] values = new ObjectContainer[otherVersions.length];
		int i = 0;
		for (Player p : otherVersions) {
			String totw = "";
			if (p.EditionId > 0) {
				totw += totw + " TOTW " + p.EditionId;
			}
			values[i] = new ObjectContainer(p.ResourceId, p.DisplaySearchName
					+ totw);
			i++;
		}

		String otherVersionsText = getString(R.string.playerdisplay_otherversions)
				+ " (" + otherVersions.length + ")";

		ObjectContainer defaultObject = new ObjectContainer(-1,
				otherVersionsText);
		values = ArrayUtil.prepend(values, defaultObject);

		versionAdapter = new ObjectContainerAdapter(context, values);
		versionSpinner.setAdapter(versionAdapter);

		versionLayout.addView(versionSpinner);

		versionSpinner.setOnItemSelectedListener(new VersionSelectedListener(this));

		return versionLayout;
	}

	/**
	 * Reads inMyTeam to choose between remove and add, so callers must update the flag only after
	 * calling it. The method shows a toast near the top right but leaves the flag itself
	 * unchanged.
	 */
	private void toggleMyTeam() {
		if (inMyTeam) {
			MyTeamDao dao = new MyTeamDao(context);
			dao.removeFromTeam(viewModel.ResId);

			Toast toast = Toast.makeText(context,
					R.string.playerdisplay_notification_playerremoved, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.RIGHT, 100, 100);
			toast.show();

		} else {
			MyTeamDao dao = new MyTeamDao(context);
			dao.addToTeam(viewModel.ResId);

			Toast toast = Toast.makeText(context,
					R.string.playerdisplay_notification_playeradded, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.RIGHT, 100, 100);
			toast.show();

		}

	}

	/**
	 * Label cell plus a horizontal strip holding the offensive and then the defensive indicator
	 * from buildWorkRateView.
	 */
	private TableRow buildWorkRatesRow(String leftText, int off, int def,
			int bgcolor) {
		TableRow workRateRow = new TableRow(context);
		workRateRow.setBackgroundColor(bgcolor);

		TextView leftView = new TextView(context);
		leftView.setText(leftText);
		leftView.setPadding(15, 0, 0, 0);
		leftView.setTextColor(textColor);
		workRateRow.addView(leftView);

		LinearLayout wrLayoutRow = new LinearLayout(context);
		wrLayoutRow.addView(buildWorkRateView(off,
				getString(R.string.playerdisplay_workrates_off)));
		wrLayoutRow.addView(buildWorkRateView(def,
				getString(R.string.playerdisplay_workrates_def)));
		workRateRow.addView(wrLayoutRow);
		return workRateRow;
	}

	/**
	 * 0 gives a placeholder text. Values 1, 2 and 3 map to the down, medium and up images, which
	 * open a WorkRateClickListener with the given label. Any other value yields an image view with
	 * no image set that is still clickable.
	 */
	private View buildWorkRateView(int val, String label) {
		View view;
		// 0 = not set
		if (val == 0) {
			TextView legacytxt = new TextView(context);
			view = legacytxt;
			legacytxt.setText(getString(R.string.comingsoon));
			legacytxt.setTextColor(textColor);
			legacytxt.setPadding(15, 0, 0, 0);
		} else {
			ImageView imgView = new ImageView(context);
			view = imgView;
			if (val == 1)
				imgView.setImageResource(R.drawable.down);
			if (val == 2)
				imgView.setImageResource(R.drawable.medium);
			if (val == 3)
				imgView.setImageResource(R.drawable.up);
			// Click to see workrate meaning
			imgView.setOnClickListener(new WorkRateClickListener(this, label));
			imgView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		return view;
	}

	/**
	 * Both texts are parsed as HTML. The left cell gets FILL_PARENT width and the small Holo text
	 * style while the right cell keeps the defaults; both use textColor.
	 */
	private TableRow buildTwoColumnRow(String leftText, String rightText,
			int bgcolor) {

		TextView rightView = new TextView(context);
		rightView.setText(Html.fromHtml(rightText));
		rightView.setTextColor(textColor);

		TableRow.LayoutParams lp = new TableRow.LayoutParams();
		lp.width = LayoutParams.FILL_PARENT;

		TableRow row = new TableRow(context);
		row.setBackgroundColor(bgcolor);

		TextView leftView = new TextView(context);
		leftView.setLayoutParams(lp);
		leftView.setTextAppearance(context,
				android.R.style.TextAppearance_Holo_Small);
		leftView.setPadding(15, 0, 0, 0);

		leftView.setText(Html.fromHtml(leftText));
		leftView.setTextColor(textColor);

		row.addView(leftView);
		row.addView(rightView);

		return row;
	}

	/**
	 * Draws five star images and fills those at positions below value. For example, value 3 gives
	 * three filled and two white stars, and any value above 5 fills all five.
	 */
	private TableRow buildStarRow(String leftText, int value, int bgcolor) {
		TableRow row = new TableRow(context);
		row.setBackgroundColor(bgcolor);

		TextView leftView = new TextView(context);
		leftView.setText(leftText);
		leftView.setTextColor(textColor);
		leftView.setPadding(15, 0, 0, 0);
		row.addView(leftView);

		LinearLayout stackRowLayout = new LinearLayout(context);

		for (int i = 0; i < 5; i++) {
			ImageView imgview = new ImageView(context);
			imgview.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			if (i < value) {
				imgview.setImageResource(R.drawable.star);
			} else {
				imgview.setImageResource(R.drawable.star_white);
			}
			stackRowLayout.addView(imgview);
		}
		row.addView(stackRowLayout);
		return row;
	}

	/**
	 * Two HTML-parsed cells, each padded and centered, used for the core attribute pairs.
	 */
	private TableRow buildCenteredRow(String leftColumn, String rightColumn,
			int bgcolor) {

		TableRow row = new TableRow(context);
		row.setBackgroundColor(bgcolor);

		TextView leftTextView = new TextView(context);
		leftTextView.setPadding(15, 0, 0, 0);
		leftTextView.setTextColor(textColor);
		leftTextView.setText(Html.fromHtml(leftColumn));

		TextView rightTextView = new TextView(context);
		rightTextView.setPadding(15, 0, 0, 0);
		rightTextView.setText(Html.fromHtml(rightColumn));
		rightTextView.setTextColor(textColor);

		leftTextView.setGravity(Gravity.CENTER);
		rightTextView.setGravity(Gravity.CENTER);

		row.addView(leftTextView);
		row.addView(rightTextView);

		return row;

	}

	/**
	 * Plain, non-HTML text in a single view rather than a table row.
	 */
	private TextView buildLabel(String rightText, int bgcolor) {
		TextView view = new TextView(context);
		view.setPadding(15, 0, 0, 0);
		view.setBackgroundColor(bgcolor);
		view.setText(rightText);
		view.setTextColor(textColor);
		return view;
	}

	/**
	 * When settings report offline, only a long toast appears. Otherwise it builds the price URL
	 * from the platform id and the lowercase language code of the default locale, adding the pro
	 * flag and encryptedId for pro users. It passes the URL as the "url" argument of a
	 * WebViewFragment and has the host show that fragment at content index 0. The cast requires
	 * the host to be a MainContainerActivity.
	 */
	final void openLiveDb() {

		if (settings.isOffline()) {
			Toast.makeText(getActivity(),
					getString(R.string.youareoffline), Toast.LENGTH_LONG)
					.show();
		} else {

			String langCode = Locale.getDefault().getLanguage().toLowerCase();

			String url;
			if (!settings.isPro())
				url = "http://prices.example/app/AuctionInfo?platform="
						+ settings.getPlatformId() + "&lang=" + langCode;
			else
				url = "http://prices.example/app/AuctionInfo?platform="
						+ settings.getPlatformId() + "&lang=" + langCode + "&isPro=1&id="
						+ encryptedId;

			Fragment webViewFragment = new WebViewFragment();
			Bundle args = new Bundle();
			args.putString("url", url);
			webViewFragment.setArguments(args);

			Tracker.trackScreen(settings.isPro() ? ScreenName.LiveDBPro
					: ScreenName.LiveDBFree);

			MainContainerActivity activity = (MainContainerActivity) context;
			activity.setContentIndex(0);
			activity.switchContent(webViewFragment);
		}
	}

	/**
	 * Single cell spanning both columns, with centered medium text. The text ends up in the color
	 * argument, because that call comes after the textColor one.
	 */
	private TableRow buildHeaderRow(String rightText, int bgcolor, int color) {
		TableRow row = new TableRow(context);

		TableRow.LayoutParams p = new TableRow.LayoutParams();
		p.width = LayoutParams.FILL_PARENT;
		p.span = 2;

		TextView nameText = new TextView(context);
		nameText.setPadding(15, 0, 0, 0);
		nameText.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		nameText.setGravity(Gravity.CENTER);
		nameText.setText(Html.fromHtml(rightText));
		nameText.setTextColor(textColor);
		nameText.setTextColor(color);
		nameText.setLayoutParams(p);

		row.setGravity(Gravity.CENTER);

		row.setBackgroundColor(bgcolor);
		row.addView(nameText);

		return row;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.playerdisplay, menu);
	}

	/**
	 * Runs again after each supportInvalidateOptionsMenu, so the visible items follow the flags.
	 * Each findItem result is used without a null check, so the playerdisplay menu must define all
	 * four ids.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		Log.w("onpreparemenu", "now");

		MenuItem add_wishlist_button = menu
				.findItem(R.id.menu_wishlist_add);
		MenuItem add_myteam_button = menu
				.findItem(R.id.menu_myteam_add);

		MenuItem remove_wishlist_button = menu
				.findItem(R.id.menu_wishlist_remove);
		MenuItem remove_myteam_button = menu
				.findItem(R.id.menu_myteam_remove);

		add_myteam_button.setVisible(!inMyTeam);
		remove_myteam_button.setVisible(inMyTeam);

		add_wishlist_button.setVisible(!inWishlist);
		remove_wishlist_button.setVisible(inWishlist);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Goes into the error report so it states whether the pro or the free build sent it.
		String version = settings.isPro() ? "Pro Version" : "Free Version";

		switch (item.getItemId()) {

		case R.id.menu_sendplayererror:

			// The subject carries the player name, and the body appends the id, build, price,
			// price age in days and platform name after the localized text.
			startActivity(EmailIntentHelper.createEmailChooser(
					"[Fut 15 App Playererror] " + viewModel.DisplaySearchName,
					getString(R.string.emailtext_playererror)
							+ "\n\n\n\n\nDeveloper Info:\nID: "
							+ viewModel.ResId + "\n Version: " + version
							+ "\nPrice: " + viewModel.PriceValue
							+ "\nPrice age: " + viewModel.PriceAgeInDays
							+ " days\nPlatform: " + settings.getPlatformName()));
			return true;
		case R.id.menu_liveDB:
			openLiveDb();
			return true;
		// Home is consumed with no action.
		case android.R.id.home:
			return true;

		case R.id.menu_myteam_add:
			// toggleMyTeam runs before the flag is set because it branches on the old value.
			toggleMyTeam();
			inMyTeam = true;
			getSherlockActivity().supportInvalidateOptionsMenu();
			return true;
		case R.id.menu_myteam_remove:
			toggleMyTeam();
			inMyTeam = false;
			getSherlockActivity().supportInvalidateOptionsMenu();
			return true;
		case R.id.menu_wishlist_add:
			// Wishlist changes go straight to the DAO, and the menu is then invalidated so
			// onPrepareOptionsMenu swaps the visible items.
			inWishlist = true;
			WishlistDao wishlistDao = new WishlistDao(context);
			wishlistDao.addToWishlist(viewModel.ResId);
			Toast addedToast = Toast.makeText(context,
					getString(R.string.playerdisplay_notification_playeraddedtowishlist), Toast.LENGTH_SHORT);
			addedToast.setGravity(Gravity.TOP
					| Gravity.RIGHT, 100, 100);
			addedToast.show();
			getSherlockActivity().supportInvalidateOptionsMenu();
			return true;
		case R.id.menu_wishlist_remove:
			inWishlist = false;
			WishlistDao removeDao = new WishlistDao(context);
			removeDao.removeFromWishlist(viewModel.ResId);
			Toast removedToast = Toast.makeText(context,
					getString(R.string.playerdisplay_notification_playerremovedfromwishlist), Toast.LENGTH_SHORT);
			removedToast.setGravity(Gravity.TOP
					| Gravity.RIGHT, 100, 100);
			removedToast.show();
			getSherlockActivity().supportInvalidateOptionsMenu();
			return true;

		default:
			return false;
		}
	}

}
