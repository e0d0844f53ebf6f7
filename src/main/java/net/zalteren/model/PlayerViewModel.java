/*
 * Plain holder of display-ready player values. It carries text for name, club, league, position,
 * nation, foot and attribute labels. It also holds numeric price range, price age in days, player
 * age and skill count. It has no behavior.
 */
package net.zalteren.model;

public class PlayerViewModel 
{
	public long ResId;
	public String DisplaySearchName;
	public String Club;
	public String League;
	public String Position;
	public String Nation;
	public int NationId;
	public int Height;
	public String Foot;
	public String Attr1Key;
	public String Attr2Key;
	public String Attr3Key;
	public String Attr4Key;
	public String Attr5Key;
	public String Attr6Key;
	public String Min3Sk;
	public String Price;
	public String PriceLastUpdate;
	public int PriceValue;
	public int PriceAgeInDays;
	public int PriceRangeFrom;
	public int PriceRangeTo;
	public String EncryptedId;
	public int Age;
	public int SkCnt;
}
