// Stand-in for the camera SDK's data channel: instead of the native peer-to-peer client, it
// connects over TCP to the device at the system property glnk.device (host:port, by default
// localhost:8600). Frames, both ways: a 4-byte big-endian type, a 4-byte big-endian length, then
// that many bytes of data.
// - LOGIN: to the device, "gid\nuser\npassword\nchannel" in UTF-8; from it, a 4-byte big-endian
//   errcode, 0 when it accepts.
// - MANU: a manufacturer frame, its data beginning with its own 4-byte little-endian type.
// - any other type: an IO-control frame of that type.
package glnk.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class DataChannel
{
	public static final int LOGIN = -1;

	public static final int MANU = -2;

	volatile JNIDataAdapter adapter;

	private String login;

	private Socket socket;

	private DataOutputStream out;

	public DataChannel(GlnkClient client, int appId)
	{
	}

	public int setMetaData(String gid, String user, String password, int channelNO, int streamType, int dataType)
	{
		login = gid + "\n" + user + "\n" + password + "\n" + channelNO;
		return 0;
	}

	/**
	 * Connects and logs in, then reads the device's frames on a thread of its own. Returns -1 when
	 * the device can't be reached.
	 */
	public int start()
	{
		String[] device = System.getProperty("glnk.device", "localhost:8600").split(":");
		DataInputStream in;
		try
		{
			socket = new Socket();
			socket.connect(new InetSocketAddress(device[0], Integer.parseInt(device[1])));
			out = new DataOutputStream(socket.getOutputStream());
			in = new DataInputStream(socket.getInputStream());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return -1;
		}
		JNIDataAdapter a = adapter;
		if (a != null)
		{
			a.onConnected(device[0], socket.getPort());
		}
		sendData(LOGIN, login.getBytes(StandardCharsets.UTF_8));
		new Thread(() -> read(in)).start();
		return 0;
	}

	private void read(DataInputStream in)
	{
		try
		{
			while (true)
			{
				int type = in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				JNIDataAdapter a = adapter;
				if (a != null)
				{
					a.onFrame(type, data);
				}
			}
		}
		catch (IOException e)
		{
			JNIDataAdapter a = adapter;
			if (a != null)
			{
				a.onDisconnected();
			}
		}
	}

	public synchronized void sendData(int type, byte[] data)
	{
		try
		{
			out.writeInt(type);
			out.writeInt(data.length);
			out.write(data);
			out.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void stop()
	{
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void release()
	{
		stop();
	}
}
