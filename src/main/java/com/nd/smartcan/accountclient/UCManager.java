/*
 * Client for an account service: it registers and logs in users, keeps the logged-in user's MAC
 * token, and signs outgoing requests. login posts credentials on a background thread, then builds
 * a CurrentUser whose MacToken and login time feed newNonce and the MAC calculation.
 * initSecurityDelegate puts this object and two handlers on the shared SecurityDelegate, so later
 * requests get an Authorization header, and token-expired or bad-timestamp errors trigger
 * refreshToken or updateServerTime. clearLoginState removes them again. Passwords are sent as a
 * salted MD5 hex digest, and other user strings are quote-escaped before being formatted into JSON
 * bodies.
 */
package com.nd.smartcan.accountclient;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.GetServerTimeResult;
import com.nd.smartcan.accountclient.core.ILoginCallback;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.RegisterResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UserDao;
import com.nd.smartcan.accountclient.receiver.LoginFailReceiver;
import com.nd.smartcan.accountclient.receiver.LoginSuccessReceiver;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.ICalculateMACContent;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Also serves as the MAC content calculator handed to SecurityDelegate, so the shared request
 * layer asks this singleton to sign requests while a user is logged in.
 */
public class UCManager implements ICalculateMACContent{

	private static UCManager sInstance;
	/**
	 * Created once and reused, so clearLoginState can remove the same instance that
	 * initSecurityDelegate added.
	 */
	private BeforeSendHandler mBeforeHandler;
	private ErrorHandler mErrorHandler ;
	
	/**
	 * The two SSO receivers stay registered until startSSOLogin is called with a null callback or
	 * onDestory runs.
	 */
	private LoginSuccessReceiver mLoginSuccessReceiver;
	private LoginFailReceiver mLoginFailReceiver;
	
	
	private UCManager(){
		// Binds the value that the ${UCBaseUrl} prefix in the resource paths below refers to, so
		// the singleton must exist before any of those requests are built.
		GlobalHttpConfig.bindArgument("UCBaseUrl", "https://aqapi.account.example/v0.3/");
	}
	
	public static UCManager getInstance(){
		if(sInstance == null){
			sInstance = new UCManager();
		}
		return sInstance;
	}

	/**
	 * Runs synchronously, so it must not be called on the UI thread. The password goes out as a
	 * salted MD5 digest, and only the returned id, nick name and user name are copied into the new
	 * User.
	 */
	public User registeUser(String phoneNum,String password,String verifyCode)
	{
		if(phoneNum == null || password == null || verifyCode == null)
		{
			throw new IllegalArgumentException();
		}
		
		ClientResource res = new ClientResource("${UCBaseUrl}users");
		String strParam = String.format("{\"mobile\":\"%s\",\"password\":\"%s\",\"mobile_code\":\"%s\"}",
				 escapeJson(phoneNum),encryptMD5_Salt(password),escapeJson(verifyCode));
		try {
			RegisterResult m_LoginResult = res.post(strParam, new RegisterResult.LoginResultConverter());
			User user = new User(m_LoginResult.userId);
			user.setNickName(m_LoginResult.nickName);
			user.setUserName(m_LoginResult.userName);
			return user;
		} catch (ResourceException e) {
			e.printStackTrace();			
            // Converts the transport error into an AccountException carrying the HTTP status and
            // the server's error code.
            throw toAccountException(e);
		}
	}
	
	public CurrentUser getCurrentUser()
	{
		return mCurrentUser;
	}
	
	public void setCurrentUser(CurrentUser user)
	{
		mCurrentUser = user;
	}

	/**
	 * Passes the id and realm as query parameters to UserDao, which does the actual lookup.
	 */
	public User getUserById(int userId,String realm) throws DaoException
	{
		UserDao dao = new UserDao();
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("user_id", userId);
		params.put("realm",realm);
		return dao.get(params);
	}
	
