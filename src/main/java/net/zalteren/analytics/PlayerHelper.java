/*
 * Maps stored player data to display-ready values and loads static reference data. toViewModel
 * resolves league, club, nation, position, foot and attribute labels through getLocalizedString,
 * which turns missing string resources into empty text. It also formats the selected price with a
 * relative "ago" age and a whole-day age. loadBaseData parses a bundled JSON resource with Gson,
 * and buildContainers pairs each special card type id from PlayerDao with its CardVersion name.
 */
package net.zalteren.analytics;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.zalteren.R;
import net.zalteren.constants.CardVersion;
import net.zalteren.dao.PlayerDao;
import net.zalteren.model.BaseData;
import net.zalteren.model.ObjectContainer;
import net.zalteren.model.Player;
import net.zalteren.model.PlayerViewModel;

public final class PlayerHelper 
{

	public static String getLocalizedString(String key, Context context)
	{
		String rv = "";
		try 
		{
			// Looks up the fully qualified name "package:string/key", so the type and package
			// arguments are null; an unknown key gives id 0, getString then throws, and the catch
			// turns that into an empty result.
			int stringId = context.getResources().getIdentifier(context.getPackageName()+":string/" + key, null, null);
			rv = context.getResources().getString(stringId);
		}
		catch (Exception e) 
		{
			// missing resource yields an empty string
		}
		
		return rv;
	}

