/*
 * Measures wall-clock milliseconds between start and stop and returns them as text like "(250
 * ms)"; without a prior start, the difference is taken from zero.
 */
package net.zalteren.analytics;

import java.util.Calendar;

public final class Stopwatch
{
	private long startMillis;

	public final void start(){
		startMillis = 0;
		startMillis = Calendar.getInstance().getTimeInMillis();
	}

	public final String stop(){
		long endMillis = Calendar.getInstance().getTimeInMillis();
		long diff = endMillis - startMillis;
		String result = "(" + diff + " ms)"; 
		startMillis = 0;
		return result;
	}
}
