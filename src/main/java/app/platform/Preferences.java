/*
 * A named key-value store of booleans, integers, longs and strings. Each getter takes a default
 * for keys with no stored value, and flush persists pending writes.
 */
package app.platform;

public abstract interface Preferences {

	boolean getBoolean (String key, boolean defValue);

	long getLong (String key, long defValue);

	String getString (String key, String defValue);

	int getInteger (String key, int defValue);

	void putInteger (String key, int val);

	void putBoolean (String key, boolean val);

	void putLong (String key, long val);

	void putString (String key, String val);

	void flush ();
}
