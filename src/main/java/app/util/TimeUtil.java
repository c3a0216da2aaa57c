package app.util;

public class TimeUtil {
	public static Long getTimestamp(){
		Long tsLong = System.currentTimeMillis()/1000;
		return tsLong;
	}
}
