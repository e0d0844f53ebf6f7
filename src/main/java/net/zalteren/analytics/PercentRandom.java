/*
 * Extends Random with nextPercent, which draws uniformly from 1 to 100 inclusive.
 */
package net.zalteren.analytics;

import java.util.Random;

public final class PercentRandom extends Random{
	
	public final int nextPercent(){
		return this.nextInt(100)+1;
	}
	
}
