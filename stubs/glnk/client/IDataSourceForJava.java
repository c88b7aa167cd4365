// Stand-in for the camera SDK's data-source base: each callback that the data sources override,
// with an empty body. JNIDataAdapter calls them.
package glnk.client;

public abstract class IDataSourceForJava
{
	public void onConnected(int channelType, String channelIp, int channelPort)
	{
	}

	public void onAuthorized(int errcode)
	{
	}

	public void onDisconnected(int errcode)
	{
	}

	protected void onVideoData(byte[] data, int seq, int frameType, boolean append)
	{
	}

	protected void onAudioData(byte[] data, int frameType)
	{
	}

	public void onDataRate(int rate)
	{
	}

	public void onReConnecting()
	{
	}

	public void onModeChanged(int channelType, String channelIp, int channelPort)
	{
	}

	public void onVideoDataByManu(byte[] data, byte[] headerInfo)
	{
	}

	public void onAudioDataByManu(byte[] data, byte[] headerInfo)
	{
	}

	public void onIOCtrlByManu(int ioCtrlType, byte[] ioCtrlData)
	{
	}

	protected void onIOCtrl(int ioCtrlType, byte[] ioCtrlData)
	{
	}

	protected void onIOCtrlByManu(byte[] data)
	{
	}
}
