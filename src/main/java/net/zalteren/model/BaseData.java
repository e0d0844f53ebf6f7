/*
 * Turns lookup lists for nations, leagues, teams, levels, special filters and positions into
 * ObjectContainer arrays of id and localized label. Each Get method first stores the passed
 * Context in ctx, because GetObjectContainer reads that field rather than taking a parameter.
 * Labels come from PlayerHelper.getLocalizedString with a key made of a prefix and the id. For
 * example, league id 13 gives the key "league.13". Nations, leagues and teams are sorted
 * alphabetically by label through ObjectContainer.compareTo, while levels, special filters and
 * positions keep list order.
 */
package net.zalteren.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zalteren.analytics.PlayerHelper;

public class BaseData 
{
	public ArrayList<Teams> Teams;
	public ArrayList<Leagues> Leagues;
	public ArrayList<Level> Level;
	public List<Integer> Nations;
	
	public ArrayList<Specialfilter> Specialfilter;
	public ArrayList<Positions> Positions;
	
	public Context ctx;
	
	public ObjectContainer[] GetNations(Context cont) {
		this.ctx = cont;
		
		// The array is sized to the list, and i only advances after a successful entry, so a
		// failing entry lets the next one take its slot and leaves trailing slots null.
		ObjectContainer[] objectContainers = new ObjectContainer[this.Nations.size()];	
		int i = 0;
		for(Integer nationId : this.Nations){
			try{
				ObjectContainer objectContainer = new ObjectContainer();
				objectContainers[i] = objectContainer;
				objectContainers[i].Key = nationId.intValue();
				objectContainers[i].Value = PlayerHelper.getLocalizedString("nation." + nationId, this.ctx);		
				i++;
			}
			catch(Exception ex){}
		}
		Arrays.sort(objectContainers);
		return objectContainers;
	}
	
	/**
	 * Returns a fixed nine-slot array whose unused slots stay null; if more than nine filters
	 * pass, the out-of-range write is caught and the array holds the first nine. In goalkeeper
	 * mode it keeps filters whose Property lacks "attributes.gk"; otherwise it keeps those lacking
	 * "attributes.Attr".
	 */
	public ObjectContainer[] GetSpecialfilter(Context cont, boolean isGK) {
		this.ctx = cont;
		int i = 0;
		ObjectContainer[] objectContainers = new ObjectContainer[9];
		
		try
		{
			for(Specialfilter sf : this.Specialfilter) 
			{
				if(isGK && !sf.Property.contains("attributes.gk"))
				{
					ObjectContainer objectContainer = new ObjectContainer();
					objectContainers[i] = objectContainer;
					objectContainers[i].Key = sf.Id;
					objectContainers[i].Value = PlayerHelper.getLocalizedString(sf.Property, this.ctx);
					i++;
				}
				else if(!isGK && !sf.Property.contains("attributes.Attr"))
				{
					ObjectContainer objectContainer = new ObjectContainer();
					objectContainers[i] = objectContainer;
					objectContainers[i].Key = sf.Id;
					objectContainers[i].Value = PlayerHelper.getLocalizedString(sf.Property, this.ctx);
					i++;
				}
			}
		}
		catch(Exception ex){}
		return objectContainers;
	}
	
	public ObjectContainer[] GetLevel(Context cont) {
		this.ctx = cont;
		int i = 0;
		// Fixed at three slots; a fourth level would end the loop through the caught exception,
		// keeping the first three.
		ObjectContainer[] objectContainers = new ObjectContainer[3];		
		try
		{
			for(Level level : this.Level) 
			{
				ObjectContainer objectContainer = new ObjectContainer();
				objectContainers[i] = objectContainer;
				objectContainers[i].Key = level.Id;
				objectContainers[i].Value = PlayerHelper.getLocalizedString(level.Property, this.ctx);
				i++;
			}
		}
		catch(Exception ex){}
		return objectContainers;
	}
	
	public ObjectContainer[] GetLeagues(Context cont) {
		this.ctx = cont;
		int i = 0;
		ObjectContainer[] objectContainers = new ObjectContainer[this.Leagues.size()];
		for(Leagues league : this.Leagues){
			try{
				objectContainers[i] = GetObjectContainer(league.LeagueId, "league.");
				i++;
			}
			catch(Exception ex){}
		}
		Arrays.sort(objectContainers);
		return objectContainers;
	}
	
	public ObjectContainer[] GetTeams(Context cont) {
		this.ctx = cont;
		int i = 0;
		ObjectContainer[] objectContainers = new ObjectContainer[this.Teams.size()];
		for(Teams team : this.Teams){
			try{
				objectContainers[i] = GetObjectContainer(team.TeamId, "team.");
				i++;
			}
			catch(Exception ex){}
		}
		Arrays.sort(objectContainers);
		return objectContainers;
	}
	
	/**
	 * Positions with Id up to 4 get a localized label and the others use the raw Position text;
	 * the result is not sorted.
	 */
	public ObjectContainer[] GetPositions(Context cont) 
	{
		this.ctx = cont;
		int i = 0;
		ObjectContainer[] objectContainers = new ObjectContainer[this.Positions.size()];
		for(Positions position : this.Positions) 
		{
			try
			{
				ObjectContainer oc = new ObjectContainer();
				oc.Key = position.Id;
				
				// only the first positions are localized, the rest are shown as they are
				if(position.Id <= 4)
				{
					oc.Value = PlayerHelper.getLocalizedString(position.Position, this.ctx);
				}
				else
				{
					oc.Value = position.Position;
				}
				objectContainers[i] = oc;
				i++;
			}
			catch(Exception ex)
			{
				
			}
		}
		return objectContainers;	
	}
	
	/**
	 * Builds the key from prefix and id, so "team." and 7 give "team.7"; it uses the ctx field, so
	 * callers must set it first.
	 */
	public ObjectContainer GetObjectContainer(int id, String property) {
		ObjectContainer obj = new ObjectContainer();
		obj.Key = id;
		obj.Value = PlayerHelper.getLocalizedString(property + id, ctx);
		return obj;
	}
	
	/**
	 * Collects only teams of the given league into a growable list, so the result has no null
	 * slots; an exception stops the scan but keeps the teams gathered so far.
	 */
	public ObjectContainer[] GetTeamsBySelectedLeagueId(Context cont, int selectedLeagueId){
		this.ctx = cont;
		ArrayList<ObjectContainer> teams = new ArrayList<ObjectContainer>();
		try{
			for(Teams team : this.Teams) 
			{
				if(team.LeagueId == selectedLeagueId)
				{
					teams.add(new ObjectContainer(team.TeamId, PlayerHelper.getLocalizedString("team." + team.TeamId, this.ctx)));
				}
			}
		}
		catch(Exception ex){}
		ObjectContainer[] teamsArr = teams.toArray(new ObjectContainer[teams.size()]);
		Arrays.sort(teamsArr);
		return teamsArr;
	}

	public class Leagues 
	{
		public int LeagueId;
	}

	public class Level 
	{	
		public int Id;
		public String Property;
	}

	public class Positions 
	{	
		public int Id;
		public String Position;
	}

	public class Specialfilter
	{	
		public int Id; 
		public String Property;
	}

	public class Teams 
	{
		public int TeamId;
		public int LeagueId;
	}
}
