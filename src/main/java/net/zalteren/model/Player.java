/*
 * Holds one player's card data, maps its card type to display colors and binds its fields into an
 * insert statement. The color methods first compare SpecialCardTypeId with CardVersion codes. Only
 * when no special type matches do they fall back to CardtypeId rarity: gold, silver or bronze.
 * SetValuesForInsert binds by fixed position, so the target columns must follow indices 1 to 32.
 */
package net.zalteren.model;

import android.database.DatabaseUtils;

import java.util.ArrayList;

import net.zalteren.constants.CardVersion;
import net.zalteren.constants.ColorPalette;
import net.zalteren.constants.GradientPalette;
import net.zalteren.constants.Rarity;

public class Player 
{
	public long ResourceId;
	public String EncryptedId;
	public String DisplaySearchName;
	public String CleanName;
	public int IsSpecial;
	public int Ges;
	public int Attr1;
	public int Attr2;
	public int Attr3;
	public int Attr4;
	public int Attr5;
	public int Attr6;
	
	public int Height;
	public int WeakFoot;
	public int WrOff;
	public int WrDef;
	public int Skill;
	public int IsProPlayer;
	public int OtherVersions;
	public long Birthday;
	
	public int LeagueId;
	public int ClubId;
	public int NationId;
	public String PreferredFoot;
	public String PreferredPosition;
	public int IsGk;
	public int CardtypeId;
	public int EditionId;
	public String ZonePosition;
	public int BaseId;
	public int IsIf;
	public int SpecialCardTypeId;
	
	public ArrayList<Price> Prices;	
	public Price SelectedPriceObj;
	
	public String SpecialFilterContent = null;
	
	/**
	 * CleanName starts empty, so SetValuesForInsert skips column 19 unless a name is set later.
	 */
	public Player()
	{
		this.CleanName = "";
	}
	
	/**
	 * IF cards use the second entry of the dark gradient; all others use entry 0 of whatever
	 * GetBackgroundColor picks.
	 */
	public int GetBackgroundColorForPlayerListView()
	{
		 if(this.SpecialCardTypeId == CardVersion.IF.getCode())
		 {
			 return GradientPalette.dark[1];
		 }
		 else
		 {
			 return this.GetBackgroundColor(0);
		 }
	}
	
	/**
	 * Returns an empty string for code 0 or UNKNOWN; otherwise it returns the CardVersion's
	 * toString for the code.
	 */
	public String GetSpecialCardType()
	{
		if(this.SpecialCardTypeId != 0 && this.SpecialCardTypeId != CardVersion.UNKNOWN.getCode())
		{
			return CardVersion.fromCode(this.SpecialCardTypeId).toString();
		}
		else
		{
			return "";
		}
	} 
	
	/**
	 * pos indexes the chosen gradient array. The result is 0 when neither a listed special type
	 * nor a known rarity matches, for example special type 0 with a CardtypeId outside gold,
	 * silver and bronze.
	 */
	public int GetBackgroundColor(int pos)
	{
		if( this.SpecialCardTypeId == CardVersion.IF.getCode())
		{
			return GradientPalette.dark[pos];
		}
		
		else if( this.SpecialCardTypeId == CardVersion.MOTM.getCode())
		{
			return GradientPalette.orange[pos];
		}
		
		else if( this.SpecialCardTypeId == CardVersion.TOTY.getCode() || this.SpecialCardTypeId == CardVersion.TOTS.getCode())
		{
			return GradientPalette.blue[pos];
		}

		else
		{
			if(this.CardtypeId == Rarity.GOLD.getValue())
			{
				return GradientPalette.gold[pos];
			}
			else if(this.CardtypeId == Rarity.SILVER.getValue())
			{
				return GradientPalette.silver[pos];
			}
			else if(this.CardtypeId == Rarity.BRONZE.getValue())
			{
				return GradientPalette.bronze[pos];
			}
		}
		
		return 0;
	}
	
	public int GetForegroundTextColor()
	{
		 if(this.SpecialCardTypeId == CardVersion.IF.getCode())
		 {
			 return ColorPalette.white;
		 }
		 else
		 {
			 return ColorPalette.black;
		 }
	}
	
	/**
	 * Only IF cards get a rarity-tinted name color from gradient entry 1; an IF card of another
	 * rarity and every non-IF card get white.
	 */
	public int GetForegroundTextColorDisplayName()
	{
		 if(this.SpecialCardTypeId == CardVersion.IF.getCode())
		 {
			 if(this.CardtypeId == Rarity.GOLD.getValue())
			 {
				 return GradientPalette.gold[1];
			 }
			 else if(this.CardtypeId == Rarity.SILVER.getValue())
			 {
				 return GradientPalette.silver[1];
			 }
			 else if(this.CardtypeId == Rarity.BRONZE.getValue()) 
			 {
				 return GradientPalette.bronze[1];
			 }
			 
			 return ColorPalette.white;
		 }
		 else
		 {		
			 return ColorPalette.white;
		 }
	}
	
	/**
	 * Binds each field to a positional column and returns the same helper; executing the insert is
	 * left to the caller.
	 */
	public DatabaseUtils.InsertHelper SetValuesForInsert(DatabaseUtils.InsertHelper ih) 
	{
		// Insert all properties with values
    	ih.bind(1, this.ResourceId);
    	ih.bind(2, this.DisplaySearchName);
    	ih.bind(3, this.IsSpecial);
    	ih.bind(4, this.Ges);
		ih.bind(5, this.Attr1);
		ih.bind(6, this.Attr2);
    	ih.bind(7, this.Attr3);
    	ih.bind(8, this.Attr4);
    	ih.bind(9, this.Attr5);
    	ih.bind(10, this.Attr6);
    	ih.bind(11, this.LeagueId);
       	ih.bind(12, this.ClubId);
    	ih.bind(13, this.NationId);
    	ih.bind(14, this.PreferredFoot);
    	ih.bind(15, this.PreferredPosition);
    	ih.bind(16, this.IsGk);
    	ih.bind(17, this.CardtypeId);
    	ih.bind(18, this.ZonePosition);
    	//19
    	if(this.CleanName != null && this.CleanName.length() > 0)
    	{
    		ih.bind(19, this.CleanName);
    	}
    	ih.bind(20, this.IsIf);
       	ih.bind(21, this.Height);       	
       	ih.bind(22, this.WeakFoot);  
       	ih.bind(23, this.WrOff);
       	ih.bind(24, this.WrDef);
       	ih.bind(25, this.Skill);
        ih.bind(26, this.EditionId);
        ih.bind(27, this.IsProPlayer);
        ih.bind(28, this.BaseId);
        ih.bind(29, this.OtherVersions);
        ih.bind(30, this.Birthday);
        ih.bind(31, this.SpecialCardTypeId);
        ih.bind(32, this.EncryptedId);
        return ih;
	}
}
