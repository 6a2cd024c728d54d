/*
 * Holds one object set at construction and read through getValue; the no-argument constructor
 * leaves it null.
 */
package core;

public class ObjectHolder {
	private Object value;
	
	public ObjectHolder(Object initialValue) {
		value = initialValue;
	}
	
	public final Object getValue() { return value; }

	public ObjectHolder() {
	}
}