	public void login(String loginName,String password,LoginCallback callback)
	{
		login(loginName, password,null, callback);
	}	
	/**
	 * With an empty or null orgName the org_name field is left out of the JSON body entirely. The
	 * callback is invoked later on the UI thread, never from this call.
	 */
	public void login(String loginName,String password,String orgName,final LoginCallback callback)
	{
		if(loginName == null || password == null)
		{
			throw new IllegalArgumentException("input argument is wrong");
		}
		final ClientResource res = new ClientResource("${UCBaseUrl}tokens");
		final String param;
		if (TextUtils.isEmpty(orgName))
			 param = String.format("{\"login_name\":\"%s\",\"password\":\"%s\"}",
						escapeJson(loginName),encryptMD5_Salt(password));
		else 
			 param = String.format("{\"login_name\":\"%s\",\"password\":\"%s\",\"org_name\":\"%s\"}",
					 escapeJson(loginName),encryptMD5_Salt(password),escapeJson(orgName));
		new AsyncTask<Void, Integer, LoginResult>()
		{
			@Override
			protected LoginResult doInBackground(Void... params) {
				try {
					LoginResult m_LoginResult = res.post(param, new LoginResult.LoginResultConverter());
					return m_LoginResult;
				} catch (ResourceException e) {
					e.printStackTrace();
					LoginResult m_LoginResult = new LoginResult();
					m_LoginResult.exception =  toAccountException(e);
					return m_LoginResult;
				}
			}

			@Override
			protected void onPostExecute(LoginResult result) {
				// A null result is turned into an AccountException with status -1 so the callback
				// always receives an exception object.
				if (result == null || result.exception != null) {
					if (callback != null) {
						if (result == null) {
							result = new LoginResult();
							result.exception = new AccountException(new com.nd.smartcan.core.restful.Status(-1), Code.NONE_CODE);// 客户端未知的错误
						}
						callback.onFailed(result.exception);
					}
					
				} else {
					// Replaces any previous user. The server time and elapsed-realtime stamp
					// stored here let newNonce compute the current server time without another
					// request.
					mCurrentUser = new CurrentUser();
					User user = new User(result.uid);
					mCurrentUser.setUserInfo(user);
					MacToken macToken = new MacToken();
					macToken.accessToken = result.accessToken;
					macToken.refreshToken = result.refreshToken;
					macToken.expireAt = result.expireAt;
					macToken.macKey = result.macKey;
					macToken.macAlgorithm = result.macAlgorithm;
					macToken.currentTime = result.serverTime;
					mCurrentUser.setMacToken(macToken);
					mCurrentUser.setLoginTime(SystemClock.elapsedRealtime());
					// Installed before the success callback runs, so requests made inside
					// onSuccess are already signed.
					initSecurityDelegate();
					
					if (callback != null) {
						callback.onSuccess(mCurrentUser);
					}
				}
			}
			
		}.execute();
	}
	
	/**
	 * Does nothing when no user is logged in. The broadcast is sent before clearLoginState because
	 * it reads the current user, which clearLoginState then sets to null.
	 */
	public void logout(Context ctx)
	{
		if(mCurrentUser != null)
		{
			String url = "${UCBaseUrl}tokens/" + mCurrentUser.getMacToken().accessToken;
			ClientResource res = new ClientResource(url);
			try {
				res.delete();
				sendLogoutSuccessBroadcast(ctx);
				clearLoginState();
			} catch (ResourceException e) {
				e.printStackTrace();			
				throw toAccountException(e);
			}
		}
	}
	
