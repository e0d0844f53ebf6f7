/*
 * Pairs a numeric Key with a display Value and orders instances by Value in natural String order,
 * which the Arrays.sort calls in BaseData rely on.
 */
package net.zalteren.model;

public class ObjectContainer implements Comparable<ObjectContainer> 
{
	public long Key;
	public String Value;
    
    public ObjectContainer(long key, String value) {
		this.Key = key;
		this.Value = value;
	}
    
    public ObjectContainer() {}

    @Override
	public int compareTo(ObjectContainer another) {
		return this.Value.compareTo(another.Value);
	}
}
