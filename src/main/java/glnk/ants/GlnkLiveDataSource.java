/*
 * Adapts the IDataSourceForJava callbacks for live viewing: most callbacks are empty hooks a
 * subclass may override, while the video, audio and control callbacks here are final. Control
 * messages of the talk-response type are unpacked into a little-endian status and a 20-byte format
 * block and passed to onTalkResponse. Raw vendor control frames are split into a 4-byte type and
 * the remaining payload for onIOCtrlByManu(int, byte[]).
 */
package glnk.ants;

import glnk.client.IDataSourceForJava;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 监控播放专用数据回调
 * 
 */
public abstract class GlnkLiveDataSource extends IDataSourceForJava
{
	private static final int TLV_T_TALK_RSP = 0x014C;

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

	@Override
	protected final void onVideoData(byte[] data, int seq, int frameType, boolean append)
	{

	}

	@Override
	protected final void onAudioData(byte[] data, int frameType)
	{

	}

	@Override
	public void onDataRate(int rate)
	{

	}

	@Override
	public void onReConnecting()
	{

	}

	@Override
	public void onModeChanged(int channelType, String channelIp, int channelPort)
	{

	}

	@Override
	public void onVideoDataByManu(byte[] data, byte[] headerInfo)
	{

	}

	@Override
	public void onAudioDataByManu(byte[] data, byte[] headerInfo)
	{

	}

	@Override
	public void onIOCtrlByManu(int ioCtrlType, byte[] ioCtrlData)
	{

	}

	@Override
	protected final void onIOCtrl(int ioCtrlType, byte[] ioCtrlData)
	{
		if (ioCtrlType == TLV_T_TALK_RSP)
		{
			parseTalkRsp(ioCtrlData);
		}
	}

	private void parseTalkRsp(byte[] data)
	{
		try
		{
			ByteBuffer buf = ByteBuffer.wrap(data);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			// Reads a signed 16-bit status, so a wire value of 0xFFFF arrives as -1; data shorter
			// than 22 bytes underflows and is caught below.
			int rs = buf.getShort();
			byte[] format = new byte[20];
			buf.get(format);
			onTalkResponse(rs, format);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(data == null ? "" : "parseTalkRsp: " + data.length);
		}
	}

	public void onTalkResponse(int rs, byte[] format)
	{
	}

	@Override
	protected final void onIOCtrlByManu(byte[] data)
	{
		try
		{
			ByteBuffer buff = ByteBuffer.wrap(data);
			buff.order(ByteOrder.LITTLE_ENDIAN);
			int t = buff.getInt();
			// The payload is everything after the 4-byte type, e.g. a 10-byte frame gives a 6-byte
			// value.
			byte[] v = new byte[data.length - 4];
			buff.get(v);
			onIOCtrlByManu(t, v);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
