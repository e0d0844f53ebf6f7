/*
 * Shows either the user's team or the wishlist as a player list, chosen by the datasource argument
 * that the menu sets. onCreateView inflates the layout and keeps the view and context. onResume
 * then loads players from the matching cache, fills a summary line with the count and total value,
 * and binds a fresh adapter. Because loading happens in onResume, the list is rebuilt each time
 * the fragment returns to the foreground.
 */
package net.zalteren.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.zalteren.R;
import net.zalteren.adapters.PlayerListAdapter;
import net.zalteren.analytics.Stopwatch;
import net.zalteren.cache.MyTeamCache;
import net.zalteren.cache.WishlistCache;
import net.zalteren.constants.ColorPalette;
import net.zalteren.constants.MenuIds;
import net.zalteren.model.Player;

public class MyTeamFragment extends SherlockFragment {

    private Context context;
    private View rootView;
    private PlayerListAdapter adapter = null;
    /**
     * Restored from saved state in onCreate and not read anywhere else in this class.
     */
    int viewPagerPosition;
    private int dataSource = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("fragment myteam", "oncreate called!!");
        if (savedInstanceState != null && savedInstanceState.containsKey("viewPagerPosition")) {
            viewPagerPosition = savedInstanceState.getInt("viewPagerPosition");
            Log.w("current mContent:", viewPagerPosition + "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.w("fragment myteam", "put mConent!!");
        // Stores the MY_TEAM id rather than viewPagerPosition, so a restored fragment reads back
        // MY_TEAM even after showing the wishlist.
        outState.putInt("viewPagerPosition", MenuIds.MY_TEAM);
    }

    @Override
    public void onResume() {
        super.onResume();

        Stopwatch stopwatch = new Stopwatch();
        stopwatch.start();

        ArrayList<Player> players = new ArrayList<Player>();

        // Arguments must be set or this throws; a missing key yields 0, and an id that matches
        // neither branch leaves the list empty.
        this.dataSource = this.getArguments().getInt("datasource");
        if (dataSource == MenuIds.MY_TEAM) {

            players = MyTeamCache.load(context);
        }
        if (dataSource == MenuIds.WISHLIST) {
            players = WishlistCache.load(context);
        }

        // The first timing covers cache loading, and the restart then times the view binding that
        // is logged at the end.
        Log.w("speed:", stopwatch.stop());
        stopwatch.start();

        // rootView and context come from onCreateView, which runs before onResume.
        TextView myTeamTxt = (TextView) rootView.findViewById(R.id.myteam_summary);
        myTeamTxt.setPadding(15, 5, 15, 15);
        // An empty list shows a source-specific message on black instead of the count and value
        // summary.
        if (players.size() == 0) {
            if (dataSource == MenuIds.MY_TEAM) {
                myTeamTxt.setBackgroundColor(Color.BLACK);
                myTeamTxt.setTextColor(ColorPalette.accent);
                myTeamTxt.setText(getString(R.string.myteamactivity_noplayerinteam));
            }
            if (dataSource == MenuIds.WISHLIST) {
                myTeamTxt.setBackgroundColor(Color.BLACK);
                myTeamTxt.setTextColor(ColorPalette.accent);
                myTeamTxt.setText(getString(R.string.wishlistactivity_noplayers));
            }
        } else {
            myTeamTxt.setText(Html.fromHtml(getString(R.string.myteamactivity_players) + ": <b>" + players.size() +
                    "</b><br />" + getString(R.string.myteamactivity_value) + ": <b>" + calculateTotalValue(players) + " Coins</b>"));

            myTeamTxt.setBackgroundColor(Color.parseColor("#32B232"));
            // This call replaces the color set just above, so the shadow drawable is the
            // background that shows.
            myTeamTxt.setBackgroundResource(R.drawable.shadow);
        }


        ListView myTeamListView = (ListView) rootView.findViewById(R.id.myteam_lsv);

        // A new adapter on each resume picks up cache changes made while the fragment was hidden.
        adapter = new PlayerListAdapter(context, players);
        myTeamListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        myTeamListView.setOnItemClickListener(new TeamClickListener(this));
        Log.w("stop2", stopwatch.stop());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_myteam, container, false);

        context = inflater.getContext();
        return rootView;
    }

    /**
     * Sums each player's selected MinBin in an int, so totals past 2,147,483,647 wrap.
     * DecimalFormat then groups the digits for the default locale; for example, 1500 + 2500 gives
     * 4,000 in an English locale.
     */
    private static String calculateTotalValue(ArrayList<Player> players) {

        int val = 0;
        for (Player player : players) {

            val += player.SelectedPriceObj.MinBin;
        }

        DecimalFormat formatter = new DecimalFormat();
        return formatter.format(val);
    }

}
