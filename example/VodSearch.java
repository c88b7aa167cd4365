// Searches a camera's recordings and prints what comes back.
// Run: java -cp target/classes example/VodSearch.java gid user password channel typeMask start end
import glnk.ants.GlnkVodSearchChannel;
import glnk.ants.GlnkVodSearchDataSource;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Prints the search results and waits until every counted file has arrived.
 */
public class VodSearch
{
	public static void main(String[] args) throws InterruptedException
	{
		CountDownLatch done = new CountDownLatch(1);
		GlnkVodSearchChannel channel = new GlnkVodSearchChannel(new GlnkVodSearchDataSource()
		{
			// Files still expected. onSearchCount sets it and each onSearchFile lowers it, so with
			// a count of 3 the third file releases main.
			private int left;

			@Override
			public void onAuthorized(int errcode)
			{
				System.out.println("onAuthorized " + errcode);
			}

			@Override
			public void onDisconnected(int errcode)
			{
				done.countDown();
			}

			@Override
			public void onSearchCount(int rs, int fileCount)
			{
				System.out.println("onSearchCount " + rs + " " + fileCount);
				left = fileCount;
				// A count of zero or less means no files will follow, so waiting would only end at
				// the timeout.
				if (left <= 0)
				{
					done.countDown();
				}
			}

			@Override
			public void onSearchFile(String filename, int deviceId, int channel, int recordType, Date startTime, Date endTime)
			{
				System.out.println("onSearchFile " + filename + " channel " + channel + " type " + recordType + " " + startTime + " - " + endTime);
				if (--left == 0)
				{
					done.countDown();
				}
			}
		});
		channel.setMetaData(args[0], args[1], args[2], Integer.parseInt(args[3]));
		// The && sends no search if the channel fails to start. The bounded await lets main reach
		// stop and release even when the device sends fewer files than it counted.
		if (channel.startChannelSetting() == 0 && channel.searchVod(Integer.parseInt(args[3]), Integer.parseInt(args[4]), args[5], args[6]) == 0)
		{
			done.await(5, TimeUnit.SECONDS);
		}
		channel.stop();
		channel.release();
	}
}