	/**
	 * Returns false only when there is no token to sign with. A server rejection is thrown as
	 * AccountException rather than returned as false.
	 */
	public boolean validateToken(String access_token)
	{
		if(access_token == null || mCurrentUser == null || mCurrentUser.getMacToken() == null)
			return false;
		String url = "${UCBaseUrl}tokens/" + access_token + "/actions/valid";
		ClientResource res = new ClientResource(url);
		String nonce = newNonce();
		String host = Uri.parse("https://aqapi.account.example/v0.3/").getHost();
		// The signed string is nonce, method, request URI and host, each followed by a newline, in
		// the same layout getMACContent uses for ordinary requests.
		String mac = encryptHMac256(nonce + "\nPOST\nhttps://aqapi.account.example/v0.3/\n" + host + "\n" , getCurrentUser().getMacToken().macKey);
		String param = 	String.format("{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"%s\",\"request_uri\":\"%s\",\"host\":\"%s\"}",
				mac,nonce,"POST","https://aqapi.account.example/v0.3/",host);
		try {
			res.post(param);
		} catch (ResourceException e) {
			e.printStackTrace();
			throw toAccountException(e);
		}
		return true;
	}
	
	
	/**
	 * Also called by the error handler when the server reports an expired token. On success it
	 * replaces the whole MacToken and resets the login time so nonces are measured from the new
	 * server time.
	 */
	public boolean refreshToken(String access_token)
	{
		if(access_token == null)
		{
			return false;
		}
		String url = "${UCBaseUrl}tokens/" + access_token + "/actions/refresh";
		ClientResource res = new ClientResource(url);
		try {
			// Posts with no body; the token to refresh travels in the URL path.
			LoginResult m_LoginResult = res.post(null, new LoginResult.LoginResultConverter());
			MacToken macToken = new MacToken();
			macToken.accessToken = m_LoginResult.accessToken;
			macToken.refreshToken = m_LoginResult.refreshToken;
			macToken.expireAt = m_LoginResult.expireAt;
			macToken.macKey = m_LoginResult.macKey;
			macToken.macAlgorithm = m_LoginResult.macAlgorithm;
			macToken.currentTime = m_LoginResult.serverTime;
			mCurrentUser.setMacToken(macToken);
			mCurrentUser.setLoginTime(SystemClock.elapsedRealtime());
			return true;
		} catch (ResourceException e) {
			e.printStackTrace();
			throw toAccountException(e);
		}
	}
	
	
	/**
	 * The op_type id goes into the body as is; only the phone number is escaped.
	 */
	public boolean sendSMSCodeToUser(String phonenum,SMSOpType op_type)
	{
		if(phonenum == null || op_type == null)
		{
			throw new IllegalArgumentException();
		}
		ClientResource res = new ClientResource("${UCBaseUrl}smses");
		String param =  String.format("{\"mobile\":\"%s\",\"op_type\":\"%s\"}",
				escapeJson(phonenum),op_type.id);
		try {
			res.post(param);
			return true;
		} catch (ResourceException e) {
			e.printStackTrace();
			throw toAccountException(e);
		}
	}	
	
	public boolean resetPassword(String phone_num,String password,String verify_code)
	{
		if(password == null || verify_code == null)
		{
			throw new IllegalArgumentException();
		}
		ClientResource res = new ClientResource("${UCBaseUrl}users/password/actions/reset");
		String param =  String.format("{\"mobile\":\"%s\",\"mobile_code\":\"%s\",\"new_password\":\"%s\"}",
				escapeJson(phone_num),escapeJson(verify_code),encryptMD5_Salt(password));
		try {
			res.put(param);
			return true;
		} catch (ResourceException e) {
			e.printStackTrace();
			throw toAccountException(e);
		}
	}
	
	/**
	 * Called by the error handler when the server rejects a timestamp. The fresh server time and a
	 * new elapsed-realtime stamp are stored together, so the offset in newNonce restarts at zero.
	 */
	public boolean updateServerTime() {
		if (getCurrentUser() == null) {
			return false;
		} else {
			ClientResource res = new ClientResource("https://aqapi.account.example/v0.3/server/time");
			try {
				Date serverTime = res.get(new GetServerTimeResult.GetServerTimeConverter());
				mCurrentUser.getMacToken().currentTime = serverTime;
				mCurrentUser.setLoginTime(SystemClock.elapsedRealtime());
				return true;
			} catch (ResourceException e) {
				e.printStackTrace();
				throw toAccountException(e);
			}
		}
	}

