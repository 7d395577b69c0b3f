/*
 * Connects a WebView page to native networking. Request methods parse the page's JSON, turn it
 * into NetReqOptions and pass it to the activity's requestData; the response methods send results
 * back into the page as JavaScript on the UI thread. Resource updating runs in two steps:
 * wnRequestAppUpdating checks the license asset and sends an encrypted version request, and
 * wnResponseDataToWeb handles the reply when its trCode matches the update URI. That reply either
 * reports a forced app update, hands version-sorted files to HttpAppUpdatingManager, or reports
 * success. Both steps share the inherited fields ucallBack, extNativeCallBack, returnAppInfo and
 * returnLoginInfo.
 */
package m.client.library.addon.net;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.DataHandler;
import m.client.android.library.core.control.AbstractInterface;
import m.client.android.library.core.managers.HttpAppUpdatingManager;
import m.client.android.library.core.model.NetReqOptions;
import m.client.android.library.core.utils.AESUtil;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.FileUtil;
import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.MD5Util;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.utils.Utils;
import m.client.android.library.core.view.AbstractActivity;
import m.client.android.library.core.view.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network
 */
public class WNInterfaceNet extends AbstractInterface {
	/**
	 * Static, so it is shared by every instance: only the first constructor call in the process
	 * writes the banner lines below to the log.
	 */
	private static boolean isPrintLog = false;
	
	/**
	 * Banner text that the first constructed instance writes to the log at warning level.
	 */
	String version = 	"version  \t\t[ 2.1.4.13 ]";
	String date = 		"release_date \t[ 2018.06.15 ]";
	String name = 		"name\t\t\t[ addon Net ]";

    /**
     * The activity and WebView passed here are what the superclass exposes as callerObject and
     * webView; every request and callback below goes through them.
     */
    public WNInterfaceNet(AbstractActivity callerObject, WebView webView) {
        super(callerObject, webView);
        
		// The first instance logs the three banner lines and sets the flag, so later instances
		// skip the logging.
		if(!isPrintLog){
			Logger.w(version);
			Logger.w(date);
			Logger.w(name);
			
			isPrintLog = true;
		}
    }
    
