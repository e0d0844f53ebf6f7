/*
 * Turns the detail search form into an SQL where and order-by string, then opens the result
 * screen. On click it hides the keyboard and reads each spinner's selected ObjectContainer and the
 * numeric text fields. It adds one condition per active filter to a list and joins them with
 * "and". It then appends the legend exclusion and the sort order, and passes the string in a
 * Bundle to a new DetailSearchResultActivity shown through MainContainerActivity.switchContent.
 * All input is read from the DetailSearchActivity given at construction, so its views and adapters
 * must already exist.
 */
package net.zalteren.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import net.zalteren.R;
import net.zalteren.analytics.ScreenName;
import net.zalteren.analytics.Tracker;
import net.zalteren.constants.CardVersion;
import net.zalteren.model.ObjectContainer;
import net.zalteren.settings.AppSettings;

final class DetailSearchClickListener implements View.OnClickListener {
	DetailSearchActivity activity;
	DetailSearchClickListener(DetailSearchActivity callingActivity) {
		activity = callingActivity;
	}
	@Override
	public final void onClick(final View view) {
		
			// Hides the autocomplete dropdown and the soft keyboard first; any exception here is
			// ignored so the search still runs.
			try
			{
				final InputMethodManager imm = 
						(InputMethodManager)activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm!=null) {
					final AutoCompleteTextView autocomp = (AutoCompleteTextView)activity.rootView.findViewById(R.id.actv_playersearch);
					autocomp.dismissDropDown();
					imm.hideSoftInputFromWindow(autocomp.getWindowToken(), 0);
				}
			}
			catch (final Exception e) { }
			
			// Each spinner's selected item id is cast to int and handed to its adapter's
			// getContainer. Key drives the filters, and Value holds text such as a position name
			// or a number.
			final ObjectContainer clubObj = activity.teamAdapter.getContainer((int)activity.teamSpinner.getSelectedItemId());
			final ObjectContainer nationObj = activity.nationAdapter.getContainer((int)activity.nationSpinner.getSelectedItemId());
			final ObjectContainer leagueObj = activity.leagueAdapter.getContainer((int)activity.leagueSpinner.getSelectedItemId());
			final ObjectContainer positionObj = activity.positionAdapter.getContainer((int)activity.positionSpinner.getSelectedItemId());
			final ObjectContainer footObj = activity.footAdapter.getContainer((int)activity.footSpinner.getSelectedItemId());
			final ObjectContainer specialFilterObj = activity.specialFilterAdapter.getContainer((int)activity.specialFilterSpinner.getSelectedItemId());
			final ObjectContainer levelObj = activity.levelAdapter.getContainer((int)activity.levelSpinner.getSelectedItemId());
			final ObjectContainer specialCardObj = activity.specialCardAdapter.getContainer((int)activity.specialCardTypeSpinner.getSelectedItemId());
			final ObjectContainer specialCardEditionObj = activity.ifEditionAdapter.getContainer((int)activity.ifEditionSpinner.getSelectedItemId());
			final ObjectContainer gkObj = activity.gkAdapter.getContainer((int)activity.gkSpinner.getSelectedItemId());
			final ObjectContainer wrDefenseObj = activity.wrDefenseAdapter.getContainer((int)activity.wrDefenseSpinner.getSelectedItemId());
			final ObjectContainer wrOffenseObj = activity.wrOffenseAdapter.getContainer((int)activity.wrOffenseSpinner.getSelectedItemId());
			
			// readIntField returns 0 for blank or unparsable text, and every range check below
			// uses > 0, so 0 means no bound.
			final int priceMin = readIntField(R.id.priceMin);
			final int priceMax = readIntField(R.id.priceMax);
			final int ratingFrom = readIntField(R.id.ratingFrom);
			final int ratingTo = readIntField(R.id.ratingTo);
			final int heightFrom = readIntField(R.id.heightFrom);
			final int heightTo = readIntField(R.id.heightTo);
			final int ageFrom = readIntField(R.id.ageFrom);
			final int ageTo = readIntField(R.id.ageTo);
			
			final ObjectContainer skillFromObj = activity.skillFromAdapter.getContainer((int)activity.skillFromSpinner.getSelectedItemId());
			final ObjectContainer skillToObj = activity.skillToAdapter.getContainer((int)activity.skillToSpinner.getSelectedItemId());
			final ObjectContainer wFFromObj = activity.weakFootFromAdapter.getContainer((int)activity.weakFootFromSpinner.getSelectedItemId());
			final ObjectContainer wFToObj = activity.weakFootToAdapter.getContainer((int)activity.weakFootToSpinner.getSelectedItemId());
			
			final String sFrom = skillFromObj.Value;
			final String sTo = skillToObj.Value;
			final String wFFrom = wFFromObj.Value;
			final String wFTo = wFToObj.Value;
			
