/*
 * Hosts an H5 page in a webview and wires it to the MgAndroidSdkProcessor singleton. startup or
 * init builds the webview proxy and its JavaScript callback processor, configures and starts the
 * SDK, and subscribes to its init and login events; open and load expect init to have run. When
 * login appears depends on configH5.loginShowType. It shows either right after the SDK init
 * result, or only once both that result and the page's request have arrived, as tracked by
 * LoginShowSignal. destroy disposes the webview and UI manager and destroys the SDK.
 */
package com.alrano.android.h5;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alrano.android.assi.DefaultCurrentActivityResolver;
import com.alrano.android.assi.ICurrentActivityResolver;
import com.alrano.android.mgsdk.MgAndroidSdkProcessor;
import com.alrano.android.mgsdk.MgSdkConfig;
import com.alrano.event.EventHandler;
import com.alrano.util.android.AndroidUtil;

public class H5AppManager implements IH5JSCallbackMgSdk {
	
	/**
	 * Eagerly created shared instance; startup, open and the static helpers act on it rather than
	 * on whichever object they are called on.
	 */
	static H5AppManager _instance = new H5AppManager();
	H5AppWebviewProxy h5AppWebview;
	H5JSCallbackProcessor h5JSCallbackProcessor;
	MgSdkConfigH5 configH5 ;
	public H5UIManager uiManager ;
	LoginShowSignal loginShowSignal;
	public H5AppManager(){
		
	}
	 
	/**
	 * Only copies AppKey into a fresh config whose other settings keep their defaults; the url is
	 * passed on unchanged.
	 */
	public void startup( Activity activity, String AppKey, String url){
		MgSdkConfigH5 config = new MgSdkConfigH5 ();
		config.AppKey = AppKey;
		startup(activity,AppKey,url,config);
	}
	
	/**
	 * The AppKey argument is not read here, only config, and initialization targets the shared
	 * instance even when called on another object.
	 */
	public void startup( Activity activity, String AppKey, String url, MgSdkConfigH5 config){
		getInstance().init(activity, config);
		getInstance().getH5AppWebview().open( url);
	}
	
	public void open(String url){
		// Checks this object's webview but opens through the shared instance; the two match when
		// called through getInstance().
		if(this.h5AppWebview==null){
			throw new RuntimeException("Please init.");
		}
		getInstance().getH5AppWebview().open( url );
	}
	
	public void init( ICurrentActivityResolver currentActivityResolver, MgSdkConfigH5 config ){
		// Re-initializing first disposes the earlier webview and UI manager and destroys the SDK.
		if(this.h5AppWebview!=null){
			destroy();
		}
		uiManager = new H5UIManager();
		this.configH5 = config;
		// configActivity runs first with the resolver's current activity, then the webview and
		// callback processor are built before the SDK is configured and started.
		configActivity(currentActivityResolver.getCurrentActivity(),configH5);
		initWebview(currentActivityResolver,configH5);
		initMgSdk (currentActivityResolver,configH5);
	}
	 
	public void init( Activity activity, MgSdkConfigH5 config ){
		// Stores the activity in the shared static so the default resolver passed next reports it.
		DefaultCurrentActivityResolver.currentActivity = activity;
		init ( DefaultCurrentActivityResolver.instance, config );
	}
	
	public void load( String url ) {
		// Requires init first: with no webview this throws a NullPointerException rather than
		// open's RuntimeException.
		h5AppWebview.load( url );
	}
	
	public void destroy ( ) {
		// When not initialized this does nothing, so a second destroy call has no effect.
		if(this.h5AppWebview!=null){
			this.h5AppWebview.dispose();
			this.h5AppWebview = null;
			if(uiManager!=null) {
				uiManager.dispose();
				uiManager= null;
			} else {
				Log.i("H5AppManager","uiManager is null in dispose");
			}
			loginShowSignal = null;
			MgAndroidSdkProcessor.getInstance().destroy();
		}
	}
	
	public H5AppWebviewProxy getH5AppWebview () {
		return h5AppWebview;
	}
	
	public static H5AppManager getInstance(){
		return _instance;
	}
	
	void initWebview( ICurrentActivityResolver currentActivityResolver, MgSdkConfigH5 config ){
		// The default -1 sizes from MgSdkConfigH5 are passed straight to the proxy.
		h5AppWebview = new H5AppWebviewProxy( currentActivityResolver, config.WidthCssPx, config.HeightCssPx );
		h5JSCallbackProcessor = new H5JSCallbackProcessor( );
		h5JSCallbackProcessor.addJavascriptInterface(h5AppWebview);
		// Hands the callback processor this manager, whose showLogin and showPayment implement
		// IH5JSCallbackMgSdk.
		h5JSCallbackProcessor.h5JSCallbackMgSdk = this;
	}
	
