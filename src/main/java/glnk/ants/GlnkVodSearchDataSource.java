/*
 * Decodes record-search replies for a subclass: a search response yields a status and file count
 * via onSearchCount, and each file-info message yields one onSearchFile call with its name, device
 * id, channel, record type and start and end times. Byte order is little-endian throughout, as in
 * the request built by GlnkVodSearchChannel.
 */
package glnk.ants;

import glnk.client.IDataSourceForJava;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;

/**
 * 录像搜索功能的数据回调
 * 
 */
public abstract class GlnkVodSearchDataSource extends IDataSourceForJava
{
	private static final int TLV_T_SEARCH_FILE_RSP = 0x014E;
	private static final int TLV_T_FILE_INFO = 0x014F;

	@Override
	public void onConnected(int channelType, String channelIp, int channelPort)
	{

	}

	@Override
	public void onAuthorized(int errcode)
	{

	}

	@Override
	public void onDisconnected(int errcode)
	{

	}

	protected final void onIOCtrl(int ioCtrlType, byte[] ioCtrlData)
	{
		if (ioCtrlType == TLV_T_SEARCH_FILE_RSP)
		{
			parseSearchCount(ioCtrlData);
		}
		else if (ioCtrlType == TLV_T_FILE_INFO)
		{
			parseSearchFile(ioCtrlData);
		}
	}

	public void parseSearchCount(byte[] data)
	{
		ByteBuffer buf = ByteBuffer.wrap(data);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		int rs = buf.get();
		// Both fields are single signed bytes, so a count above 127 reads as negative.
		int count = buf.get();
		onSearchCount(rs, count);
	}

	public void onSearchCount(int rs, int fileCount)
	{
	}

	private void parseSearchFile(byte[] data)
	{
		ByteBuffer buf = ByteBuffer.wrap(data);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		// The name occupies a fixed 260-byte field; the trim below removes the zero padding, since
		// String.trim strips characters up to U+0020 at both ends.
		byte[] filename = new byte[260];
		buf.get(filename);
		int deviceId = buf.getInt();
		// size
		buf.getInt();
		// play time
		buf.getInt();
		Calendar c1 = Calendar.getInstance();
		int microsecond1 = buf.getInt();
		c1.set(Calendar.YEAR, buf.getInt());
		// month is 1-based on the wire
		c1.set(Calendar.MONTH, buf.getInt() - 1);
		c1.set(Calendar.DAY_OF_MONTH, buf.getInt());
		c1.set(Calendar.HOUR_OF_DAY, buf.getInt());
		c1.set(Calendar.MINUTE, buf.getInt());
		c1.set(Calendar.SECOND, buf.getInt());
		// The field read before each date is stored directly as milliseconds; Calendar.getInstance
		// starts from the current time, but every field down to milliseconds is overwritten.
		c1.set(Calendar.MILLISECOND, microsecond1);

		Calendar c2 = Calendar.getInstance();
		int microsecond2 = buf.getInt();
		c2.set(Calendar.YEAR, buf.getInt());
		c2.set(Calendar.MONTH, buf.getInt() - 1);
		c2.set(Calendar.DAY_OF_MONTH, buf.getInt());
		c2.set(Calendar.HOUR_OF_DAY, buf.getInt());
		c2.set(Calendar.MINUTE, buf.getInt());
		c2.set(Calendar.SECOND, buf.getInt());
		c2.set(Calendar.MILLISECOND, microsecond2);
		
		int channel = buf.get();
		int recordType = buf.get();
		byte[] role = new byte[2];
		buf.get(role);
		
		onSearchFile(new String(filename).trim(), deviceId, channel, recordType, c1.getTime(), c2.getTime() );
	}
	
	public void onSearchFile(String filename, int deviceId, int channel, int recordType, Date startTime, Date endTime)
	{
		
	}
}
