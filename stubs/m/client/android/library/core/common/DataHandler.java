/* Stand-in for the host framework's DataHandler (not the real one): the request body. */
package m.client.android.library.core.common;

public class DataHandler {
	public final String data;

	public DataHandler(String data) {
		this.data = data;
	}
}
