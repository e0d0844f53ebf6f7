/*
 * Builds a new array one slot longer than the input, with the element first and the originals
 * shifted one place right, using the input's runtime component type.
 */
package net.zalteren.analytics;

import java.lang.reflect.Array;

public final class ArrayUtil {
	
	@SuppressWarnings("unchecked")
	public static <T> T[] prepend(T[] arr, T element) 
	{
	    final int N = arr.length;
	    T[] result = (T[]) Array.newInstance(arr.getClass().getComponentType(), N + 1);
	    System.arraycopy(arr, 0, result, 1, N);
	    result[0] = element;
	    return result;
	}
	
}