	/**
	 * @info    쿠키 초기화.
	 */
	public synchronized String wn2NetCookieClear() {
		// The page gets back a JSON string whose "status" is SUCCESS or FAIL, plus an "error" text
		// on failure.
		JSONObject jsonObject = new JSONObject();
		
		try {
			// Session cookies and then all stored cookies are removed, and the JSESSIONID variable
			// is emptied. The manager's sync() at the end runs after all the removals, so they
			// reach persistent storage together.
			CookieSyncManager cookiesyncmanager = CookieSyncManager.createInstance(callerObject.getApplicationContext());			
			CookieManager.getInstance().setAcceptCookie(true);
			CookieManager.getInstance().removeSessionCookie();
			CookieManager.getInstance().removeAllCookie();
			CommonLibUtil.setVariable("JSESSIONID", "",true);
			
			cookiesyncmanager.sync();
			
			jsonObject.put("status", "SUCCESS");
		} catch (JSONException e) {
			try {
				jsonObject.put("status", "FAIL");
				jsonObject.put("error", "wn2NetCookieClear failed." );
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return jsonObject.toString();
	}

	/**
	 * @info    HTTP 통신.
	 */
	public synchronized String wn2NetHttpSend(String param) {
		// PROCESSING means only that the request was handed to the activity. The server's data
		// comes back later as a call to the JavaScript function named by "success".
		JSONObject jsonObject = new JSONObject();
		
		try{
			// Every key read with getString is required: a missing key throws JSONException, and
			// the catch below returns FAIL without sending anything.
			JSONObject obj =	new JSONObject(param);
			
	    	String server 		= obj.getString("server");
	    	String path 		= obj.getString("path");
	    	String method	    = obj.getString("method");
	    	String success 		= obj.getString("success");
	    	String error 		= obj.getString("error");
	    	String data 		= obj.getString("data");
	    	String isEncrypt 	= obj.getString("isEncrypt");
	    	String isIndicator 	= obj.getString("isIndicator");
	    	String indicatorMsg = obj.getString("indicatorMessage");
	    	String isDummy 		= obj.getString("isDummy");
	    	String retargetURL	= "";
	    	// Either spelling is accepted, and "retargetUrl" wins if both are present; with
	    	// neither, an empty retarget URL is passed on.
	    	if (obj.has("retargetUrl")) {
	    		retargetURL = obj.getString("retargetUrl");
	    	} else if (obj.has("retargetURL")) {
	    		retargetURL = obj.getString("retargetURL");
	    	}
	    	String isCancelable = obj.getString("isCancelable");
	    	String tagid 		= obj.getString("tagId");
	    	String timeout 		= obj.getString("timeout");
	    	String userData 	= obj.getString("userData");
	    	String href 		= obj.getString("href");
			
			jsonObject.put("status", "PROCESSING");
			
			// The timeout must be integer text: "30000" becomes 30000, while "abc" throws
			// NumberFormatException and is reported as FAIL by the generic catch.
			int iTimeout = Integer.parseInt(timeout);
			// The page's "path" becomes the trCode and its "success" name becomes the callback
			// function name used when the response is delivered.
			wnRequestJsonDataToServer(server, path, success, data, isEncrypt, isIndicator, indicatorMsg, isDummy, retargetURL, isCancelable, tagid, iTimeout, userData, method, href);	
		}
		catch(Exception e){
			e.printStackTrace();
			
			try {
				jsonObject.put("status", "FAIL");
				jsonObject.put("error", "wn2NetHttpSend failed." );
			} catch (JSONException e1) {
				e1.printStackTrace();
			}	
			return jsonObject.toString();
		}

		return jsonObject.toString();
	}

	/**
	 * Turns string flags into NetReqOptions booleans, where only an exact "Y" counts as true ("y"
	 * or "N" give false). Exceptions are logged and swallowed, so wn2NetHttpSend still reports
	 * PROCESSING even if nothing was sent.
	 */
	public synchronized void wnRequestJsonDataToServer(String targetServerName, String trCode, String callBackFuncName, String jsonData, String isEncrypt, String isIndicator,
													   String indicatorMsg, String isDummy, String retargetUrl, String cancelable, String tagId, int timeOut, String userData, String method, String href) {
		try {
			DataHandler dh = null;

			// An empty body leaves the DataHandler null, so requestData is called with no payload.
			if( jsonData.length() > 0 )
				dh = new DataHandler(jsonData);

			// The empty string fills the slot where the socket variant passes its receive
			// template, which HTTP requests don't use.
			NetReqOptions netReqOptions = new NetReqOptions(
					isEncrypt.equals("Y"),
					isIndicator.equals("Y"),
					indicatorMsg,
					isDummy.equals("Y"),
					callerObject.getClassId(),
					targetServerName,
					retargetUrl,
					"",
					cancelable.equals("Y"),
					tagId,
					timeOut,
					method,
					userData,
					href
			);
			// callBackFuncName travels with the request and is what the response methods later put
			// into the generated JavaScript call.
			callerObject.requestData(trCode, callBackFuncName, dh, netReqOptions);

		} catch (Exception ex) {
			PLog.printTrace(ex);
		}
	}

	/**
	 * @info    Socket 통신.
	 */
	public synchronized void wn2NetSocketSend(String param) {
		// Unlike the HTTP variant, retargetUrl and timeout are optional here and nothing is
		// returned to the page. A missing required key only prints the JSONException, so the
		// request is silently dropped.
		try{
			JSONObject obj =	new JSONObject(param);
			
	    	String server 			= obj.getString("server");
	    	String trcode 			= obj.getString("trcode");
	    	String success 			= obj.getString("success");
	    	String data 			= obj.getString("data");
	    	String templeteData 	= obj.getString("templeteData");
	    	String isEncrypt 		= obj.getString("isEncrypt");
	    	String isIndicator 		= obj.getString("isIndicator");
	    	String indicatorMsg 	= obj.getString("indicatorMessage");
	    	String isDummy 			= obj.getString("isDummy");
	    	String retargetURL 		= "";
	    	if(obj.has("retargetUrl")){
	    		retargetURL 		= obj.getString("retargetUrl");
	    	}
	    	String isCancelable 	= obj.getString("isCancelable");
	    	String tagid 			= obj.getString("tagId");
	    	// Default of "-1" when the page gives no timeout; it is converted with Integer.valueOf
	    	// in the full overload.
	    	String timeout 			= "-1";
	    	if(obj.has("timeout")){
	    		timeout 			= obj.getString("timeout");
	    	}
	    	String userData 		= obj.getString("userData");
			
			wnRequestSocketDataToServer(server, trcode, success, data, templeteData, isEncrypt, isIndicator, indicatorMsg, isDummy, retargetURL, isCancelable, tagid, userData, timeout);
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Shorter overload that sets isDummy to "N", retargetUrl to empty and timeout to "-1" before
	 * delegating to the full version.
	 */
	public synchronized void WNRequestSocketDataToServer( String targetServerName, 	String trCode,
														  String callBackFuncName, 	String packetData, 	   String recvTempleteData,  String isEncrypt,
														  String isIndicator, 		String indicatorMsg, String cancelable,
														  String tagid,				String userData){
		wnRequestSocketDataToServer(targetServerName,trCode,callBackFuncName,packetData,recvTempleteData,
									isEncrypt,isIndicator,indicatorMsg,"N","",cancelable,tagid,userData,"-1");

		//test
		System.out.println("targetServerName: "+targetServerName);
		System.out.println("userData: "+userData);
	}

	/**
	 * Same as the full overload except that the timeout is always "-1".
	 */
	public synchronized void wnRequestSocketDataToServer( String targetServerName, 	String trCode,
														  String callBackFuncName, 	String packetData, 	   String recvTempleteData,  String isEncrypt,
														  String isIndicator, 		String indicatorMsg, String isDummy, String retargetUrl,
														  String cancelable, 		String tagid, 		 String userData){

		wnRequestSocketDataToServer(targetServerName,trCode,callBackFuncName,packetData,recvTempleteData,
									isEncrypt,isIndicator,indicatorMsg,isDummy,retargetUrl,cancelable,tagid,userData,"-1");
	}

	/**
	 * Socket requests always use method POST and an empty href, and they carry the receive
	 * template in the options. A non-numeric timeout makes Integer.valueOf throw, which is logged
	 * and means no request is sent.
	 */
	public synchronized void wnRequestSocketDataToServer( String targetServerName, 	String trCode,
														  String callBackFuncName, 	String packetData, 	   String recvTempleteData,  String isEncrypt,
														  String isIndicator, 		String indicatorMsg, String isDummy, String retargetUrl,
														  String cancelable, 		String tagid, 		 String userData,	String timeout){
		try {
			DataHandler dh = null;

			// An empty packet leaves the DataHandler null, as in the HTTP path.
			if( packetData.length() > 0 )
				dh = new DataHandler(packetData);

			NetReqOptions netReqOptions = new NetReqOptions(
					isEncrypt.equals("Y"),
					isIndicator.equals("Y"),
					indicatorMsg,
					isDummy.equals("Y"),
					callerObject.getClassId(),
					targetServerName,
					retargetUrl,
					recvTempleteData,
					cancelable.equals("Y"),
					tagid,
					Integer.valueOf(timeout),
					"POST",
					userData,
					""	);
			callerObject.requestData(trCode, callBackFuncName, dh, netReqOptions);

		} catch (Exception ex) {
			PLog.printTrace(ex);
		}
	}

	/**
	 * JSON Object 지정 예외처리
	 *  
	 * @param obj
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	private String getJsonObjectToString(JSONObject obj, String key, String defaultValue){
		// When obj is null or the key is missing or JSON null, this returns "" and not
		// defaultValue. defaultValue is returned only if the stored value casts to null. A
		// non-String value such as a number throws ClassCastException, which is not caught here
		// and reaches the caller's catch block.
		String _result = "";
		
		if(obj!=null && !obj.isNull(key)){
			try {
				_result = (String) obj.get(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if(_result==null)return defaultValue;
		
		return _result;
	}
    
	/**
	 * Http로 Json으로 받은 컨텐츠 데이터를 서비스중인 서버 명칭 과 추가 파라미터 함께 전달.
	 * @param trCode
	 * @param callBackFuncName
	 * @param jsonData
	 * @param netReqOptions
	 */
	public void wnResponseDataToWeb(final String trCode, final String callBackFuncName, String jsonData, final NetReqOptions netReqOptions) {
		 
        // The server entry's RESOURCEUPDATEURI decides which trCode counts as an update reply. If
        // the entry is absent, empty or the lookup throws (for example, a null map), the default
        // "rsc.auto_update" stays.
        HashMap<String, Object> selectedNetInfo = commHandle.getSelectedNetInfo(netReqOptions.targetServerName);
        // Logs whether responses will be wrapped in a delayed setTimeout call below.
        Logger.i(""+ NetDefine.useTimeout); // check use timeout in net define
        
        String resourceUpdateUri = "rsc.auto_update";
        try{
        	resourceUpdateUri = (String)selectedNetInfo.get("RESOURCEUPDATEURI");
        	
        	if(resourceUpdateUri==null || resourceUpdateUri.length() < 1){
        		resourceUpdateUri="rsc.auto_update";
        	}
        }catch(Exception ex){
        	PLog.i("NAVITE_INTERFACE", ex.toString());
        }
        
        // Resource Auto Update 처리
        if (trCode.equals(resourceUpdateUri)) {
			JSONObject returnData;
			
			try {
				// returnAppInfo is set to the parsed reply itself and then extended, so the page
				// gets the server's fields plus the version fields added below.
				JSONObject resJsonObj = new JSONObject(jsonData);

				returnData = new JSONObject();	
				returnAppInfo = resJsonObj;
				
				final boolean isLoginUpdate;
				
				// A "loginInfo" object in the reply selects the login form of the page callbacks,
				// which take the login info as a third argument.
				if(resJsonObj.has("loginInfo")){
					isLoginUpdate = true;
					returnLoginInfo = resJsonObj.getJSONObject("loginInfo");
				} else {
					isLoginUpdate = false;
				}
				
				// The callback is created once and reused, so the login flag it is built with
				// comes from whichever call creates it first.
				if(ucallBack==null){
					ucallBack = createResUpdateCallback(isLoginUpdate);
				}
				
				JSONObject appVersionInfo = null, noticeInfo = null;
				
				Object obj = null;
			
				if(resJsonObj.has("app_version_info")){
					obj = resJsonObj.get("app_version_info");
				}
				else{
					Logger.e("*************** app_version_info is null ***************");
				}
				
				// app_version_info may be an object or an array; for an array only element 0 is
				// used. If the key is absent, appVersionInfo stays null and all three version
				// strings become "".
				if(obj != null){
					if(obj instanceof JSONObject){
						appVersionInfo = (JSONObject)resJsonObj.get("app_version_info");
					}
					else{					
						JSONArray objArray = (JSONArray)resJsonObj.get("app_version_info");
						appVersionInfo = (JSONObject)objArray.get(0);
					}
				}
				
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case leaves noticeInfo null.
				if(!resJsonObj.isNull("notice")){
					noticeInfo = (JSONObject)resJsonObj.get("notice");
				}
				
				// 클라이언트 앱 버전 정보 확인
				String clientAppVersion		= Utils.getAppVersion(callerObject);
				String currentAppVersion	= getJsonObjectToString(appVersionInfo, "current_app_version", "");
				String requiredAppVersion	= getJsonObjectToString(appVersionInfo, "required_app_version", "");
				String downloadMarketUrl	= getJsonObjectToString(appVersionInfo, "download_market_url", "");
				
				returnData.put("client_app_version", clientAppVersion);
				returnData.put("current_app_version", currentAppVersion);
				returnData.put("required_app_version", requiredAppVersion);
				returnData.put("download_market_url", downloadMarketUrl);
				
				// The version fields are stored twice: nested under app_version_info, and at the
				// top level a few lines below.
				returnAppInfo.put("app_version_info", returnData);
			
				if(noticeInfo != null){
					returnAppInfo.put("notice", noticeInfo);
				}
				
				if(resJsonObj.has("notice_list")) {
					returnAppInfo.put("notice_list", resJsonObj.get("notice_list"));
				}
				
				// 현재 앱 버전이 필수 버전 보다 낮을경우 강제 업데이트 알림 창 표시
				// 마켓 다운로드를 위한 url전달			
				returnAppInfo.put("client_app_version", clientAppVersion);
				returnAppInfo.put("current_app_version", currentAppVersion);
				returnAppInfo.put("required_app_version", requiredAppVersion);
				returnAppInfo.put("download_market_url", downloadMarketUrl);
				
				// Any positive result other than 99 forces an app update and skips the file
				// download entirely.
				final int compareversion = Utils.compareToVersion(clientAppVersion, requiredAppVersion);
				
				if(compareversion > 0 && compareversion != 99){// 강제업데이트 필요
					
					// WebView calls must run on the UI thread. The JSON is passed as a quoted
					// JavaScript string and parsed again with JSON.parse in the page, so quotes
					// inside the data cannot break the script.
					callerObject.runOnUiThread(new Runnable() {			
						@Override
						public void run() {
							if(webView!=null){
								if(isLoginUpdate){
									webView.loadUrl("javascript:CBLoginUpdateResourceFiles('FORCED_APP_UPDATING', JSON.parse("+ JSONObject.quote(returnAppInfo.toString()) +"), JSON.parse(" + JSONObject.quote(returnLoginInfo.toString()) + "));");															
								}
								else {
									webView.loadUrl("javascript:CBUpdateResourceFiles('FORCED_APP_UPDATING' , JSON.parse(" + JSONObject.quote(returnAppInfo.toString()) + "));");
								}
							}else{
								// With no WebView, the native callback given to
								// wnRequestAppUpdating receives the status and JSON text instead.
								extNativeCallBack.cbUpdateResourceFiles("FORCED_APP_UPDATING", returnAppInfo.toString());
							}													
						}
					});
					return;
				}
				
			} catch (Exception e) {
				// Any failure in the version check is only logged, and execution falls through to
				// the file-update step. A reply without version info still has its update_files
				// processed.
				e.printStackTrace();
				PLog.i("NAVITE_INTERFACE", "APP VERSION CHECK AUTO_UPDATE 를 지원하지 않습니다.");
			}			
			// App Version 체크 End
			
			try{
				// 업데이트 정보 리소스를 다운로드 하기 위한 파라미터 설정
				commHandle.g_bIsCheckedLicense = true;
				
				// The reply is parsed again here, so this step does not depend on the version
				// check having succeeded.
				JSONObject resJsonObj = new JSONObject(jsonData);				
				JSONArray arrUpdateFiles	= new JSONArray();	
				
				// Without "update_files" the array stays empty and the no-files branch below runs.
				if(resJsonObj.has("update_files")){
					arrUpdateFiles = (JSONArray) resJsonObj.get("update_files");
				}
				
				final boolean isLoginUpdate;
				
				if(resJsonObj.has("loginInfo")){
					isLoginUpdate = true;
					returnLoginInfo = resJsonObj.getJSONObject("loginInfo");
				} else {
					isLoginUpdate = false;
				}
				
				// The files are copied into a plain array so that Arrays.sort can order them.
				JSONObject [] jsonValues = new JSONObject[arrUpdateFiles.length()];
				
				for(int idx=0; idx < arrUpdateFiles.length(); idx++){		
					jsonValues[idx] = arrUpdateFiles.getJSONObject(idx);		
				}
				
				//sort
				Arrays.sort(jsonValues, new Comparator<JSONObject>() {					
					@Override
					public int compare(JSONObject file1, JSONObject file2) {						
						// 자리수가 다른 번호는 길이로 먼저 비교
						String [] v1 = file1.optString("version").split("\\."), v2 = file2.optString("version").split("\\.");
						for(int idx=0; idx < v1.length && idx < v2.length; idx++){
							if(v1[idx].length() != v2[idx].length()) return v1[idx].length() - v2[idx].length();
							if(!v1[idx].equals(v2[idx])) return v1[idx].compareTo(v2[idx]);
						}
						return v1.length - v2.length;
					}
				});
				
				if(jsonValues.length > 0) {
					// The constructed manager is not kept. The files, in ascending version order,
					// the root directory, the server name, ucallBack and the activity are all
					// passed in.
					new HttpAppUpdatingManager(jsonValues, commHandle.g_strRootDir, netReqOptions.targetServerName, ucallBack,callerObject);					
				}
				else {
					// update_files 값이 없을때
					int versionNumber = 0;
					
					try { 
						PackageInfo pinfo = callerObject.getPackageManager().getPackageInfo(callerObject.getPackageName(), 0);
						versionNumber = pinfo.versionCode;
					} catch (Exception e) {
						PLog.e("NAVITE_INTERFACE", "versionCode error.");
					}
					
					CommonLibUtil.setConfigInfomation("CF_CURRENT_VERSIONCODE", String.valueOf(versionNumber), callerObject);
					// 리소스 상태 초기화
					CommonLibUtil.setConfigInfomation("CF_IS_FIRST_EXECUTING", "N" , callerObject);
					commHandle.g_bFirstExecuting = false;		
					
					commHandle.g_strRootDir = null;
					commHandle.setApplicationContext(callerObject);	
					
					callerObject.runOnUiThread(new Runnable() {			
						@Override
						public void run() {
							
							// startPageUpdateFlag makes the first report SUCCESS_AND_REFRESH;
							// clearing it afterwards means later updates report plain SUCCESS.
							if(commHandle.startPageUpdateFlag){
								if(webView!=null){
									if(isLoginUpdate){
										webView.loadUrl("javascript:CBLoginUpdateResourceFiles('SUCCESS_AND_REFRESH' , JSON.parse(" + JSONObject.quote(returnAppInfo.toString()) + "), JSON.parse(" + JSONObject.quote(returnLoginInfo.toString()) + "));");
									}
									else {
										webView.loadUrl("javascript:CBUpdateResourceFiles('SUCCESS_AND_REFRESH' , JSON.parse(" + JSONObject.quote(returnAppInfo.toString()) + "));");
									}
								}else{
									extNativeCallBack.cbUpdateResourceFiles("SUCCESS_AND_REFRESH", returnAppInfo.toString());
								}
								commHandle.startPageUpdateFlag = false;
							}
							else{
								if(webView!=null){
									if(isLoginUpdate){
										webView.loadUrl("javascript:CBLoginUpdateResourceFiles('SUCCESS' , JSON.parse(" + JSONObject.quote(returnAppInfo.toString()) + "), JSON.parse(" + JSONObject.quote(returnLoginInfo.toString()) + "));");
									}
									else {
										webView.loadUrl("javascript:CBUpdateResourceFiles('SUCCESS' , JSON.parse(" + JSONObject.quote(returnAppInfo.toString()) + "));");
									}
								}else{
									extNativeCallBack.cbUpdateResourceFiles("SUCCESS", returnAppInfo.toString());
								}
							}
						}
					});
				}				
			} catch (Exception e) {
				PLog.printTrace(e);
				PLog.i("NAVITE_INTERFACE", "Resource Update 중 오류가 발생하였습니다.");
			}
        } else {
			callerObject.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Without options, the page still gets an empty tag and an empty JSON object
					// as user data.
					String tagId = "";
					String userData = "{}";
					if( netReqOptions != null ) {
						tagId = netReqOptions.tagId;
						userData = netReqOptions.userData;
					}
					StringBuffer sbuff = new StringBuffer();

					// With useTimeout set, the call is wrapped in a 500 ms setTimeout, and only in
					// that case is the "javascript:" prefix added. The result looks like:
					// WNResponseJsonDataFromServer('code', cb, "…", 'tag', "{}");
					if(NetDefine.useTimeout)
						sbuff.append("javascript:setTimeout( function() {");

					sbuff.append("WNResponseJsonDataFromServer('");
					sbuff.append(trCode);
					sbuff.append("', ");
					// The callback name is inserted without quotes, so the page evaluates it as a
					// JavaScript expression rather than as a string.
					sbuff.append(callBackFuncName);
					sbuff.append(", ");
					sbuff.append(JSONObject.quote(jsonData));
					sbuff.append(", '");
					sbuff.append(tagId);
					sbuff.append("', ");
					sbuff.append(JSONObject.quote(userData));
					sbuff.append(");");

					if(NetDefine.useTimeout)
						sbuff.append("}, 500);");

					if (webView != null) {
						// From KitKat on, evaluateJavascript is used and any non-null result is
						// logged; older versions fall back to loadUrl.
						if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
						{
							webView.evaluateJavascript(sbuff.toString(), new ValueCallback<String>() {
								@Override
								public void onReceiveValue(String value) {
									if( value != null )
										Logger.v(value);
								}
							});
						} else {
							webView.loadUrl(sbuff.toString());
						}

					} else if (callerObject instanceof MainActivity
							&& ((MainActivity) callerObject).getWebView() != null) {
						if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
						{
							((MainActivity) callerObject).getWebView().evaluateJavascript(sbuff.toString(), new ValueCallback<String>() {
								@Override
								public void onReceiveValue(String value) {
									if( value != null )
										Logger.v(value);
								}
							});
						} else {
							((MainActivity) callerObject).getWebView().loadUrl(sbuff.toString());
						}

					}
				}
			});
        }
    }
    
    /**
	 * Socket으로 받은 컨텐츠 데이터를 서비스중인 서버 명칭 과 추가 파라미터 함께 전달.
	 * @param trCode
	 * @param callBackFuncName
	 * @param jsonData
	 * @param netReqOptions
	 */
 	public void wnResponseSocketDataToWeb(final String trCode, final String callBackFuncName, String jsonData, final NetReqOptions netReqOptions) {
		// Socket replies always use the "javascript:" prefix and loadUrl, with no setTimeout
		// wrapper and no evaluateJavascript.
		callerObject.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String tagId = "";
				String userData = "{}";
				if( netReqOptions != null ) {
					tagId = netReqOptions.tagId;
					userData = netReqOptions.userData;
				}
				StringBuffer sbuff = new StringBuffer();
				sbuff.append("javascript:WNResponseSocketDataFromServer('");
				sbuff.append(trCode);
				sbuff.append("', ");
				sbuff.append(callBackFuncName);
				sbuff.append(", ");
				sbuff.append(JSONObject.quote(jsonData));
				sbuff.append(", '");
				sbuff.append(tagId);
				sbuff.append("', ");
				sbuff.append(JSONObject.quote(userData));
				sbuff.append(");");

				if( webView != null )
				{
					webView.loadUrl( sbuff.toString() );
				}
				else if(callerObject instanceof MainActivity && ((MainActivity) callerObject).getWebView()!=null)
				{
					((MainActivity) callerObject).getWebView().loadUrl( sbuff.toString() );
				}				
			}
		});
				
	}
 	
	/**
	 * 자동 업데이트를 위한 버전 정보를 초기화 한다.
	 * 
	 */
	public void wnResetResourceVersion() {
		// The current version is read only for the log line. The stored version is then reset to
		// the default, the version list and versionCode are cleared, and the root directory is
		// cleared, so the next update check starts from the default version.
		final String ver = CommonLibUtil.getConfigInfomation("CF_CURRENT_VERSION",callerObject);
		PLog.i("ResetResourceVersion", "CF_CURRENT_VERSION [" + ver + "] to [" + commHandle.g_strDefaultAppVersion + "]");
		CommonLibUtil.setConfigInfomation("CF_CURRENT_VERSION", commHandle.g_strDefaultAppVersion,callerObject);
		CommonLibUtil.setConfigInfomation("CF_CURRENT_VERSION_LIST", "",callerObject);
		CommonLibUtil.setConfigInfomation("CF_CURRENT_VERSIONCODE", "",callerObject);
		CommonLibUtil.setConfigInfomation("CF_IS_FIRST_EXECUTING", "N",callerObject);
		CommonLibHandler.getInstance().g_bFirstExecuting = false;
		CommonLibHandler.getInstance().g_strRootDir = null;
		
	}

	public void wn2NetResUpdate()
	{
		// Starts an update check using the stored update server name and deploy mode, with no
		// native callback.
		wnRequestAppUpdating(commHandle.m_strUpdateServerName, commHandle.g_bDeployMode);
	}
	/**
	 * 어플리케이션 자동 업데이트를 처리한다.
	 */
	public void wnRequestAppUpdating(String cName, String deploy)
	{
		wnRequestAppUpdating(cName, deploy, null);
	}

	public void wnLoginUpdateResources(String cName, String jsonData)
	{
		// A non-empty loginJsonData makes the request carry loginInfo and update_check_files in
		// place of a single version.
		wnRequestAppUpdating(cName, "", null, "", "", jsonData);
	}

	public void wnRequestAppVersion(String jsonStr)
	{
		try
		{
			JSONObject inputData = new JSONObject(jsonStr);

			String targetServerName = inputData.getString("targetServerName");
			String mode = inputData.getString("mode");
			// This fixed path overrides the server's RESOURCEUPDATEURI, and the reply goes to
			// callbackFunction instead of "C".
			String upDateUrl = "/rest/api/res/version";
			String callbackFunction = inputData.getString("callbackFunction");

			wnRequestAppUpdating(targetServerName, mode, null, upDateUrl, callbackFunction, "");
		}
		catch(Exception e)
		{
			// On a missing key, the native callback is cleared and the failure is reported through
			// ucallBack as NORMAL_ERROR.
			extNativeCallBack = null;
			if(ucallBack==null)
				ucallBack = createResUpdateCallback(false);
			ucallBack.onFail("NORMAL_ERROR", e);
		}
	}
	
	public void wnRequestAppUpdating(final String cName, final String mode, final CommonLibUtil.ResourceApdateCallBack eCallBack)
	{
		wnRequestAppUpdating(cName, mode, eCallBack, "", "", "");
	}

	/**
	 * extNativeCallBack is replaced on every call, and null is allowed, which routes results to
	 * the WebView. ucallBack is created only if it is still null.
	 */
	public void wnRequestAppUpdating(final String cName, final String mode, final CommonLibUtil.ResourceApdateCallBack eCallBack, String upDateUrl, String callbackFunction, String loginJsonData)
	{
		boolean isLogin = false;
		if(loginJsonData!=null && loginJsonData.length()>0){
			isLogin = true;		
		}
		
		Log.i("UpdateResource", "Start updating resource files..");
		extNativeCallBack = eCallBack;
		
		if(ucallBack==null){
			ucallBack = createResUpdateCallback( isLogin);
		}
		
		try {
			// licence file validation check
			boolean bLicense = false;
			byte [] fileBytes = null;

			// From File
			fileBytes = FileUtil.readFileFromAsset(callerObject, commHandle.g_strLicenseFilePath);

			// MD5 Checksum
			if( commHandle.g_strLMD5.toUpperCase().equals(MD5Util.getMD5Hash(fileBytes).toUpperCase()) ) {
				bLicense = true;
			}
				
			if(bLicense){
				try{
					String currentVer	= CommonLibUtil.getVariableFromStorage("CF_CURRENT_VERSION", callerObject.getApplicationContext());
					String partitioncount	= CommonLibUtil.getVariableFromStorage("CF_CURRENT_PARTITION_COUNT", callerObject.getApplicationContext());

					// An empty stored partition count is set to "0" and saved. A non-numeric value
					// makes parseInt throw, which is reported as NORMAL_ERROR.
					if( partitioncount.equals("")){
						partitioncount = "0";
						CommonLibUtil.setVariableToStorage("CF_CURRENT_PARTITION_COUNT",partitioncount,callerObject);
					}
					gUpdatedpartitionCount = Integer.parseInt( partitioncount );
					 
					PLog.i("UpdateResource", "CF_CURRENT_VERSION [" + currentVer + "]");
					PLog.i("UpdateResource", "CF_CURRENT_VERSION [" + currentVer + "]");
					PLog.i("UpdateResource_partition_count", "CF_CURRENT_PARTITION_COUNT [" + partitioncount + "]");
					
					// deploy starts at "1"; mode DEV gives "0" and REAL gives "1", and
					// g_bDeployMode then overrides it when it is DEV or REAL. For example, mode
					// "dev" with g_bDeployMode "REAL" gives "1". Any other value leaves the
					// earlier result.
					String deploy = "1";
					if(mode.trim().toUpperCase().equals("DEV"))
						deploy = "0";
					else if(mode.trim().toUpperCase().equals("REAL"))
						deploy = "1";
						
					if(commHandle.g_bDeployMode.trim().toUpperCase().equals("DEV"))
						deploy = "0";
					else if(commHandle.g_bDeployMode.trim().toUpperCase().equals("REAL"))
						deploy = "1";
				
					PLog.i("UpdateResource", "deploy [" + deploy + "]");
					
					// The bracketed dummy list is stripped and split; arrStr is used here only for
					// its length in the log line.
					String indexStr = commHandle.g_arrDummy.replace("[", "");
					indexStr = indexStr.replace("]", "");
					
					//더미 파일
					String [] arrStr = indexStr.split(",");
				
					//rsp문자열 생성
					String rsp = commHandle.g_strSN;					
					// rsp is 16 random characters followed by g_strSN, encrypted with AESUtil
					// before it is added to the request.
					rsp = Utils.getRandomString(16) + commHandle.g_strSN;
					
					AESUtil coder = new AESUtil();
					PLog.d("AESUtil", "rsp:::: string:: length "+ rsp.length());
					rsp = coder.encrypt(rsp);
					PLog.d("AESUtil", "rsp:::: "+ rsp + " arrStr.length:: "+ arrStr.length);
					
					JSONObject jsonObj = new JSONObject();
					
					// A login check sends loginInfo and the stored version list, where a missing
					// list is saved and sent as "[]"; otherwise only the current version is sent.
					if(isLogin) {
						JSONObject loginObj = new JSONObject(loginJsonData);
						jsonObj.put("loginInfo", loginObj);
						
						String verList = CommonLibUtil.getVariableFromStorage("CF_CURRENT_VERSION_LIST", callerObject.getApplicationContext());
						
						if(verList == null || verList.length()<1){
							verList = "[]";
							CommonLibUtil.setConfigInfomation("CF_CURRENT_VERSION_LIST",verList,callerObject);
						}
							
						JSONArray versionObj = new JSONArray(verList);
						jsonObj.put("update_check_files", versionObj);
					}
					else {
						jsonObj.put("version", currentVer);
					}
					
					jsonObj.put("deploy", deploy); 
					jsonObj.put("rsp", rsp);
				
					PLog.i("IF", "Request infos[" + jsonObj.toString() + "]");
					
					HashMap<String, Object> selectedNetInfo = commHandle.getSelectedNetInfo(cName);

					String resourceUpdateUri = "rsc.auto_update";
					String method = "POST";
			        // The URI is chosen in this order: an explicit upDateUrl, then the server's
			        // RESOURCEUPDATEURI, then "rsc.auto_update". A lookup exception leaves the
			        // value chosen so far.
			        try{
			        	if(upDateUrl != null && upDateUrl.length() > 0){
			        		resourceUpdateUri = upDateUrl;
			        	}else{
			        		resourceUpdateUri = (String)selectedNetInfo.get("RESOURCEUPDATEURI");
			        	}
			        	
			        	if(resourceUpdateUri==null || resourceUpdateUri.length() <= 0){
			        		resourceUpdateUri="rsc.auto_update";
			        	}
			        }catch(Exception ex){
			        	PLog.i("NAVITE_INTERFACE", ex.toString());
			        }

					DataHandler sd = new DataHandler(jsonObj.toString());
					// The options turn off encryption, the indicator and dummy mode, but still set
					// a checking message, make the request cancelable, use timeout -1 and POST,
					// and send "{}" as user data.
					NetReqOptions netReqOptions = new NetReqOptions(
							false,
							false,
							CommonLibUtil.getResourceString(callerObject, "mp_addon_net_ext_resource_update_checking"),
							false,
							callerObject.getClassId(),
							cName, "",
							"", true,"",
							-1,
							method,
							"{}",
							""
					);
					// 콜백 C로 등록
					if(upDateUrl != null && upDateUrl.length() > 0 && callbackFunction != null && callbackFunction.length() > 0){
						// callbackFunction is used only together with a custom upDateUrl; in every
						// other case the reply is routed to "C".
						callerObject.requestData(resourceUpdateUri, callbackFunction, sd, netReqOptions);
					}else{
						callerObject.requestData(resourceUpdateUri, "C", sd, netReqOptions);
					}

				}catch(Exception e){
					e.printStackTrace();
					ucallBack.onFail("NORMAL_ERROR", e);
				}
				
			}else{
				ucallBack.onFail("BROKEN_INTEGRITY_OF_LICENSE", null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ucallBack.onFail("LICENSE_IS_NOT_EXISTENCE", ex);
		}
	}
}
