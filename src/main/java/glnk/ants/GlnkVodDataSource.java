/*
 * Base for record-playback channels: connection and media callbacks are empty hooks to override,
 * raw vendor frames are split into a 4-byte little-endian type plus payload, and a playback-record
 * response is reduced to its first byte and passed to onVodResponse.
 */
package glnk.ants;

import glnk.client.IDataSourceForJava;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class GlnkVodDataSource extends IDataSourceForJava
{

	private static final int TLV_T_PLAY_RECORD_RSP = 0x0151;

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

	public void onAVStreamFormat(byte[] data)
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
	protected final void onIOCtrlByManu(byte[] data)
	{
		ByteBuffer buff = ByteBuffer.wrap(data);
		buff.order(ByteOrder.LITTLE_ENDIAN);
		int t = buff.getInt();
		byte[] v = new byte[data.length - 4];
		buff.get(v);
		onIOCtrlByManu(t, v);
	}

	@Override
	protected final void onIOCtrl(int ioCtrlType, byte[] ioCtrlData)
	{
		if (ioCtrlType == TLV_T_PLAY_RECORD_RSP)
		{
			parseRecordRsp(ioCtrlData);
		}
	}

	private void parseRecordRsp(byte[] data)
	{
		ByteBuffer buf = ByteBuffer.wrap(data);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		// Only the first byte is read, as a signed status, so 0xFF becomes -1; an empty array
		// throws BufferUnderflowException, which is not caught here.
		int rs = buf.get();
		onVodResponse(rs);
	}

	public void onVodResponse(int rs)
	{
	}
}
