/*
 * Sends record-search requests over a data channel bound to the shared GlnkClient, with replies
 * delivered to the given GlnkVodSearchDataSource through a JNIDataAdapter. Callers set metadata
 * first, then start the channel, then call searchVod; release frees both the channel and the
 * adapter.
 */
package glnk.ants;

import glnk.client.DataChannel;
import glnk.client.GlnkClient;
import glnk.client.JNIDataAdapter;
import glnk.utils.DateUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

public class GlnkVodSearchChannel
{
	private static final int TLV_T_SEARCH_FILE_REQ = 0x014D;

	private DataChannel mChannel = null;

	private JNIDataAdapter dataAdapter;

	public GlnkVodSearchChannel(GlnkVodSearchDataSource searchDataSource)
	{
		mChannel = new DataChannel(GlnkClient.getInstance(), 608714);
		dataAdapter = new JNIDataAdapter(searchDataSource, mChannel);
	}

	/**
	 * 设置设备信息，GID、用户名、密码，和通道号，开始通信前请先设置该函数
	 * 
	 * @param channelNO
	 *            通道号0-31
	 */
	public int setMetaData(String gid, String uname, String passwd, int channelNO)
	{
		return mChannel.setMetaData(gid, uname, passwd, channelNO, 3, 0);
	}

	public int startChannelSetting()
	{
		return mChannel.start();
	}

	public void stop()
	{
		mChannel.stop();
	}

	public void release()
	{
		mChannel.release();
		dataAdapter.release();
	}

	public int searchVod(int channelNO, int typeMask, String startTime, String endTime)
	{
		Calendar c1 = Calendar.getInstance();
		c1.setTime(DateUtil.getDateFromString(startTime));
		Calendar c2 = Calendar.getInstance();
		c2.setTime(DateUtil.getDateFromString(endTime));
		// Rejects equal or reversed ranges, e.g. identical start and end times return -1 without
		// sending anything.
		if(!c1.before(c2))
		{
			System.out.println("searchVod: " + startTime + " is not before " + endTime);
			return -1;
		}
		
		
		// Out-of-range channels fall back to 0 so the shift below stays within a 32-bit mask;
		// channel 5 gives mask 0x20.
		if(channelNO < 0 || channelNO > 31 )
		{
			channelNO = 0;
		}
		// 80 bytes holds exactly the 20 little-endian ints written below: three for the channel
		// block, seven for the start time, six for the end time, then the type mask, device id and
		// two index fields.
		ByteBuffer buf = ByteBuffer.allocate(20 + 20 + 40);
		buf.order(ByteOrder.LITTLE_ENDIAN);

		// CHANNEL
		buf.putInt(0);
		int mask = 1 << channelNO;
		buf.putInt(mask);
		buf.putInt(0);

		// startTime
		// year
		buf.putInt(c1.get(Calendar.YEAR));
		// month
		buf.putInt(c1.get(Calendar.MONTH) + 1);
		// day
		buf.putInt(c1.get(Calendar.DAY_OF_MONTH));
		// Hour
		buf.putInt(c1.get(Calendar.HOUR_OF_DAY));
		// Minute
		buf.putInt(c1.get(Calendar.MINUTE));
		// Second
		buf.putInt(c1.get(Calendar.SECOND));
		// microseconds
		buf.putInt(999);

		// endTime
		buf.putInt(c2.get(Calendar.YEAR));
		// month
		buf.putInt(c2.get(Calendar.MONTH) + 1);
		// day
		buf.putInt(c2.get(Calendar.DAY_OF_MONTH));
		// Hour
		buf.putInt(c2.get(Calendar.HOUR_OF_DAY));
		// Minute
		buf.putInt(c2.get(Calendar.MINUTE));
		// Second
		buf.putInt(c2.get(Calendar.SECOND));
		// record type mask
		buf.putInt(typeMask);

		// deviceId
		buf.putInt(0);

		// 索引开始
		buf.putInt(0xff);

		// 索引长度
		buf.putInt(0);

		mChannel.sendData(TLV_T_SEARCH_FILE_REQ, buf.array());
		return 0;
	}
}
