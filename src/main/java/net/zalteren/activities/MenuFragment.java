/*
 * Builds the side menu list and turns a tap into navigation. Each row's position is matched
 * against MenuIds constants to pick a content fragment, a dialog or the billing screen. Rows are
 * added in onActivityCreated, so their order must line up with those constants, and the upgrade
 * row exists only for non-pro users. A chosen fragment is handed to the hosting
 * MainContainerActivity, which records the position and swaps the content.
 */
package net.zalteren.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.Locale;

import net.zalteren.R;
import net.zalteren.analytics.ScreenName;
import net.zalteren.analytics.Tracker;
import net.zalteren.constants.MenuIds;
import net.zalteren.update.DatabaseUpdater;
import net.zalteren.settings.AppSettings;

/**
 * Side Menu
 */
public class MenuFragment extends SherlockListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.w("oncreateView", "Menufragment");
        // Inflates with a null parent, so layout parameters on the layout's root are not resolved
        // against the container.
        View root = inflater.inflate(R.layout.list, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.w("onActivityCreated", "Menufragment");

        // The order of these add calls defines the positions that onListItemClick compares with
        // MenuIds, so adding or reordering rows means changing those constants too.
        MenuAdapter adapter = new MenuAdapter(this, getActivity());

        adapter.add(new MenuItem2(this, getString(R.string.mainmenu_playersearch), R.drawable.ic_menu_search));
        adapter.add(new MenuItem2(this, getString(R.string.mainmenu_advsearch), R.drawable.ic_menu_zoom));
        adapter.add(new MenuItem2(this, getString(R.string.mainmenu_myteam), R.drawable.ic_menu_social_group));
        adapter.add(new MenuItem2(this, getString(R.string.mainmenu_wishlist), android.R.drawable.btn_star_big_off));
        adapter.add(new MenuItem2(this, "LiveDB", R.drawable.ic_menu_livedb));
        adapter.add(new MenuItem2(this, getString(R.string.mainmenu_consumables), R.drawable.ic_flower_zoom));
        adapter.add(new MenuItem2(this, getString(R.string.mainmenu_help), R.drawable.ic_menu_help));

        AppSettings appSettings = new AppSettings(this.getActivity());

        // Pro users get no upgrade row, which is why the exit check in onListItemClick depends on
        // isPro.
        if (!appSettings.isPro())
            adapter.add(new MenuItem2(this, getString(R.string.mainmenu_upgradetopro), R.drawable.ic_menu_getpro));
        adapter.add(new MenuItem2(this, getString(R.string.exit), R.drawable.ic_menu_close));

        setListAdapter(adapter);

    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {

        super.onListItemClick(lv, v, position, id);

        // Runs the database update check on every tap, before any navigation or early return.
        DatabaseUpdater dbUpdater = new DatabaseUpdater(this.getActivity());
        dbUpdater.check();

        // Stays null for rows that a dialog or activity handles, or that match no id; the final
        // else falls back to the welcome screen.
        Fragment newContent = null;
        if (position == MenuIds.PLAYER_SEARCH) newContent = new WelcomeContentFragment();
        if (position == MenuIds.HELP) newContent = new HelpFragment();
        if (position == MenuIds.MY_TEAM) {
            newContent = new MyTeamFragment();
            Bundle b = new Bundle();
            // My team and wishlist share MyTeamFragment, and the datasource argument tells it
            // which cache to load.
            b.putInt("datasource", MenuIds.MY_TEAM);
            newContent.setArguments(b);
        }
        if (position == MenuIds.WISHLIST) {
            newContent = new MyTeamFragment();
            Bundle b = new Bundle();

            b.putInt("datasource", MenuIds.WISHLIST);
            newContent.setArguments(b);
        }

        AppSettings appSettings = new AppSettings(this.getActivity());

        if (position == MenuIds.CONSUMABLES) {

            // Offline users get a toast and the method returns, so the current content stays in
            // place.
            if (appSettings.isOffline()) {
                Toast.makeText(this.getActivity(), this.getString(R.string.youareoffline), Toast.LENGTH_LONG).show();
                return;
            } else {
                // Non-pro users see a dialog whose yes button goes to BillingClickListener, and
                // returning keeps the menu from switching content.
                if (!appSettings.isPro()) {
                    new AlertDialog.Builder(this.getActivity())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.proversionrequired)
                            .setMessage(R.string.consumablesonlyinproversion)
                            .setNegativeButton(android.R.string.no, null)
                            .setPositiveButton(android.R.string.yes, new BillingClickListener(this))
                            .show();
                    return;
                }
            }

            int platform = appSettings.getPlatformId();
            String url = "http://cards.example/app/Consumables/?platform=" + platform;
            newContent = new WebViewFragment();
            Bundle b = new Bundle();
            b.putString("url", url);
            newContent.setArguments(b);
        }
        if (position == MenuIds.LIVE_DB) {

            if (appSettings.isOffline()) {
                Toast.makeText(this.getActivity(), this.getString(R.string.youareoffline), Toast.LENGTH_LONG).show();
                return;
            }
            // For example, platform 2, a German default locale and a pro user give the query
            // platform=2&lang=de&isPro=1, and the screen is tracked as LiveDBPro.
            String lang = Locale.getDefault().getLanguage().toLowerCase();
            String url = "http://cards.example/app/AuctionInfo/?platform=" + appSettings.getPlatformId() + "&lang=" + lang;
            ScreenName screenname = ScreenName.LiveDBFree;

            if (appSettings.isPro()) {
                url += "&isPro=1";
                screenname = ScreenName.LiveDBPro;
            }

            Tracker.trackScreen(screenname);


            newContent = new WebViewFragment();
            Bundle b = new Bundle();
            b.putString("url", url);

            newContent.setArguments(b);
        }
        if (position == MenuIds.ADVANCED_SEARCH) newContent = new DetailSearchActivity();
        // Without the upgrade entry the exit entry moves up by one
        if (position == (appSettings.isPro() ? MenuIds.EXIT - 1 : MenuIds.EXIT)) {
            new AlertDialog.Builder(this.getActivity())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(android.R.string.cancel)
                    .setMessage(R.string.dialog_exit)
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new KillProcessClickListener(this))
                    .show();
        } else if (position == MenuIds.UPGRADE) {
            if (appSettings.isOffline()) {
                Toast.makeText(this.getActivity(), this.getString(R.string.youareoffline), Toast.LENGTH_LONG).show();
                return;
            }
            // Upgrade opens BillingActivity instead of swapping fragments, so setContentIndex is
            // not called for it.
            Intent myIntent = new Intent(this.getActivity(), BillingActivity.class);
            startActivity(myIntent);
        } else {

            if (newContent == null)
                newContent = WelcomeContentFragment.newInstance();

            if (newContent != null && this.getActivity() != null) {

                // The cast requires the host to be MainContainerActivity; any other host activity
                // throws ClassCastException.
                MainContainerActivity mainAct = (MainContainerActivity) this.getActivity();
                mainAct.setContentIndex(position);
                mainAct.switchContent(newContent);
            }
        }
    }
}
