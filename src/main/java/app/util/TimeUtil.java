/*
 * Returns the current Unix time in whole seconds, truncating milliseconds.
 */
package app.util;

public class TimeUtil {
	public static Long getTimestamp(){
		return System.currentTimeMillis()/1000;
	}
}
