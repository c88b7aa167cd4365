/*
 * Runs the stub Camera on a free loopback port, points the DataChannel stub at it through the
 * glnk.device property, and drives a GlnkVodSearchChannel through login and a search. Callbacks
 * put strings on a blocking queue. The test polls them in order with a timeout, so a missing
 * answer fails instead of hanging.
 */
package glnk.ants;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import device.Camera;

public class GlnkVodSearchChannelTest
{
	@Test
	public void searchAnswersWithTheRecordingsOfChannelTypesAndRange() throws Exception
	{
		// Port 0 lets the system choose a free port.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(new Camera(server, "gid1", "admin", "pw", "stubs/recordings.txt")).start();
		// DataChannel.start reads this property when it connects, so it must be set before
		// startChannelSetting.
		System.setProperty("glnk.device", "localhost:" + server.getLocalPort());

		BlockingQueue<String> answers = new LinkedBlockingQueue<>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		GlnkVodSearchChannel channel = new GlnkVodSearchChannel(new GlnkVodSearchDataSource()
		{
			@Override
			public void onAuthorized(int errcode)
			{
				answers.add("authorized " + errcode);
			}

			@Override
			public void onSearchCount(int rs, int fileCount)
			{
				answers.add("count " + rs + " " + fileCount);
			}

			@Override
			public void onSearchFile(String filename, int deviceId, int channel, int recordType, Date startTime, Date endTime)
			{
				answers.add(filename + " " + channel + " " + recordType + " " + f.format(startTime) + " - " + f.format(endTime));
			}
		});
		// These credentials match the ones given to Camera, so the login answer is 0.
		channel.setMetaData("gid1", "admin", "pw", 0);
		assertEquals(0, channel.startChannelSetting());
		// a range that is not forward is refused and sends nothing, so the first count is the next search's
		assertEquals(-1, channel.searchVod(1, 1, "2026-12-01 09:00:00", "2026-12-01 09:00:00"));
		assertEquals(0, channel.searchVod(1, 1, "2026-12-01 00:00:00", "2026-12-01 23:59:59"));
		// Camera keeps a file that overlaps the range. The 23:30 to 00:30 file matches because it
		// starts before 23:59:59 and ends after 00:00:00. Type mask 1 selects type 0 because
		// Camera tests bit 1 << type.
		for (String expected : new String[] { "authorized 0", "count 0 2",
			"ch1_0800.mp4 1 0 2026-12-01 08:00:00 - 2026-12-01 09:00:00",
			"ch1_2330.mp4 1 0 2026-12-01 23:30:00 - 2026-12-02 00:30:00" })
		{
			assertEquals(expected, answers.poll(5, TimeUnit.SECONDS));
		}
		channel.stop();
		channel.release();
		// Closing the server makes accept throw, which ends the Camera thread's loop.
		server.close();
	}
}
