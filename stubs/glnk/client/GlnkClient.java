// Stand-in for the camera SDK's client: the one instance that channels are made on.
package glnk.client;

public class GlnkClient
{
	private static final GlnkClient INSTANCE = new GlnkClient();

	public static GlnkClient getInstance()
	{
		return INSTANCE;
	}
}