	public static PlayerViewModel toViewModel(Player source, Context context)
	{
        PlayerViewModel rv = new PlayerViewModel();		

		rv.ResId = source.ResourceId;	
		rv.DisplaySearchName = source.DisplaySearchName;
		rv.League = getLocalizedString("league." + source.LeagueId, context);
		rv.Club = getLocalizedString("team." + source.ClubId, context);
		rv.Nation = getLocalizedString("nation." + source.NationId, context); 
		rv.NationId = source.NationId;
		
		// An IsGk of 0 selects the field-player labels; any other value selects the goalkeeper set
		// under "attributes.gk.".
		String attributePrefix = source.IsGk == 0 ? "attributes." : "attributes.gk." ;
		
		rv.Attr1Key = getLocalizedString(attributePrefix + "Attr1", context);
		rv.Attr2Key = getLocalizedString(attributePrefix + "Attr2", context);
		rv.Attr3Key = getLocalizedString(attributePrefix + "Attr3", context);
		rv.Attr4Key = getLocalizedString(attributePrefix + "Attr4", context);
		rv.Attr5Key = getLocalizedString(attributePrefix + "Attr5", context);
		rv.Attr6Key = getLocalizedString(attributePrefix + "Attr6", context);
		

		String position = getLocalizedString("position."+ source.ZonePosition, context);
		rv.Position = position + " / " + source.PreferredPosition; 
		
		String foot = getLocalizedString("playerfoot."+ source.PreferredFoot, context);
		rv.Foot = foot;
		
		rv.Height = source.Height;
		
		rv.PriceValue = 0;
		rv.EncryptedId = source.EncryptedId;
		// daysSince counts whole 365-day periods, so Age holds that count since Birthday.
		rv.Age = DateUtil.daysSince(source.Birthday); 
	
		if (null != source.SelectedPriceObj)
		{
			// A MinBin of 0 shows the not-available text and leaves PriceLastUpdate,
			// PriceAgeInDays, SkCnt, Min3Sk and the range fields at their defaults.
			if (source.SelectedPriceObj.MinBin == 0)
			{
				rv.Price = context.getString(R.string.singleplayer_notavailable);
			}
			else
			{
				DecimalFormat formatter = new DecimalFormat();
				// DecimalFormat with no pattern uses the default locale's grouping, so 15000
				// becomes "15,000" in an English locale.
				rv.Price = "<b>" + formatter.format(source.SelectedPriceObj.MinBin) + " Coins</b>";
				long luLastUpdate = source.SelectedPriceObj.LastUpdate;

				long difference = Calendar.getInstance().getTimeInMillis() - luLastUpdate;
				String timeSinceLastUpdate = "unknown";

				// A last update in the future leaves the text as "unknown".
				if (difference >= 0)
				{
					// Peels off whole days, then hours, minutes and seconds from each remainder:
					// 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
					long days = TimeUnit.MILLISECONDS.toDays(difference);
					
					long differenceWithoutDays = difference-TimeUnit.DAYS.toMillis(days);
					long hours = TimeUnit.MILLISECONDS.toHours(differenceWithoutDays);
					long differenceWithoutDaysAndHours = differenceWithoutDays-TimeUnit.HOURS.toMillis(hours);
					long minutes = TimeUnit.MILLISECONDS.toMinutes(differenceWithoutDaysAndHours);
					long differenceWithoutDaysAndHoursAndMinutes = differenceWithoutDaysAndHours-TimeUnit.MINUTES.toMillis(minutes);
					long seconds = TimeUnit.MILLISECONDS.toSeconds(differenceWithoutDaysAndHoursAndMinutes);
					
					StringBuilder sb = new StringBuilder();
					
					// Only two units are shown, chosen by the largest nonzero one: days with
					// hours, else hours with minutes, else minutes with seconds. The sb.length()
					// checks make the branches exclusive, so the example above shows only 1 day
					// and 1 hour.
					if (days > 0){
						sb.append(days + " ");
						if (days == 1) { sb.append(context.getString(R.string.day)); } else { sb.append(context.getString(R.string.days)); }
						
						sb.append(", " + hours + " ");
						if (hours == 1)
							sb.append(context.getString(R.string.hour));
						else
							sb.append(context.getString(R.string.hours));
					}

					if (sb.length() == 0 && hours > 0){
						sb.append(hours + " ");
						if (hours == 1)
							sb.append(context.getString(R.string.hour));
						else
							sb.append(context.getString(R.string.hours));

						sb.append(", " + minutes + " ");
						if (minutes == 1)
							sb.append(context.getString(R.string.minute));
						else
							sb.append(context.getString(R.string.minutes));
					}

					if (sb.length() == 0){
						sb.append(minutes + " ");
						if (minutes == 1)
							sb.append(context.getString(R.string.minute));
						else
							sb.append(context.getString(R.string.minutes));

						// Seconds always use the plural string, even for 1.
						sb.append(", " + seconds + " " + context.getString(R.string.seconds));
					}
					
					// For German the "ago" word goes before the duration; every other language
					// appends it.
					if (Locale.getDefault().getLanguage().toLowerCase().equals("de")) { 
						sb.insert(0, context.getString(R.string.ago) + " ");
					} else {
						sb.append(" " + context.getString(R.string.ago));
					}
					
					timeSinceLastUpdate = sb.toString();
				}
				
				rv.PriceLastUpdate = timeSinceLastUpdate;
				
				luLastUpdate = source.SelectedPriceObj.LastUpdate;
				long currentTime = Calendar.getInstance().getTimeInMillis();
				Calendar gc1 = Calendar.getInstance(TimeZone.getDefault());
		        gc1.setTimeInMillis(luLastUpdate);
		        Calendar gc2 = Calendar.getInstance(TimeZone.getDefault());
		        gc2.setTimeInMillis(currentTime);
					
		        Date d1 = gc2.getTime();
		        Date d2 = gc1.getTime();
		        // Whole 24-hour periods from a fresh clock reading, truncated toward zero: 47
		        // hours gives 1, and a future update gives 0 or a negative value.
		        rv.PriceAgeInDays = (int) ((d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000));
		        rv.SkCnt = source.SelectedPriceObj.SkCnt;
		        rv.Min3Sk = source.SelectedPriceObj.Min3Sk;
				
				rv.PriceRangeFrom = source.SelectedPriceObj.PriceRangeFrom;
				rv.PriceRangeTo = source.SelectedPriceObj.PriceRangeTo;
			}

			// Set for every price object, so PriceValue is 0 when MinBin is 0, and also when there
			// is no price object at all.
			rv.PriceValue = source.SelectedPriceObj.MinBin;
		}

		return rv;		
	}
	
	public static BaseData loadBaseData(Context context)
	{
		BaseData rv = null;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
		    		context.getResources().openRawResource(R.raw.basedata)))) {
		    
			Gson gson = new Gson();		    		
			// Gson maps the JSON fields onto BaseData; any read or parse error leaves rv null, and
			// try-with-resources closes the reader either way.
			rv = gson.fromJson(reader, BaseData.class);			
		} catch (Exception e) {		
			// unreadable base data yields null
		}
		return rv;		
	}

	public static ArrayList<ObjectContainer> buildContainers(Context context)
	{
		ArrayList<ObjectContainer> rv = new ArrayList<ObjectContainer>();
		
		for (Integer cardVersionId : new PlayerDao(context).getSpecialCardTypeIds()){
			// Codes without a matching constant map to UNKNOWN, and the label is the constant's
			// name, so 11 gives "MOTM".
			CardVersion cv = CardVersion.fromCode(cardVersionId.intValue());
			rv.add(new ObjectContainer(cardVersionId.intValue(), cv.toString()));
		}

		return rv; 
	}
}
