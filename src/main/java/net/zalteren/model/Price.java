/*
 * Holds one price record tied to a player by ResourceId and platform by PlatformId, and binds it
 * into an insert statement.
 */
package net.zalteren.model;

import android.database.DatabaseUtils;

public class Price 
{
	public long ResourceId;
	public int PlatformId;
	public int MinBin;
	public int SkCnt;
	public String Min3Sk;
	public long LastUpdate;
	public int PriceRangeFrom;
	public int PriceRangeTo;
	
	/**
	 * Binding order differs from field order: LastUpdate goes to index 5 and Min3Sk to 6, so the
	 * insert's columns must follow these indices.
	 */
	public DatabaseUtils.InsertHelper SetValuesForInsert(DatabaseUtils.InsertHelper ih) 
	{
		// Insert all properties with values
    	ih.bind(1, this.ResourceId);
    	ih.bind(2, this.PlatformId);
		ih.bind(3, this.MinBin);
		ih.bind(4, this.SkCnt);
    	ih.bind(5, this.LastUpdate);
    	ih.bind(6, this.Min3Sk);
       	ih.bind(7, this.PriceRangeFrom);
    	ih.bind(8, this.PriceRangeTo);    	
        return ih;
	}
}