			final AppSettings settings = new AppSettings(activity.context);
			// The platform id is used only at the end: any value other than 2 excludes legend
			// cards.
			int filter = settings.getPlatformId();
			
			
			
			final ArrayList<String> whereclause = new ArrayList<String>();
			
			// Club, nation and league use > 0, so Key 0 means no filter.
			if (clubObj.Key > 0) {
				whereclause.add("plr.ClubId = " + clubObj.Key);
			}
			if (nationObj.Key > 0) {
				whereclause.add("plr.NationId = " + nationObj.Key);
			}
			if (leagueObj.Key > 0) {
				whereclause.add("plr.LeagueId = " + leagueObj.Key);
			}
			
			// Special card type uses > -1, so Key 0 is itself a filterable type. An edition with
			// Key > 0 is added only when the type equals CardVersion.IF.
			if (specialCardObj.Key > -1) {
				whereclause.add("plr.SpecialCardTypeId = " + specialCardObj.Key);
				if (specialCardObj.Key == CardVersion.IF.getCode()) {
					if (specialCardEditionObj.Key > 0) {
						whereclause.add("EditionId = " + specialCardEditionObj.Key);	
					}
				}
			}
			
			if (footObj.Key > 0) {
				// Key 1 is Left and 2 is Right; any other positive key adds no foot condition.
				if (footObj.Key == 1) {
					whereclause.add("plr.PreferredFoot = 'Left'");
				}
				if (footObj.Key == 2) {
					whereclause.add("plr.PreferredFoot = 'Right'");
				}
			}
			// Work-rate filters also accept rows stored as 0; for example, Key 2 gives (plr.WrOff
			// = 2 or plr.WrOff = 0).
			if (wrOffenseObj.Key > -1) {
				whereclause.add("(plr.WrOff = " + wrOffenseObj.Key + " or plr.WrOff = 0)");
			}
			if (wrDefenseObj.Key > -1) {
				whereclause.add("(plr.WrDef = " + wrDefenseObj.Key + " or plr.WrDef = 0)");
			}
			
			// Added unconditionally, so the list is never empty and the joins below always have a
			// first clause.
			whereclause.add("plr.IsGk = " + gkObj.Key);
			
			// Position is ignored when the goalkeeper Key is 1. Keys 1 and 6 both map to the gk
			// zone, and unlisted keys match PreferredPosition against the container's Value text.
			if ((positionObj.Key > 0) && (gkObj.Key != 1)) {
				String whereposition = "";
				switch((int)positionObj.Key) {
				case 1: // goalkeeper
				case 6:
					whereposition += "plr.ZonePosition = 'gk'";
					break;
				case 2: // defense
					whereposition += "plr.ZonePosition = 'defense'";
					break;
				case 3: // midfield
					whereposition += "plr.ZonePosition = 'midfield'";
					break;
				case 4: // attack
					whereposition += "plr.ZonePosition = 'attacker'";
					break;
				case 36: // striker
					whereposition += "plr.PreferredPosition in ('CF', 'ST')";
					break;
				case 31: // right winger
					whereposition += "plr.PreferredPosition in ('RM', 'RF', 'RW')";
					break;
				case 30: // left winger
					whereposition += "plr.PreferredPosition in ('LM', 'LF', 'LW')";
					break;
				case 35: // central midfielder
					whereposition += "plr.PreferredPosition in ('CM', 'CAM')";
					break;
				case 34: // defensive midfielder
					whereposition += "plr.PreferredPosition in ('CDM', 'CM')";
					break;	
				case 33: // right defender
					whereposition += "plr.PreferredPosition in ('RB', 'RWB')";
					break;
				case 32: // left defender
					whereposition += "plr.PreferredPosition in ('LB', 'LWB')";
					break;
				default:
					whereposition += "plr.PreferredPosition = '" + positionObj.Value + "'";
				}
				whereclause.add(whereposition);
			}
			
			if (levelObj.Key > 0) {
				whereclause.add("plr.CardtypeId = " + levelObj.Key);
			}
			// Each side of a range is added on its own, so one-sided ranges work. Price compares
			// prz.MinBin and rating compares plr.Ges.
			if (priceMin > 0) {
				whereclause.add("prz.MinBin >=" + priceMin);
			}
			if (priceMax > 0) {
				whereclause.add("prz.MinBin <=" + priceMax);
			}
			if (ratingFrom > 0) {
				whereclause.add("plr.Ges >=" + ratingFrom);
			}
			if (ratingTo > 0) {
				whereclause.add("plr.Ges <=" + ratingTo);
			}
			if (heightFrom > 0) {
				whereclause.add("plr.Height >=" + heightFrom);
			}
			if (heightTo > 0) {
				whereclause.add("plr.Height <=" + heightTo);
			}
			// 31536000000 ms = 365 days
			if (ageFrom > 0) {
				// Ages become millisecond cutoffs: ageFrom 20 gives Birthday <= now -
				// 630720000000. The long literal keeps the product from int overflow.
				whereclause.add("plr.Birthday <=" + (System.currentTimeMillis() - (ageFrom * 31536000000L))); 
			}
			if (ageTo > 0) {
				// ageTo is incremented so the upper year is inclusive: ageTo 25 gives Birthday >=
				// now - 26 × 31536000000, admitting players not yet 26.
				whereclause.add("plr.Birthday >=" + (System.currentTimeMillis() - ((ageTo + 1) * 31536000000L)));
			}
			
