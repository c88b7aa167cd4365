/*
 * Base for settings channels: connection callbacks are empty hooks, and each raw vendor control
 * frame is split into a little-endian 4-byte type and the remaining bytes, which go to
 * onIOCtrlByManu(int, byte[]).
 */
package glnk.ants;

import glnk.client.IDataSourceForJava;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class GlnkSettingDataSource extends IDataSourceForJava
{

	public void onConnected(int channelType, String channelHost, int channelPort)
	{

	}

	public void onAuthorized(int errcode)
	{

	}

	public void onDisconnected(int errcode)
	{

	}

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
}