	void initMgSdk( ICurrentActivityResolver currentActivityResolver, MgSdkConfig config ) {
		MgAndroidSdkProcessor.getInstance().configSDK(config);
		MgAndroidSdkProcessor.getInstance().init(currentActivityResolver);
		MgAndroidSdkProcessor.getInstance().initSDK();
		MgAndroidSdkProcessor.getInstance().EVENT_INIT_SDK_RESULT.add(new ON_MGSDK_EVENT_INIT_SDK_RESULT ());
        MgAndroidSdkProcessor.getInstance().EVENT_LOGIN_SUCCESS.add(new ON_MGSDK_EVENT_LOGIN_SUCCESS ());
        // A new signal starts with both flags false, so after each init login waits again for both
        // the SDK init result and the page's request.
        loginShowSignal = new LoginShowSignal ();
	}
	
	void configActivity (Activity activity, MgSdkConfigH5 config){
		DefaultCurrentActivityResolver.currentActivity = activity;
		AndroidUtil.setKeepUnLockScreen ( activity,  config.keepScreenUnLock);
	}
	
	@Override
	public void showLogin() {
		// In SHOW_ON_INIT_SUCCESS mode the page's request is ignored, because the init-result
		// handler shows login itself.
		if(configH5.loginShowType == MgSdkConfigH5.LOGIN_SHOW_TYPE.SHOW_ON_H5_JAVASCRIPT_CALLBACK) {
			loginShowSignal.setIsJsLoginCallbackCalled (true);
		}
	}

	@Override
	public void showPayment (String payPointId, String transactionId, String extData ) {
		MgAndroidSdkProcessor.getInstance().showPayment (payPointId, transactionId, extData);
	}
	
	/**
	 * Shows login once both flags are true, triggered by whichever arrives second; e.g. the page
	 * request sets its flag only, then the SDK init result sets the other and calls showLogin.
	 */
	class LoginShowSignal{
		boolean isJsLoginCallbackCalled = false;
		boolean isSdkInited = false;
		
		public void setIsJsLoginCallbackCalled ( boolean isCalled ){
			isJsLoginCallbackCalled=isCalled;
			if(isSdkInited) {
				showLogin ();
			}
			
		}
		public void setIsSdkInited ( boolean isInited ){
			isSdkInited = isInited;
			if(isJsLoginCallbackCalled) {
				showLogin ();
			}
		}
		
		void showLogin () {
			MgAndroidSdkProcessor.getInstance().showLogin();
		}
	}
	
	class ON_MGSDK_EVENT_INIT_SDK_RESULT implements  EventHandler.Action {
    	@Override
    	public void execute(Object source, Object data) {
    		 // The event data is not inspected, so any init result counts as inited.
    		 if(configH5.loginShowType == MgSdkConfigH5.LOGIN_SHOW_TYPE.SHOW_ON_H5_JAVASCRIPT_CALLBACK) {
    			 loginShowSignal.setIsSdkInited(true);
    		 } else if(configH5.loginShowType == MgSdkConfigH5.LOGIN_SHOW_TYPE.SHOW_ON_INIT_SUCCESS) {
    			 MgAndroidSdkProcessor.getInstance().showLogin();
    		 }
    	}
    }
    
    class ON_MGSDK_EVENT_LOGIN_SUCCESS implements  EventHandler.Action {
    	@Override
    	public void execute(Object source, Object data) {
    		// The three values are fetched in every mode but forwarded to the page only in the
    		// JavaScript-callback mode.
    		String username = MgAndroidSdkProcessor.getInstance().getUserLoginName();
    		String userid = MgAndroidSdkProcessor.getInstance().getUserID();
    		String sign = MgAndroidSdkProcessor.getInstance().getUserLoginID();
    		 if(configH5.loginShowType == MgSdkConfigH5.LOGIN_SHOW_TYPE.SHOW_ON_H5_JAVASCRIPT_CALLBACK) {
    			 h5JSCallbackProcessor.onLoginSuccess(username,userid,sign);
    		 }
    	}
    }
    
	/**
	 * The context argument is unused; the dialog goes on the resolver's current activity, and the
	 * method returns false when uiManager is null, before init or after destroy.
	 */
	public boolean showExitGameDialog(Context context){
		if(uiManager != null){
			return uiManager.showExitGameDialog(getCurrentActivity());
		}
		return false;
	}
	
	Activity getCurrentActivity() {
		return DefaultCurrentActivityResolver.instance.getCurrentActivity();
	}
}
