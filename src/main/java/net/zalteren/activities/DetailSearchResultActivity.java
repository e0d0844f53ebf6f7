/*
 * Shows the players found by a detail search. The arguments carry an SQL where clause, a special
 * filter id and a label. The static fields playerAdapter and lastSearchKey cache the last result
 * across all instances, so coming back with the same search and platform reuses the adapter
 * without a query. On a new key the code queries PlayerDao, builds each player's special filter
 * text, makes a new adapter and shows the count in a toast. Player taps go to
 * PlayerResultClickListener.
 */
package net.zalteren.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import net.zalteren.R;
import net.zalteren.adapters.PlayerListAdapter;
import net.zalteren.analytics.DateUtil;
import net.zalteren.dao.PlayerDao;
import net.zalteren.model.Player;
import net.zalteren.settings.AppSettings;

public class DetailSearchResultActivity extends SherlockFragment {
	
	// Global
	private View rootView;
	private Context context;
	private ListView playerList;
	/**
	 * Shared by every instance; lastSearchKey is assigned just before playerAdapter, so whenever
	 * the adapter is non-null the key is set too.
	 */
	public static PlayerListAdapter playerAdapter;
	public static String lastSearchKey; 

	@Override
	public void onResume() {
	   super.onResume();
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_detailssearchresult, container, false);
		context = inflater.getContext();
		
		Bundle bun = getArguments();
		String whereclause = bun.getString("sqlstring");
		// Bundle.getInt returns 0 when the key is absent, and 0 means no special filter text is
		// built.
		Integer specialfilterId = bun.getInt("specialfilterAttrId");
		String specialfilterContent = bun.getString("specialfilterValue");
			
		// The cache key is a plain concatenation, for example "x" + 3 + "Pace" + 1 gives "x3Pace1";
		// it holds the platform, whose prices PlayerDao joins.
		String totalInfo = whereclause + specialfilterId + specialfilterContent + new AppSettings(context).getPlatformId();
		
		if ((playerAdapter == null) || !lastSearchKey.equals(totalInfo)) { // no cached result for this search -> search it
			PlayerDao dao = new PlayerDao(context);
			Player[] playerlist = dao.getPlayersBySql(whereclause);
			
			// With no players, a toast is shown and this fragment is popped off the back stack.
			// The cache is left as it was, so the same search queries again next time.
			if (playerlist == null || playerlist.length == 0) {
				Toast.makeText(context, getString(R.string.playersearch_noplayerfound), Toast.LENGTH_SHORT).show();
				getActivity().getSupportFragmentManager().popBackStack();
				return rootView;
			}
			
			if (specialfilterId != 0) {
				for(Player p : playerlist) {
					String specialFilterText = "";
					 
					// Id 9 shows only an arrow and the label. Ids 1 to 6 append that attribute, 7
					// appends days since birth and 8 appends height in cm. For example, label
					// "Pace", id 1 and Attr1 87 give "Pace: 87". Any other id leaves just "Pace:
					// ".
					if (specialfilterId == 9) {
						specialFilterText = "<- ";
						specialFilterText += specialfilterContent;
					} else {
						specialFilterText += specialfilterContent + ": ";
						switch (specialfilterId) {
							case 1:
								specialFilterText += p.Attr1;
								break;
							case 2:
								specialFilterText += p.Attr2;
								break;	
							case 3:
								specialFilterText += p.Attr3;
								break;	
							case 4:
								specialFilterText += p.Attr4;
								break;	
							case 5:
								specialFilterText += p.Attr5;
								break;	
							case 6:
								specialFilterText += p.Attr6;
								break;			
							case 7:
								specialFilterText += DateUtil.daysSince(p.Birthday);
								break;
							case 8:
								specialFilterText += p.Height + " cm";
								break;							
						}
					}
					
					p.SpecialFilterContent = specialFilterText;
				}
			}
			
			lastSearchKey = totalInfo;
			playerAdapter = new PlayerListAdapter(context, new ArrayList<Player>());
			for(Player p : playerlist){
				playerAdapter.add(p);
			}			
			playerAdapter.notifyDataSetChanged();
			
			// Toast it
			
			String appendString = "";
			// The suffix is added once the count reaches 200, for example a list of exactly 200.
			if (playerlist.length >= 200) { appendString += " (limit: 200)"; }
			
			Toast.makeText(context, String.valueOf(playerlist.length) + " " + getString(R.string.playersearch_xplayersfound) + appendString, Toast.LENGTH_SHORT).show();
			
		}
		// Runs for both cached and fresh results, so a reused adapter is simply attached to the
		// new list view.
		playerList = (ListView) rootView.findViewById(R.id.playerslsv);
		playerList.setAdapter(playerAdapter);
		playerList.setFastScrollEnabled(true);
		playerList.setOnItemClickListener(new PlayerResultClickListener(this));
		return rootView;
	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean retval = true;
	    switch (item.getItemId()) {  
	    // Home is reported as handled with no action here; every other item returns false.
	    case android.R.id.home: return true;
	    default: retval = false; break;
	    }
	    return retval;
	}
}
