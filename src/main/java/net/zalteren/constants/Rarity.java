/*
 * Orders card rarities with values 1 to 3, bronze lowest and gold highest.
 */
package net.zalteren.constants;

public enum Rarity {
	BRONZE(1),
	SILVER(2),
	GOLD(3);
	
	private final int value;
	
	public final int getValue() {
		return this.value;
	}
	
	private Rarity(int value){
		this.value = value;
	}
}
