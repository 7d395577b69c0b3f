package m.client.library.addon.net;

/**
 * Net addon 설정
 */
public class NetDefine {
	// 응답 스크립트를 setTimeout 으로 지연 실행
	public static boolean useTimeout = false;
}
