// Stand-in for the camera SDK's adapter: joins a data source to a channel, so that the channel's
// connection and frames reach the data source's callbacks.
package glnk.client;

import java.nio.ByteBuffer;

public class JNIDataAdapter
{
	private final IDataSourceForJava dataSource;

	private final DataChannel channel;

	public JNIDataAdapter(IDataSourceForJava dataSource, DataChannel channel)
	{
		this.dataSource = dataSource;
		this.channel = channel;
		channel.adapter = this;
	}

	void onConnected(String host, int port)
	{
		// 0: a direct TCP connection
		dataSource.onConnected(0, host, port);
	}

	void onFrame(int type, byte[] data)
	{
		if (type == DataChannel.LOGIN)
		{
			dataSource.onAuthorized(ByteBuffer.wrap(data).getInt());
		}
		else if (type == DataChannel.MANU)
		{
			dataSource.onIOCtrlByManu(data);
		}
		else
		{
			dataSource.onIOCtrl(type, data);
		}
	}

	void onDisconnected()
	{
		dataSource.onDisconnected(0);
	}

	public void release()
	{
		channel.adapter = null;
	}
}
