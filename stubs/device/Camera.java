// Stand-in for a camera: a device that answers DataChannel stand-ins on localhost. It accepts a
// login whose gid, user and password match, else answers non-zero and closes. It answers each
// recording search (0x014D) from a recordings file, a recording a line:
// "channel,type,start,end,file name", times as "yyyy-MM-dd HH:mm:ss".
// Run: java -cp target/classes device.Camera port gid user password recordings-file
package device;

import glnk.client.DataChannel;
import glnk.utils.DateUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Camera implements Runnable
{
	private static final int TLV_T_SEARCH_FILE_REQ = 0x014D;
	private static final int TLV_T_SEARCH_FILE_RSP = 0x014E;
	private static final int TLV_T_FILE_INFO = 0x014F;

	private final ServerSocket server;

	// the start of a matching login: "gid\nuser\npassword\n"
	private final String login;

	private final List<String> recordings;

	public Camera(ServerSocket server, String gid, String user, String password, String recordings) throws IOException
	{
		this.server = server;
		this.login = gid + "\n" + user + "\n" + password + "\n";
		this.recordings = Files.readAllLines(Paths.get(recordings));
	}

	public static void main(String[] args) throws IOException
	{
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("camera listening on localhost:" + server.getLocalPort());
		new Camera(server, args[1], args[2], args[3], args[4]).run();
	}

	@Override
	public void run()
	{
		try
		{
			while (true)
			{
				Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			}
		}
		catch (IOException e)
		{
			// the server socket is closed
		}
	}

	private void serve(Socket socket)
	{
		try (Socket s = socket)
		{
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			boolean authorized = false;
			while (true)
			{
				int type = in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				if (type == DataChannel.LOGIN)
				{
					authorized = new String(data, StandardCharsets.UTF_8).startsWith(login);
					send(out, DataChannel.LOGIN, ByteBuffer.allocate(4).putInt(authorized ? 0 : 1).array());
					if (!authorized)
					{
						return;
					}
				}
				else if (authorized && type == TLV_T_SEARCH_FILE_REQ)
				{
					search(out, data);
				}
			}
		}
		catch (IOException e)
		{
			// the client went away
		}
	}

	private void search(DataOutputStream out, byte[] request) throws IOException
	{
		// As searchVod writes it: 3 channel ints, the mask second; the start as year through second
		// and a sub-second int; the end as year through second; then the type mask.
		ByteBuffer req = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
		req.getInt();
		int channels = req.getInt();
		req.getInt();
		Date start = time(req);
		req.getInt();
		Date end = time(req);
		int types = req.getInt();

		List<byte[]> files = new ArrayList<>();
		for (String line : recordings)
		{
			String[] r = line.split(",", 5);
			int channel = Integer.parseInt(r[0]);
			int type = Integer.parseInt(r[1]);
			Date from = DateUtil.getDateFromString(r[2]);
			Date to = DateUtil.getDateFromString(r[3]);
			if ((channels & 1 << channel) != 0 && (types & 1 << type) != 0 && from.before(end) && to.after(start))
			{
				files.add(file(r[4], channel, type, from, to));
			}
		}
		send(out, TLV_T_SEARCH_FILE_RSP, new byte[] { 0, (byte) files.size() });
		for (byte[] file : files)
		{
			send(out, TLV_T_FILE_INFO, file);
		}
	}

	private static Date time(ByteBuffer req)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(req.getInt(), req.getInt() - 1, req.getInt(), req.getInt(), req.getInt(), req.getInt());
		return c.getTime();
	}

	// The 332 bytes that GlnkVodSearchDataSource reads: a 260-byte name, device id, size and play
	// time (left 0), start and end, then a channel byte, a type byte and 2 role bytes.
	private static byte[] file(String name, int channel, int type, Date start, Date end)
	{
		ByteBuffer buf = ByteBuffer.allocate(332).order(ByteOrder.LITTLE_ENDIAN);
		buf.put(name.getBytes());
		buf.position(272);
		put(buf, start);
		put(buf, end);
		buf.put((byte) channel).put((byte) type);
		return buf.array();
	}

	// a sub-second int (0), then year through second
	private static void put(ByteBuffer buf, Date time)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		buf.putInt(0).putInt(c.get(Calendar.YEAR)).putInt(c.get(Calendar.MONTH) + 1).putInt(c.get(Calendar.DAY_OF_MONTH));
		buf.putInt(c.get(Calendar.HOUR_OF_DAY)).putInt(c.get(Calendar.MINUTE)).putInt(c.get(Calendar.SECOND));
	}

	private static void send(DataOutputStream out, int type, byte[] data) throws IOException
	{
		out.writeInt(type);
		out.writeInt(data.length);
		out.write(data);
		out.flush();
	}
}
