/*
 * Exercises the live, VOD and setting data sources by calling their frame entry points directly,
 * as the SDK does: onIOCtrl with a type and bytes, and onIOCtrlByManu with a raw manufacturer
 * frame. All three anonymous sources append their callback arguments to the one list got, so each
 * test checks the count and order of entries there. Live reacts only to type 0x014C with enough
 * data, and VOD only to 0x0151. A manufacturer frame splits into a 4-byte little-endian type
 * followed by the value.
 */
package glnk.ants;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.BufferUnderflowException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Calls the data sources as the SDK does.
 */
public class DataSourceTest
{
	/**
	 * Ints are boxed as they are added, so assertEquals(-2, got.get(0)) compares Integer objects.
	 * JUnit 4 makes a new instance for each test, so the list starts empty every time.
	 */
	private final List<Object> got = new ArrayList<>();

	private final GlnkLiveDataSource live = new GlnkLiveDataSource()
	{
		@Override
		public void onTalkResponse(int rs, byte[] format)
		{
			got.add(rs);
			got.add(format);
		}

		@Override
		public void onIOCtrlByManu(int ioCtrlType, byte[] ioCtrlData)
		{
			got.add(ioCtrlType);
			got.add(ioCtrlData);
		}
	};

	private final GlnkVodDataSource vod = new GlnkVodDataSource()
	{
		@Override
		public void onVodResponse(int rs)
		{
			got.add(rs);
		}

		@Override
		public void onIOCtrlByManu(int ioCtrlType, byte[] ioCtrlData)
		{
			got.add(ioCtrlType);
			got.add(ioCtrlData);
		}
	};

	private final GlnkSettingDataSource setting = new GlnkSettingDataSource()
	{
		@Override
		public void onIOCtrlByManu(int ioCtrlType, byte[] ioCtrlData)
		{
			got.add(ioCtrlType);
			got.add(ioCtrlData);
		}
	};

	@Test
	public void liveTurnsTalkResponseIntoOnTalkResponse()
	{
		// result -2, little-endian, then 20 format bytes
		byte[] rsp = new byte[22];
		// The bytes FE FF, read little-endian as a 2-byte result, give -2. The 9 at offset 2 and
		// the 5 at offset 21 mark both ends of the 20 format bytes, which are checked as offsets 2
		// to 21.
		rsp[0] = -2;
		rsp[1] = -1;
		rsp[2] = 9;
		rsp[21] = 5;
		// Live ignores 0x0151, and a 3-byte 0x014C frame is too short for the result and format,
		// so only the third call adds entries.
		live.onIOCtrl(0x0151, rsp);
		live.onIOCtrl(0x014C, new byte[3]);
		live.onIOCtrl(0x014C, rsp);
		assertEquals(2, got.size());
		assertEquals(-2, got.get(0));
		assertArrayEquals(Arrays.copyOfRange(rsp, 2, 22), (byte[]) got.get(1));
	}

	@Test
	public void vodTurnsPlayRecordResponseIntoOnVodResponse()
	{
		vod.onIOCtrl(0x014C, new byte[] { 1 });
		// VOD ignores 0x014C and takes the result -3 from the single data byte of 0x0151.
		vod.onIOCtrl(0x0151, new byte[] { -3 });
		assertEquals(Arrays.asList(-3), got);
	}

	@Test
	public void manufacturerFrameBecomesTypeAndValue()
	{
		// type 0x1234, little-endian, then the value
		byte[] frame = { 0x34, 0x12, 0, 0, 7, 8 };
		// Bytes 34 12 00 00 read little-endian give 0x1234, and the rest, 7 and 8, is the value.
		// Each of the three sources adds two entries, six in all.
		setting.onIOCtrlByManu(frame);
		vod.onIOCtrlByManu(frame);
		live.onIOCtrlByManu(frame);
		// Live only logs data under 4 bytes
		live.onIOCtrlByManu(new byte[3]);
		assertEquals(6, got.size());
		for (int i = 0; i < 6; i += 2)
		{
			assertEquals(0x1234, got.get(i));
			assertArrayEquals(new byte[] { 7, 8 }, (byte[]) got.get(i + 1));
		}
	}

	@Test(expected = BufferUnderflowException.class)
	public void settingThrowsOnFrameUnderFourBytes()
	{
		// Setting reads the 4-byte type from a buffer that holds only 3 bytes.
		setting.onIOCtrlByManu(new byte[3]);
	}
}