			// These parse the spinner Value strings, so those must be numeric; a
			// NumberFormatException would leave onClick before anything is shown.
			final int sFromInt = Integer.parseInt(sFrom);
			final int sToInt = Integer.parseInt(sTo);
			final int wFFromInt = Integer.parseInt(wFFrom);
			final int wFToInt = Integer.parseInt(wFTo);
			
			// Only bounds that narrow the default 1 to 5 range are added, and rows with 0 pass.
			// For example, skill from 3 adds (plr.Skill >=3 or plr.Skill = 0).
			if (sFromInt > 1) { 
				whereclause.add("(plr.Skill >="+ sFrom +" or plr.Skill = 0)");
			}
			if (sToInt < 5) {
				whereclause.add("(plr.Skill <="+(sToInt)+" or plr.Skill = 0)");
			}
			if (wFFromInt > 1) {
				whereclause.add("(plr.Weakfoot >="+(wFFromInt)+" or plr.Weakfoot = 0)");
			}
			if (wFToInt < 5) {
				whereclause.add("(plr.Weakfoot <="+(wFToInt)+" or plr.Weakfoot = 0)");
			}
			// Builds "where c1 and c2 ..." with a trailing space after each clause, so the legend
			// filter can follow with a leading "and".
			String sqlquery = "where ";
			Boolean first = true;
			
			for (final String str : whereclause) {
				if (first) {
					sqlquery += str + " ";
					first = false;
				}
				else {
					sqlquery += "and " + str + " ";
				}
			}
			
			if (filter != 2) {
				sqlquery += "and plr.SpecialCardTypeId <> " + CardVersion.LEGEND.getCode(); // remove legends
			}	
					
			sqlquery += " order by ";
			
			// Sort keys 1–6 map to plr.Attr1–Attr6, 7 to Birthday, 8 to Height and 9 to MinBin,
			// all descending. For example, key 3 yields "order by plr.Attr3 desc, plr.Ges desc".
			if ((specialFilterObj.Key > 0) && (specialFilterObj.Key < 7)) {
				sqlquery += "plr.Attr" + specialFilterObj.Key + " desc, ";
			}
			if (specialFilterObj.Key == 7) {
				sqlquery += "plr.Birthday desc, ";
			}
			if (specialFilterObj.Key == 8) {
				sqlquery += "plr.Height desc, ";
			}
			if (specialFilterObj.Key == 9) {
				sqlquery += "prz.MinBin desc, ";
			}
			
			// plr.Ges desc always comes last: it is the sole order when no sort key applies and
			// the tie-breaker otherwise.
			sqlquery += "plr.Ges desc";
			
			Log.w("sql qry: ", sqlquery);
			
			if (sqlquery == null || sqlquery.equals(null)) {
				Toast.makeText(activity.context, "Error", Toast.LENGTH_SHORT).show();
				return;
			}
			final Bundle bundle = new Bundle();
			bundle.putString("sqlstring", sqlquery);
			// The sort attribute id and its label go into the bundle only when a sort key above 0
			// was chosen.
			if (specialFilterObj.Key > 0) {
				bundle.putInt("specialfilterAttrId", (int)specialFilterObj.Key);
				bundle.putString("specialfilterValue", specialFilterObj.Value);
			}
			
			Tracker.trackScreen(ScreenName.DetailSearch);
			
			// The host must be a MainContainerActivity, or the cast throws.
			final MainContainerActivity mainActivity = (MainContainerActivity)activity.getActivity();
            mainActivity.setContentIndex(100);
            final DetailSearchResultActivity frag = new DetailSearchResultActivity();
            frag.setArguments(bundle);
            mainActivity.switchContent(frag);
		
	}
	
	/**
	 * Reads an EditText by id as an int. Blank text skips parsing, and any parse failure, such as
	 * "12a" or an out-of-range number, leaves the result at 0.
	 */
	private int readIntField(int viewId) {
		int result = 0;
		final String val = ((EditText)activity.rootView.findViewById(viewId)).getText().toString();
		if (!val.equals("")) {
			try {
				result = Integer.parseInt(val);
			}
			catch (final Exception e) { }
		}
		return result;
	}
}