	/**
	 * 
	 * 拉起SSO登录界面，支持登录回调
	 * @param ctx 上下文
     * @param callback 登录回调接口，为null时注销已注册的登录结果接收器
     * @return <ul>
     *         <li><code>true</code> SSO登录界面已拉起</li>
     *         <li><code>false</code>  未安装SSO登录应用，SSO登录界面未拉起</li>
     *         </ul>
     */
	public boolean startSSOLogin( Context ctx,ILoginCallback callback)
	{
		boolean result = false;
		// The same action string is used to check for an installed SSO app and to launch it, so
		// false here means nothing was started or registered.
		if(isSSOAppInstalled(ctx, ACTION_SSO_LOGIN))
		{
			if(callback == null)
			{
				if(mLoginSuccessReceiver != null)
				{
				   ctx.unregisterReceiver(mLoginSuccessReceiver);
				   mLoginSuccessReceiver = null;
				}
				if(mLoginFailReceiver != null)
				{
				   ctx.unregisterReceiver(mLoginFailReceiver);
				   mLoginFailReceiver = null;
				}
			}else
			{
				if (mLoginSuccessReceiver == null)
				{
					mLoginSuccessReceiver = new LoginSuccessReceiver();
				}
				mLoginSuccessReceiver.setCallback(callback);
				ctx.registerReceiver(mLoginSuccessReceiver, new IntentFilter(ACTION_LOGIN_SUCCESS));
				if(mLoginFailReceiver == null)
				{
					mLoginFailReceiver = new LoginFailReceiver();
				}
				mLoginFailReceiver.setCallback(callback);
				ctx.registerReceiver(mLoginFailReceiver, new IntentFilter(ACTION_LOGIN_FAIL));
			}
			Intent intent = new Intent(ACTION_SSO_LOGIN);
			// NEW_TASK is needed because ctx may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
			result = true;
		}
		return result;
	}

	/**
	 * 广播退出登录成功
	 * @param ctx 上下文
     */
	private void sendLogoutSuccessBroadcast(Context ctx)
	{
		Intent broadcast = new Intent();
		broadcast.setAction(ACTION_LOGOUT_SUCCESS);
		// Attaches the user being logged out, which is still set because logout calls this before
		// clearLoginState.
		broadcast.putExtra("current_user",UCManager.getInstance().getCurrentUser());
		Log.i("a"," send broadcast login success ");
		ctx.sendBroadcast(broadcast);
	}

	private static boolean isSSOAppInstalled(Context ctx,String action)
	{
		PackageManager packageManager = ctx.getPackageManager();
		Intent intent  = new Intent(action);
		// The SSO app counts as installed when at least one activity resolves the action.
		List<ResolveInfo> info = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
		return info.size() > 0;
		
	}
	
	
	static AccountException toAccountException(ResourceException e)
	{
		
		// Maps the server's extra error info to a Code, so callers can tell server-side failures
		// apart.
		Code code = Code.valueOf(e.getExtraErrorInfo());
		return new AccountException(e.getStatus(), code);
	}
	
	/**
	 * Unregisters both SSO receivers from ctx and clears them, so a later startSSOLogin creates
	 * new ones.
	 */
	public void onDestory(Context ctx)
	{
		if(mLoginSuccessReceiver != null)
		{
			ctx.unregisterReceiver(mLoginSuccessReceiver);
			mLoginSuccessReceiver = null;
		}
		if(mLoginFailReceiver != null)
		{
			ctx.unregisterReceiver(mLoginFailReceiver);
			mLoginFailReceiver = null;
		}
	}

	/**
	 * The search key is URL-encoded before it goes into the parameter map, while count and page
	 * are passed as numbers.
	 */
	public List<User> searchUser(String searchKey,int count,int page)
	{
		UserDao dao = new UserDao();
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("__count", count);
		params.put("__page", page);
		params.put("key", URLEncoder.encode(searchKey));
		return dao.list(params, false);
	}
	
	public String getCheckCodeImageUrl(){
		return null;
	}
	
	private static final String ACTION_SSO_LOGIN = "com.nd.maf.login";
	static final String ACTION_LOGIN_SUCCESS = "com.nd.smartcan.account.login.success";
	static final String ACTION_LOGIN_FAIL = "com.nd.smartcan.account.login.failed";
	private static final String ACTION_LOGOUT_SUCCESS = "com.nd.smartcan.account.logout.success";

