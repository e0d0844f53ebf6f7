/*
 * Builds the detailed player search form: it inflates the layout, loads filter data once through
 * FilterDataLoader, and fills each spinner with an ObjectContainerAdapter over key/label pairs.
 * Ten of the sixteen lists start with a key -1 entry whose label names the spinner. The other
 * lists are fixed, and their labels come from string resources or digits. Once every adapter is
 * set, selection listeners go on the position, goalkeeper, league and special card spinners, and
 * the search button gets a DetailSearchClickListener. Each of these receives this fragment so it
 * can read the spinner and adapter fields. A Stopwatch times the whole setup and logs the result.
 */
package net.zalteren.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;

import net.zalteren.R;
import net.zalteren.adapters.ObjectContainerAdapter;
import net.zalteren.analytics.ArrayUtil;
import net.zalteren.analytics.Stopwatch;
import net.zalteren.constants.CardVersion;
import net.zalteren.startup.AppInitializer;
import net.zalteren.data.FilterData;
import net.zalteren.data.FilterDataLoader;
import net.zalteren.model.BaseData;
import net.zalteren.model.ObjectContainer;
import net.zalteren.settings.AppSettings;

public class DetailSearchActivity extends SherlockFragment {
	
	View rootView;
	Context context;
	/**
	 * Built only while null, so if the same fragment instance creates its view again, the club
	 * list is reused rather than rebuilt; specialFilterAdapter below follows the same rule.
	 */
	ObjectContainerAdapter teamAdapter = null;
	ObjectContainerAdapter specialFilterAdapter = null;
	
	/**
	 * Both hold data loaded in onCreateView: baseData supplies levels, positions and special
	 * filters, and dataSource supplies nations, leagues and clubs.
	 */
	BaseData baseData;
	FilterData dataSource;
	
	// Adapters
	ObjectContainerAdapter ifEditionAdapter, gkAdapter, nationAdapter, leagueAdapter, positionAdapter, footAdapter, weakFootFromAdapter, weakFootToAdapter, skillFromAdapter, skillToAdapter, wrDefenseAdapter, wrOffenseAdapter, specialCardAdapter, levelAdapter;
	
	// Objects for spinner
	android.widget.Spinner  ifEditionSpinner, gkSpinner, nationSpinner, leagueSpinner, positionSpinner, footSpinner, weakFootFromSpinner, weakFootToSpinner, skillFromSpinner, skillToSpinner, wrDefenseSpinner, wrOffenseSpinner, specialFilterSpinner, teamSpinner, specialCardTypeSpinner, levelSpinner;

	@SuppressLint("ShowToast")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Passing the container with attach false gives the root layout params without adding it,
		// since the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.actitvity_detailsearch, container, false);
		context = inflater.getContext(); 
		dataSource = FilterDataLoader.load(context);
		baseData = dataSource.baseData;
		
		Stopwatch timer = new Stopwatch();
	    timer.start();
		
		gkSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_playergk);	
		// Key 0 means field player and key 1 means goalkeeper; this list has no placeholder entry.
		ObjectContainer[] playerTypes = new ObjectContainer[] {
				new ObjectContainer(0, getString(R.string.fieldplayer)),
				new ObjectContainer(1, getString(R.string.gk))
		};
		gkAdapter = new ObjectContainerAdapter(context, playerTypes); 
		gkSpinner.setAdapter(gkAdapter);
		
			
		levelSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_level);
		ObjectContainer[] levels = baseData.GetLevel(context);	
		levels = ArrayUtil.prepend(levels, new ObjectContainer(-1,
				getString(R.string.level)));
		levelAdapter = new ObjectContainerAdapter(context, levels); 
		levelSpinner.setAdapter(levelAdapter);		
			
		specialCardTypeSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_specialcardtype);
		// ArrayList.clone makes a shallow copy, so removing the legend entry below leaves the list
		// returned by getSpecialCardTypes unchanged.
		ArrayList<ObjectContainer> itemlist = (ArrayList<ObjectContainer>)AppInitializer.getSpecialCardTypes(context).clone();
		ObjectContainer legend = null;
		AppSettings settings = new AppSettings(context);
		
		// On any platform id except 2, the entry keyed with the LEGEND card code is dropped; on
		// platform 2 it stays.
		if (settings.getPlatformId() != 2) {
			// If several entries match, only the last one seen is kept here and removed.
			for(ObjectContainer prop : itemlist) {
				if (prop.Key == CardVersion.LEGEND.getCode()) {
					legend = prop;
				}
			}
		}
		// The removal happens after the loop because removing during a for-each over an ArrayList
		// would throw ConcurrentModificationException.
		if (legend != null) { itemlist.remove(legend); }
		
		ObjectContainer[] itemarray = itemlist.toArray(new ObjectContainer[itemlist.size()]); 	
		// Two fixed entries are added: key 0 for "no special cards" and key -1 for the spinner
		// heading.
		itemarray = ArrayUtil.prepend(
				itemarray, 
				new ObjectContainer(0, getString(R.string.nospecialcards)));	
		itemarray = ArrayUtil.prepend(
				itemarray, 
				new ObjectContainer(-1, getString(R.string.specialcards)));	
		
		specialCardAdapter = new ObjectContainerAdapter(context, itemarray); 
		specialCardTypeSpinner.setAdapter(specialCardAdapter);
	
		// edition spinner
	    ifEditionSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_ifedition);
		// Editions count down. For example, a count of 3 fills keys 3, 2, 1 labelled "TOTW #3",
		// "TOTW #2", "TOTW #1". A count of 0 leaves only the "all" entry added below.
		int anzahl = settings.getTotwCount();
		ObjectContainer[] editions=new ObjectContainer[anzahl];

		int counter=0;
		while(anzahl>0)
			{
				editions[counter++]=new ObjectContainer(anzahl, "TOTW #"+anzahl);
				anzahl--;		
			}


		// Key -1 stands for all editions, alongside the numbered weeks.
		editions=ArrayUtil.prepend(editions, new ObjectContainer(-1, getString(R.string.allifs)));

		ifEditionAdapter = new ObjectContainerAdapter(context, editions); 
		ifEditionSpinner.setAdapter(ifEditionAdapter);
		
		// nation spinner
		nationSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_nation);
		ObjectContainer[] nations = dataSource.nations;	
		nations = ArrayUtil.prepend(nations, new ObjectContainer(-1,
				getString(R.string.nation))); 
		nationAdapter = new ObjectContainerAdapter(context, nations); 
		nationSpinner.setAdapter(nationAdapter);
		
		// league spinner
		leagueSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_league);
		ObjectContainer[] leagues = dataSource.leagues;	
		leagues = ArrayUtil.prepend(leagues, new ObjectContainer(-1,
				getString(R.string.league))); 
		leagueAdapter = new ObjectContainerAdapter(context, leagues); 
		leagueSpinner.setAdapter(leagueAdapter);

		// team spinner1
		teamSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_team);
		if (teamAdapter == null) {
			ObjectContainer[] clubs = dataSource.clubs;
			// Logs the club count loaded from the data source, before the placeholder is added.
			Log.w("ss", String.valueOf(clubs.length));
			clubs = ArrayUtil.prepend(clubs, new ObjectContainer(-1,
					getString(R.string.club))); 
			teamAdapter = new ObjectContainerAdapter(context, clubs); 
		}
		
		teamSpinner.setAdapter(teamAdapter);
		
		// position spinner
		positionSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_position);
		ObjectContainer[] positions = baseData.GetPositions(context);	
		positions = ArrayUtil.prepend(positions, new ObjectContainer(-1,
				getString(R.string.position))); 
		positionAdapter = new ObjectContainerAdapter(context, positions); 
		positionSpinner.setAdapter(positionAdapter);
		
		// skillfrom spinner
		skillFromSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_skillfrom);
		// The from and to spinners share one array. Selecting position 4 on the "to" spinner picks
		// key 5, so the default range is 1 to 5.
		ObjectContainer[] skillLevels = createSkillLevels();
		skillFromAdapter = new ObjectContainerAdapter(context, skillLevels); 
		skillFromSpinner.setAdapter(skillFromAdapter);
		
		// skillto spinner
		skillToSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_skillto);
		skillToAdapter = new ObjectContainerAdapter(context, skillLevels);
		skillToSpinner.setAdapter(skillToAdapter);
		skillToSpinner.setSelection(4);
		
		// wfrom spinner
		weakFootFromSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_weakfootfrom);	
		// Weak foot uses its own fresh array from createSkillLevels, with the same 1 to 5 default
		// range set below.
		ObjectContainer[] weakFootLevels = createSkillLevels();
		weakFootFromAdapter = new ObjectContainerAdapter(context, weakFootLevels); 
		weakFootFromSpinner.setAdapter(weakFootFromAdapter);
		
		// wsto spinner
		weakFootToSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_weakfootto);	
		weakFootToAdapter = new ObjectContainerAdapter(context, weakFootLevels); 	
		weakFootToSpinner.setAdapter(weakFootToAdapter);
		weakFootToSpinner.setSelection(4);
		
		// foot spinner
		footSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_foot);
		// Key 0 is the heading entry here, not -1; keys 1 and 2 are left and right.
		ObjectContainer[] feet = new ObjectContainer[] {
		        new ObjectContainer(0, getString(R.string.playerdisplay_foot)),
		        new ObjectContainer(1, getString(R.string.left)),
		        new ObjectContainer(2, getString(R.string.right))
		};
			
		footAdapter = new ObjectContainerAdapter(context, feet); 
		footSpinner.setAdapter(footAdapter);
		
		// special filter spinner
		specialFilterSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_specialfilter);
		if (specialFilterAdapter == null) {
			// Built once per fragment instance, like teamAdapter; its heading entry uses the
			// order-by label.
			ObjectContainer[] specialFilters = baseData.GetSpecialfilter(context, true);
			specialFilters = ArrayUtil.prepend(specialFilters, new ObjectContainer(-1,
					getString(R.string.orderby))); 
			specialFilterAdapter = new ObjectContainerAdapter(context, specialFilters); 
		}

		specialFilterSpinner.setAdapter(specialFilterAdapter);
		wrDefenseSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_wrdefense);			
		// Work-rate keys run 3 high, 2 medium, 1 low, with -1 as the heading. The offensive list
		// below uses the same keys.
		ObjectContainer[] wrDefenseLevels = new ObjectContainer[] {
				new ObjectContainer(-1, getString(R.string.wrdef)),
				new ObjectContainer(3, getString(R.string.wrdefabbr) + ": " + getString(R.string.high)),
				new ObjectContainer(2, getString(R.string.wrdefabbr) + ": " + getString(R.string.medium)),
				new ObjectContainer(1, getString(R.string.wrdefabbr) + ": " + getString(R.string.low))
		};
		wrDefenseAdapter = new ObjectContainerAdapter(context, wrDefenseLevels); 
		wrDefenseSpinner.setAdapter(wrDefenseAdapter);
	
		wrOffenseSpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_wroffense);
		ObjectContainer[] wrOffenseLevels = new ObjectContainer[] {
				new ObjectContainer(-1, getString(R.string.wroff)),
				new ObjectContainer(3, getString(R.string.wroffabbr) + ": " + getString(R.string.high)),
				new ObjectContainer(2, getString(R.string.wroffabbr) + ": " + getString(R.string.medium)),
				new ObjectContainer(1, getString(R.string.wroffabbr) + ": " + getString(R.string.low))
		};
		wrOffenseAdapter= new ObjectContainerAdapter(context, wrOffenseLevels);
		wrOffenseSpinner.setAdapter(wrOffenseAdapter);
		rootView.findViewById(R.id.detailsearchLayout).requestFocus();
		// Listeners are attached only after every adapter is in place, so any callback that reads
		// the other spinners finds them filled.
		positionSpinner.setOnItemSelectedListener(new SpecialFilterSelectionListener(this));
	
		gkSpinner.setOnItemSelectedListener(new OrderBySelectionListener(this));
		leagueSpinner.setOnItemSelectedListener(new LeagueSelectionListener(this));
		specialCardTypeSpinner.setOnItemSelectedListener(new FilterSelectionListener(this));
		Button btn = (Button) rootView.findViewById(R.id.btn_search);
		btn.setOnClickListener(new DetailSearchClickListener(this));
		Log.w("dur3", timer.stop());
		// A clickable root consumes touches, so they do not fall through to views layered beneath
		// this fragment.
		rootView.setClickable(true);
		return rootView;
	}
	
	/**
	 * Returns a new array on each call, with keys 1 to 5 labelled by the same digits.
	 */
	private static ObjectContainer[] createSkillLevels() {		
		return new ObjectContainer[] {
		        new ObjectContainer(1, "1"),
		        new ObjectContainer(2, "2"),
		        new ObjectContainer(3, "3"),
		        new ObjectContainer(4, "4"),
		        new ObjectContainer(5, "5")
		       
		};
	}
}
