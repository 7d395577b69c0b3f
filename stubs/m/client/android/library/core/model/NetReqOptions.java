/* Stand-in for the host framework's NetReqOptions (not the real one): keeps what the addon and the transport read. */
package m.client.android.library.core.model;

public class NetReqOptions {
	public String targetServerName;
	public String tagId;
	public String userData;
	public String method;
	public int timeOut;

	public NetReqOptions(boolean isEncrypt, boolean isIndicator, String indicatorMsg, boolean isDummy, int classId,
			String targetServerName, String retargetUrl, String recvTempleteData, boolean cancelable, String tagId,
			int timeOut, String method, String userData, String href) {
		this.targetServerName = targetServerName;
		this.tagId = tagId;
		this.timeOut = timeOut;
		this.method = method;
		this.userData = userData;
	}
}