	/**
	 * Null while logged out. It is set by login or setCurrentUser and cleared by clearLoginState,
	 * and every signing path reads it.
	 */
	CurrentUser mCurrentUser;

	
	/**
	 * Draws num characters uniformly from the 62 letters and digits; for example, num = 8 gives an
	 * 8-character string such as a nonce suffix.
	 */
	private static String generateMixRandomCode(int num)  
    {  
        char[] randomArray = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',  
                'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u',  
                'v', 'w', 'x', 'y', 'z','A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',  
                'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',  
                'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6',  
                '7', '8', '9'};   
  
        StringBuilder mixCode = new StringBuilder();  
        Random rand = new Random();  
          
        for (int i = 0; i < num; i++)  
        {  
            mixCode.append(randomArray[rand.nextInt(randomArray.length)]);  
        }  
          
        return mixCode.toString();  
    } 


	/**
	 * The server time at login plus the time elapsed since, in milliseconds, then ":" and eight
	 * random characters.
	 */
	private String newNonce() {
		// Example: if the server time at login was 1,700,000,000,000 ms and 5,000 ms of elapsed
		// realtime have passed since, the nonce starts with 1700000005000. elapsedRealtime is used
		// because it does not jump when the device clock is changed.
		long timeOffset = SystemClock.elapsedRealtime() - getCurrentUser().getLoginTime();// 毫秒
		return (getCurrentUser().getMacToken().currentTime.getTime() + timeOffset) + ":" + generateMixRandomCode(8);
	}

	@Override
	public String getMACContent(IRequestDelegate request,boolean  isJsonStyle) {
		String macContent;
		if (getCurrentUser() == null || getCurrentUser().getMacToken() == null) {
			return null;
		}
		String accessToken = getCurrentUser().getMacToken().accessToken;
		
		String nonce = newNonce();
		String host = request.getHost();
		String URI = request.getURI();
		String method = request.getMethod();
		String mac = encryptHMac256(nonce + "\n" + method + "\n" + URI + "\n" + host + "\n",getCurrentUser().getMacToken().macKey);
		macContent = String.format("{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}",accessToken, mac,nonce);
	
		return macContent;
	}
	/**
	 * Builds the value for the Authorization header: the access token as id, plus the nonce and
	 * the HMAC of nonce, method, URI and host.
	 */
	final String getMACContent(IRequestDelegate request) {
		if (getCurrentUser() == null || getCurrentUser().getMacToken() == null) {
			return null;
		}
		String accessToken = getCurrentUser().getMacToken().accessToken;
		
		String nonce = newNonce();
		String host = request.getHost();
		String URI = request.getURI();
		String method = request.getMethod();
		String mac = encryptHMac256(nonce + "\n" + method + "\n" + URI + "\n" + host + "\n",getCurrentUser().getMacToken().macKey);
		String macContent = " MAC id=" + "\"" + accessToken + "\"" + "," + "nonce="+ "\"" + nonce + "\"" + "," + "mac=" + "\"" +mac + "\"";
		return macContent;
	}
	
	private void initBeforeSendHandler(){
		if (mBeforeHandler == null)
		{
			mBeforeHandler = new BeforeSendHandler()
			{
				@Override
				public void handle(IRequestDelegate requestDelegate)
				{
					// Runs before each request that the shared delegate sends, so each request
					// gets its own nonce and signature.
					String macContext = getMACContent(requestDelegate);
					requestDelegate.setRequestHead("Authorization", macContext);
				}};
		}
	}
	
	
	private  void initErrorHandler()
	{
		if (mErrorHandler == null)
		{
			mErrorHandler = new ErrorHandler()
			{
				// 返回1表示错误已处理，0表示未处理
				@Override
				public int handle(IRequestDelegate requestDelegate,ResourceException e)
				{
					
					ExtraErrorInfo extraInfo = e.getExtraErrorInfo();
					// Only the token-expired and invalid-timestamp codes are handled. Either way
					// it recovers synchronously on the request's thread and reports the error as
					// handled.
					if (extraInfo != null && !TextUtils.isEmpty(extraInfo.getCode()))
					{				
						if(extraInfo.getCode().equals(Code.AUTH_TOKEN_EXPIRED.getCode())){
							refreshToken(getCurrentUser().getMacToken().refreshToken);
							return 1;
						}else if(extraInfo.getCode().equals(Code.AUTH_INVALID_TIMESTAMP.getCode())){
							updateServerTime();
							return 1;
						}
					}
					return 0;
				}};
		}
	}
	
	/**
	 * Should be called only after mCurrentUser holds a MacToken, because the handlers read it on
	 * every request.
	 */
	public void initSecurityDelegate() {
		initBeforeSendHandler();
		initErrorHandler();
		SecurityDelegate.getInstance().setCalculateMACContent(this);
		SecurityDelegate.getInstance().addBeforeSendHandler(mBeforeHandler);	
		SecurityDelegate.getInstance().addErrorHandler(mErrorHandler);
	}
	
	/**
	 * Removes the same handler instances that were added and drops the user, so later requests go
	 * out unsigned.
	 */
	public void clearLoginState() {
		SecurityDelegate.getInstance().deleteBeforeSendHandler(mBeforeHandler);
		SecurityDelegate.getInstance().deleteErrorHandler(mErrorHandler);
		mCurrentUser = null;

	}
	
	/**
	 * Returns an empty string if the key is null or the MAC cannot be computed. A SHA-256 MAC is
	 * 32 bytes, which Base64 turns into 44 characters plus the line break that DEFAULT adds; trim
	 * removes that line break.
	 */
	private static String encryptHMac256(String content,String secretkey)
	{
		String result = "";
		try
		{
		  SecretKey secret_key = new SecretKeySpec(secretkey.getBytes(), "HmacSHA256");
	      Mac mac = Mac.getInstance(secret_key.getAlgorithm());
	      mac.init(secret_key);
	      byte[] signBytes = mac.doFinal(content.getBytes());
	      result = Base64.encodeToString(signBytes, Base64.DEFAULT).trim();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	private static String escapeJson(String value) {
		// Backslashes are doubled before quotes are escaped; the other order would double the
		// backslashes just added, so a"b would become a\\"b instead of a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	/**
	 * Builds the buffer as password bytes, four fixed separator bytes, then salt bytes, and
	 * returns the MD5 digest as 32 lowercase hex characters. On failure it returns an empty
	 * string.
	 */
	private static String encryptMD5_Salt(String pass) {  
        String result = "";  
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };  
        String salt = "SALT_PLACEHOLDER";  
        byte[] tmp = salt.getBytes();  
        byte[] pwd = pass.getBytes();  
        // Sized exactly for its three parts, e.g. a 6-byte password adds 6 + 4 bytes to the salt
        // length.
        byte[] b = new byte[pwd.length + 4 + tmp.length];  
        int index = 0;  
        for (int i = 0; i < pwd.length; i++) {  
            b[index++] = pwd[i];  
        }  
        // 密码与盐之间的固定分隔字节  
        b[index++] = (byte) 0xa3;  
        b[index++] = (byte) 0xac;  
        b[index++] = (byte) 0xa1;  
        b[index++] = (byte) 0xa3;  
        for (int i = 0; i < tmp.length; i++) {  
            b[index++] = tmp[i];  
        }  
        try {  
            MessageDigest md = MessageDigest.getInstance("MD5");// 声明使用MD5进行加密  
            md.update(b);    
            byte[] md2 = md.digest();  
              
            int j = md2.length;  
            char str[] = new char[j * 2];  
            int k = 0;  
              
            for (byte byte0 : md2) {  
                // The byte becomes a sign-extended int, so the mask keeps only the high nibble:
                // the byte 0xAB (-85) gives index 10, 'a', here and 11, 'b', on the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  
                str[k++] = hexDigits[byte0 & 0xf];  
            }  
            result = new String(str);  
  
        } catch (Exception e) {  
            e.printStackTrace();  
            result = "";  
        }  
        return result;  
    } 
	
	
}
