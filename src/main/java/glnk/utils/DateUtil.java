package glnk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
	/**
	 * Parses a time of the form "yyyy-MM-dd HH:mm:ss", as searchVod takes it.
	 */
	public static Date getDateFromString(String time)
	{
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		}
		catch (ParseException e)
		{
			throw new IllegalArgumentException(time, e);
		}
	}
}
