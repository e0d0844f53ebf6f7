package net.zalteren.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.zalteren.R;
import net.zalteren.adapters.FilterableListAdapter;
import net.zalteren.adapters.PlayerListAdapter;
import net.zalteren.dao.PlayerDao;
import net.zalteren.model.Player;
import net.zalteren.settings.AppSettings;

/**
 * Welcome screen: the start message and the server's text, the player name search with its
 * suggestions and result list, and the button for the IF cards of the current edition.
 */
public class WelcomeContentFragment extends SherlockFragment {

	Context context;
	AppSettings settings;
	PlayerDao playerDao;
	FilterableListAdapter<String> searchAdapter;
	AutoCompleteTextView searchView;
	View rootView;
	/**
	 * The text performSearch looks for; a new view takes it from pendingSearch.
	 */
	String searchText;

	/**
	 * The last name search that found players. A new view of this screen (back from a player, or
	 * the screen opened again from the menu) runs it again, so the list is there again.
	 */
	static String pendingSearch;

	private ListView resultList;

	/** The start-up dialogs are looked at once per fragment. */
	private boolean dialogsChecked = false;

	/**
	 * Made without arguments, so this screen shows no start message and no start-up dialogs.
	 */
	public static WelcomeContentFragment newInstance() {
		return new WelcomeContentFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
		context = inflater.getContext();
		settings = new AppSettings(context);
		playerDao = new PlayerDao(context);

		showMessages();

		searchView = (AutoCompleteTextView) rootView.findViewById(R.id.actv_playersearch);
		searchView.addTextChangedListener(new PlayerSearchTextWatcher(this));
		searchView.setOnKeyListener(new SearchKeyListener(this));
		searchView.setOnItemClickListener(new PlayerNameItemClickListener(this, searchView));

		resultList = (ListView) rootView.findViewById(R.id.lsv_searchresult);
		resultList.setOnItemClickListener(new SearchResultItemClickListener(this));

		Button totwButton = (Button) rootView.findViewById(R.id.btn_currenttotw);
		totwButton.setOnClickListener(new PlayerSearchClickListener(this));

		// Runs after searchView and resultList are set, since performSearch uses both.
		if (pendingSearch != null) {
			searchText = pendingSearch;
			performSearch();
		}

		// Only the screen MainContainerActivity opens at start carries arguments (the start
		// message), so only it shows the start-up dialogs, and only when first created.
		if (!dialogsChecked && savedInstanceState == null && getArguments() != null) {
			dialogsChecked = true;
			showStartupDialog();
		}

		return rootView;
	}

	/**
	 * A PlayerDao joins the prices of the platform chosen when it was made; the platform may have
	 * been chosen or changed in the settings since this view was made.
	 */
	@Override
	public void onResume() {
		super.onResume();
		playerDao = new PlayerDao(context);
	}

	/**
	 * The start message (argument "extraMsg", may be null) above the server's start-up text; the
	 * view is hidden when both are empty.
	 */
	private void showMessages() {
		// Only the start screen has arguments; every other instance gets null here.
		String extraMsg = getArguments() != null ? getArguments().getString("extraMsg") : null;
		String serverText = settings.getText();

		StringBuilder message = new StringBuilder();
		// Empty strings count as absent.
		if (extraMsg != null && extraMsg.length() > 0)
			message.append(extraMsg);
		// Example: "A" and "B" give "A\n\nB"; with only one of them, no blank line is added.
		if (serverText != null && serverText.length() > 0) {
			if (message.length() > 0)
				message.append("\n\n");
			message.append(serverText);
		}

		TextView messageView = (TextView) rootView.findViewById(R.id.welcome_message);
		messageView.setText(message.toString());
		// GONE, not INVISIBLE, so an empty message leaves no gap.
		messageView.setVisibility(message.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * At most one dialog: an empty player table first (nothing works without data), then a newer
	 * app version on the server, then every 10th start while the reminder is on, the rating
	 * request.
	 */
	private void showStartupDialog() {
		int startCount = settings.getStartCount();

		// Checked first: with no players, the other two dialogs are skipped.
		if (playerDao.countPlayers() == 0) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.welcome_nodata_title)
					.setMessage(R.string.welcome_nodata_message)
					.setPositiveButton(R.string.welcome_nodata_import, new RatingDialogListener(this))
					.setNegativeButton(R.string.welcome_later, new DismissDialogListener(this))
					.show();
		} else if (settings.getVersionNumber() > installedVersionCode()) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.welcome_newversion_title)
					.setMessage(R.string.welcome_newversion_message)
					.setPositiveButton(R.string.welcome_newversion_open, new OpenIntentDialogListener(this))
					.setNegativeButton(R.string.welcome_later, new NoOpDialogListener(this))
					.show();
		} else if (settings.isReminderEnabled() && startCount > 0 && startCount % 10 == 0) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.welcome_rate_title)
					.setMessage(R.string.welcome_rate_message)
					.setPositiveButton(R.string.welcome_rate_now, new StoreLinkDialogListener(this))
					.setNegativeButton(R.string.welcome_later, new RetryDialogListener(this))
					.show();
		}
	}

	/**
	 * This app's versionCode; Integer.MAX_VALUE when it cannot be read, so no version dialog shows.
	 */
	@SuppressWarnings("deprecation")
	private int installedVersionCode() {
		try {
			// versionCode is deprecated on newer API levels, hence the suppression.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Lists the players whose name contains searchText, best rating first as the DAO returns them,
	 * with a count toast or the not-found toast.
	 */
	void performSearch() {
		// Runs first, so the keyboard closes even when nothing is searched.
		prepareSearch();

		// Starts empty, so blank text or a failed query lists nothing and shows the not-found
		// toast.
		ArrayList<Player> players = new ArrayList<Player>();
		// Blank text is not searched; " ron " searches "ron".
		if (searchText != null && searchText.trim().length() > 0) {
			try {
				players = playerDao.searchPlayersByName(searchText.trim());
			} catch (Exception e) {
				// a failed query lists nothing
				e.printStackTrace();
			}
		}

		resultList.setAdapter(new PlayerListAdapter(context, players));

		if (players.size() == 0) {
			// Clearing it means the next view of this screen starts with no list.
			pendingSearch = null;
			Toast.makeText(context, getString(R.string.playersearch_noplayerfound),
					Toast.LENGTH_SHORT).show();
		} else {
			// Stored as typed and trimmed again on the rerun.
			pendingSearch = searchText;
			// Example: 12 players give "12 " followed by the found-players text.
			Toast.makeText(context, players.size() + " " + getString(R.string.playersearch_xplayersfound),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Closes the keyboard and the suggestion list before a search or before leaving for a player.
	 */
	void prepareSearch() {
		searchView.dismissDropDown();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A null service skips hiding the keyboard; the drop-down has already closed.
		if (imm != null)
			imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	}

	/** Opens the player screen in place of the given screen; the other-versions spinner uses it too. */
	static void showPlayer(Fragment fragment, long resId) {
		// Precondition: the given fragment is attached to a MainContainerActivity; otherwise the
		// cast below fails.
		Fragment playerFragment = new PlayerDisplayActivity();
		Bundle data = new Bundle();
		// The player id travels as "resId" in the new fragment's arguments.
		data.putLong("resId", resId);
		playerFragment.setArguments(data);
		((MainContainerActivity) fragment.getActivity()).switchContent(playerFragment);
	}

}
