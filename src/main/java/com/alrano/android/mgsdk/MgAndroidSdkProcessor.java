/*
 * Drives a web-based SDK session: initSDK builds an init URL from the config and device data and
 * fetches it with a URLLoader, and OnInitSDKResult parses the JSON reply for a token and code,
 * marks the processor inited and fires EVENT_INIT_SDK_RESULT. showLogin then opens a proxied
 * webview at a login URL built from that token, and showPayment loads a payment page into the same
 * webview. Pages answer through the JavaScript object "external", whose MgExchange fills the user
 * fields and fires EVENT_LOGIN_SUCCESS or EVENT_PAYMENT_RESULT. Calls must run in order: init,
 * initSDK, a success result, showLogin, a reported login, then showPayment.
 */
package com.alrano.android.mgsdk;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.webkit.JavascriptInterface;

import com.alrano.android.assi.DeviceInfo;
import com.alrano.android.assi.ICurrentActivityResolver;
import com.alrano.android.assi.MgLogger;
import com.alrano.android.webview.MgWebViewProxy;
import com.alrano.android.webview.MgWebview;
import com.alrano.event.EventHandler;
import com.alrano.net.URLLoader;
import com.alrano.util.android.AndroidUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MgAndroidSdkProcessor {

    /**
     * Values stored in webViewState by the page-loaded handlers; the handlers compare webViewState
     * against these same constant references.
     */
    public static final String   WEBVIW_STATE_LOGIN   = "WEBVIW_STATE_LOGIN";
    public static final String   WEBVIW_STATE_PAYMENT = "WEBVIW_STATE_PAYMENT";
    
    /**
     * Upper size bounds in pixels: calculateViewWH lowers each to the screen size when the display
     * is smaller, and both go into the init URL as viewwidth and viewheight.
     */
    public int                   webViewWidth         = 1024;
    public int                   webViewHeight        = 896;
    /**
     * Listeners receive "success," or "fail," followed by the raw init reply.
     */
    public EventHandler<Object>  EVENT_INIT_SDK_RESULT   = new EventHandler<Object>();
    /**
     * Listeners receive the raw loginStatus message sent by the page.
     */
    public EventHandler<Object>  EVENT_LOGIN_SUCCESS     = new EventHandler<Object>();
    /**
     * Listeners receive the page's paymentResult message, a failure text when the payment window
     * is closed first, or a bare "success" from onMSPaySuccess.
     */
    public EventHandler<Object>  EVENT_PAYMENT_RESULT    = new EventHandler<Object>();
    /**
     * Fractions passed to resizeByPercent when the login window is shown.
     */
    public float                 loginWidthPercent    = 0.9f;
    public float                 loginHeightPercent   = 0.64f;
    public MgSdkConfig           mgSdkConfig;
    URLLoader                    urlLoader;
    /**
     * Empty, WEBVIW_STATE_LOGIN or WEBVIW_STATE_PAYMENT; decides whether page loads ask the page
     * for its result and whether closing the window reports a failed payment.
     */
    String                       webViewState         = "";
    String                       _token               = "";
    String                       _userID              = "";
    String                       _userLoginID        = "";
    String                       _userLoginName      = "";
    String                       _initSDKURL          = "";
    String                       _loginURL            = "";
    String                       _paymentURL          = "";
    /**
     * Boxed flags; the constructor runs clearState, which sets them to false, so the unboxing in
     * initSDK and showLogin does not meet null.
     */
    Boolean                      _isIniting;
    Boolean                      _isInited;
    Boolean                      _isLoginSuccess;
    /**
     * When true, onScreenOrientationChange shows the login window once and then sets it back to
     * false.
     */
    Boolean                      isShowLoginOnScreenOrientationChange = false;
    /**
     * Orientation the activity had before login forced portrait; restored once login succeeds.
     */
    boolean                      isAppLandscape;
    /**
     * Set by configSDK when loginMode is 2; makes showLogin request portrait and open the login
     * window from ShowLoginThread once the rotation has happened.
     */
    private boolean              isForcePortraitOnLogin ;
    ShowLoginThread              showLoginThread;
    public MgLogger logger;

    /**
     * Stops a payment result from being forwarded twice; set when MgExchange forwards one and
     * reset by each showPayment.
     */
    Boolean                      isSendPaymentResult;
    MgWebViewProxy               webView;

    /**
     * Actions are kept in fields so that the same instance can be added to an event list and later
     * removed from it.
     */
    private EventHandler.Action  onInitSDKResult          = new OnInitSDKResult();
    private EventHandler.Action  onLoginPageLoaded        = new OnLoginPageLoaded();
    private EventHandler.Action  onPaymentPageLoaded      = new OnPaymentPageLoaded();
    private EventHandler.Action  onWebViewPageBeginParse  = new OnWebViewPageBeginParse();
    private EventHandler.Action  onWebViewPageLoaded      = new OnWebViewPageLoaded();
    private EventHandler.Action  onWebViewClosed          = new OnWebViewClosed();


    // Waits until the activity is no longer landscape, then shows the login window.
    class ShowLoginThread extends Thread{
        /**
         * Written by stopShowLoginThread from another thread; volatile so the polling loop sees
         * the change.
         */
        volatile boolean isShowLoginThreadNeedStop = false;

        public void stopShowLoginThread () {
            isShowLoginThreadNeedStop = true;
        }

        public void run() {
            try {
                // Polls every 50 ms and ends after showing login once the activity is no longer
                // landscape, or when a newer showLogin stops it; while the activity stays
                // landscape and no stop arrives, it keeps polling.
                while(!isShowLoginThreadNeedStop){

                    boolean isLandscape = AndroidUtil.isLandscape(currentActivityResolver.getCurrentActivity());
                    if(!isLandscape) {
                        showLoginInternal();
                        return;
                    }
                    Thread.sleep(50);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Snaps raw sensor degrees to 0, 90, 180 or 270 only when a reading lies within about ten
     * degrees of one, so readings in between leave the last value unchanged.
     */
    public class MgSdkOrientationEventListener extends OrientationEventListener{
        int lastOrientation = 0;

        public MgSdkOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            int result = 0;
            if(orientation == ORIENTATION_UNKNOWN){
                return;
            }
            // For example 355 and 5 map to 0 and 95 maps to 90, while 45 returns here without
            // touching lastOrientation.
            if ((orientation > 350) || (orientation < 10)) {
                result = 0;
            }
            else if ((orientation > 80) && (orientation < 100)) {
                result = 90;

            }
            else if ((orientation > 170) && (orientation < 190)) {
                result = 180;
            }
            else if ((orientation > 260) && (orientation < 280)) {
                result = 270;
            }
            else{
                return;
            }

            // lastOrientation starts at 0, so a first snapped reading of 0 calls nothing, while 90
            // calls onOrientationChanged90Degree(0, 90).
            if(lastOrientation != result) {
                onOrientationChanged90Degree(lastOrientation, result);
                lastOrientation = result;
            }

            Log.i("MgAndroidSdkProcessor", "onOrientationChanged:" + result);
        }

        /**
         * Receives the previous and new snapped angles; the body here is empty.
         */
        public void onOrientationChanged90Degree(int oldDegree, int newDegree){

        }
    }



    /**
     * Shared instance created when the class loads and returned by getInstance; the public
     * constructor still allows separate instances.
     */
    static MgAndroidSdkProcessor instance = new MgAndroidSdkProcessor();

    public static MgAndroidSdkProcessor getInstance() {
        return instance;
    }

    public MgAndroidSdkProcessor() {
        clearState();
    }

    /**
     * Replacing an existing resolver runs destroy first, which disposes the webview and clears the
     * listeners and config, so a second init starts from scratch.
     */
    public void init(ICurrentActivityResolver _currentActivityResolver) {
        if(currentActivityResolver != null) {
            destroy();
        }
        currentActivityResolver = _currentActivityResolver;
    }

    public void init(Activity _parentActivity) {
        init(new DefaultCurrentActivityResolver(_parentActivity));
    }

    /**
     * Dispose errors are caught so the rest of the teardown still runs; nulling
     * javascriptInterface_WindowExternal lets the next webview get its own interface object.
     */
    public void destroy() {
        Log.i("MgAndroidSdkProcessor", "destroy: MgAndroidSdkProcessor dispose");
        if(this.webView != null) {
            try {
                this.webView.dispose();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            this.webView = null;
        }

        EVENT_INIT_SDK_RESULT.clear();
        EVENT_LOGIN_SUCCESS.clear();
        EVENT_PAYMENT_RESULT.clear();
        mgSdkConfig = null;
        javascriptInterface_WindowExternal = null;
        currentActivityResolver = null;

        clearState();
    }


    /**
     * Resets the session fields but keeps the config, listeners, webview and resolver; configSDK
     * calls it so a new config starts with no token and no login.
     */
    void clearState() {
        webViewState = "";
        _isIniting = _isInited = _isLoginSuccess = false;
        _token = _userID = _userLoginID = _userLoginName = _initSDKURL = _loginURL = _paymentURL = "";

        isSendPaymentResult = false;

        urlLoader = null;
    }

    /**
     * Does nothing while a request is pending or after success; the reply arrives later in
     * OnInitSDKResult. Running again needs configSDK or destroy to reset the flags first.
     */
    public void initSDK(MgSdkConfig _mgSdkConfig) {
        if(_isIniting || _isInited) {
            return;
        }

        configSDK(_mgSdkConfig);
        _initSDKURL  = createInitSDKURL(_mgSdkConfig.AppKey, webViewWidth, webViewHeight);

        urlLoader = new URLLoader();
        urlLoader.load(_initSDKURL);
        urlLoader.EVENT_COMPLETE.add(onInitSDKResult);

        _isIniting = true;
    }

    /**
     * Throws unless the init reply had code 0. In force-portrait mode it records the current
     * orientation, requests portrait and replaces any waiting ShowLoginThread so that only one
     * waits.
     */
    public void showLogin() {
        if(!_isInited) {
            throw new RuntimeException("MGH5WebSDKProcess is not inited");
        }

        _isLoginSuccess = false;

        if(isForcePortraitOnLogin ) {
                isAppLandscape = AndroidUtil.isLandscape(currentActivityResolver.getCurrentActivity());
                AndroidUtil.setScreenDir(currentActivityResolver.getCurrentActivity(), false);
                if(showLoginThread != null){
                    showLoginThread.stopShowLoginThread();
                    showLoginThread = null;
                }
                showLoginThread = new ShowLoginThread();
                showLoginThread.start();
        }
        else {
            showLoginInternal();
        }
    }

    /**
     * Acts only while isShowLoginOnScreenOrientationChange is set, and clears it either way; login
     * opens only in force-portrait mode and when isForePart is false.
     */
    public void onScreenOrientationChange(boolean isForePart) {
        if(isShowLoginOnScreenOrientationChange) {
            if(isForcePortraitOnLogin ) {
                if(!isForePart){
                    showLoginInternal();
                }
            }
            isShowLoginOnScreenOrientationChange = false;
        }
    }

    /**
     * Needs configSDK to have been called with a non-empty AppKey.
     */
    public void initSDK() {
        if(mgSdkConfig == null || mgSdkConfig.AppKey == null || mgSdkConfig.AppKey.isEmpty() ) {
            throw new RuntimeException("please config MgSdk");
        }
        this.initSDK(mgSdkConfig);
    }

    /**
     * Builds a config holding only AppKey; every other field keeps its MgSdkConfig default.
     */
    public void initSDK(String AppKey) {
        MgSdkConfig mgSdkConfig = new MgSdkConfig();
        mgSdkConfig.AppKey = AppKey;
        initSDK(mgSdkConfig);
    }

    /**
     * Needs init success and a login reported through MgExchange, and reuses the webview that
     * showLogin created; onPaymentPageLoaded opens the window once the page finishes loading.
     */
    public void showPayment(String goodsKey, String productID, String callback) {
        if (!_isInited) {
            throw new RuntimeException("MGHtmlSDKProcessor is not inited");
        }

        if (!_isLoginSuccess) {
            throw new RuntimeException("User is not logined");
        }

        isSendPaymentResult = false;

        webView.SetIsNeedCloseButton(true);
        webView.EVENT_URL_LOADED.add(onPaymentPageLoaded);
        goodsKey = mgSdkConfig.getProductKeyOrOriginalKey(goodsKey);
        _paymentURL  = createPaymentURL(_token, goodsKey, callback, productID,2);

        webView.resizeFullScreen();
        webView.setMultiWindowSupport(false);
        webView.load(_paymentURL);
    }

    /**
     * Sends the CallbackId from the current config as the callback.
     */
    public void showPayment(String goodsKey, String productID) {
        this.showPayment(goodsKey, productID, this.mgSdkConfig.CallbackId);
    }

    public void closeWindow() {
        webView.close();
    }

    /**
     * Creates the webview if needed and opens a fixed page at once without setting webViewState,
     * so closing it reports no payment result.
     */
    public void testPayresult() {
        initWebView();
        webView.load("http://localhost:8080/html/MGPayresultRedirect.html");
        webView.open();
    }

    public Boolean getisIniting() {
        return _isIniting;
    }

    public Boolean getIsInited() {
        return _isInited;
    }

    public String getInitSDKURL() {
        return _initSDKURL;
    }


    public String getLoginURL() {
        return _loginURL;
    }

    public String getToken() {
        return _token;
    }

    public String getUserID() {
        return _userID;
    }
    public String getUserLoginID() {
        return _userLoginID;
    }
    public String getUserLoginName() {
        return _userLoginName;
    }
    public String getAppkey() {
        return mgSdkConfig.AppKey;
    }

    public Boolean getIsLoginSuccess() {
        return _isLoginSuccess;
    }

    /**
     * loginMode 2 turns on forced portrait here and makes createLoginURL choose the bundled asset
     * page.
     */
    public void configSDK(MgSdkConfig _mgSdkConfig) {
        clearState();
        mgSdkConfig = _mgSdkConfig;

        isForcePortraitOnLogin = mgSdkConfig.loginMode == 2;
    }

    public void showWebview(){
        this.webView.open();
    }

    public void loadUrl(String url){
        this.webView.load(url);
    }


    /**
     * Any exception from parsing, such as bad JSON or a missing token, code or check_flag, is
     * printed and leaves _isInited false, so listeners receive "fail," plus the raw reply.
     */
    class OnInitSDKResult  implements EventHandler.Action{
        @Override
        public void execute(Object target, Object param) {
            String result = (String) param;

            try {
                // Removed first so that a later completion of the same loader does not run this
                // again.
                urlLoader.EVENT_COMPLETE.remove(this);

                _isIniting = false;
                parseInitSDKResult(result);

                // Built even when init failed, from whatever token was parsed.
                _loginURL = createLoginURL(_token);
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            if(_isInited) {
                EVENT_INIT_SDK_RESULT.execute(this,"success,"+result);
                trace("init sdk success");
            }
            else {
                EVENT_INIT_SDK_RESULT.execute(this,"fail,"+result);
            }
        }
    }

    /**
     * One-shot: it removes itself after the first load, so later navigations in the webview do not
     * reopen the window.
     */
    class OnLoginPageLoaded  implements EventHandler.Action{
        @Override
        public void execute(Object target, Object param) {
            webView.EVENT_URL_LOADED.remove(this);
            webViewState = WEBVIW_STATE_LOGIN;
            webView.open();
            trace("login page show");
        }
    }

    class OnPaymentPageLoaded  implements EventHandler.Action{
        @Override
        public void execute(Object target, Object param) {
            webView.EVENT_URL_LOADED.remove(this);
            webViewState = WEBVIW_STATE_PAYMENT;
            webView.open();

            trace("payment page show");
        }
    }


    class OnWebViewPageBeginParse implements EventHandler.Action {
        @Override
        public void execute(Object target, Object param) {
        }
    }

    /**
     * On every payment-page load before a result has been forwarded, asks the page to run
     * sendPaymentResult if it defines one; a paymentResult arriving through MgExchange sets
     * isSendPaymentResult and stops further requests.
     */
    class OnWebViewPageLoaded  implements EventHandler.Action{
        @Override
        public void execute(Object target, Object param) {
            trace("onWebViewPageLoaded:" + param);
            if(webViewState == WEBVIW_STATE_LOGIN) {
            }
            else if(webViewState == WEBVIW_STATE_PAYMENT) {
                if(!isSendPaymentResult) {
                    webView.executeJS("if(typeof(sendPaymentResult) != 'undefined'){sendPaymentResult();}", null);
                }
            }
        }
    }



    /**
     * Closing the payment window before any result was forwarded reports a failure to
     * EVENT_PAYMENT_RESULT; the state is cleared in every case.
     */
    class OnWebViewClosed  implements EventHandler.Action{
        @Override
        public void execute(Object target, Object param) {
            if(webViewState == WEBVIW_STATE_PAYMENT) {
                if(!isSendPaymentResult) {
                    EVENT_PAYMENT_RESULT.execute(this,"fail,玩家还未完成支付，选择关闭支付窗口");
                }
            }
            webViewState = "";
        }
    }

    /**
     * Dispatches on the action name sent by page scripts; every action returns an empty string
     * except maxStore.
     */
    public String MgExchange(String action, String msg) {
        trace("MgExchange：" + action + "," + msg);

        if(action.equals("loginStatus")) {
            // msg holds the status, then the user ID, login ID and login name;
            // "success,42,abc,Ann" fills all three, while three or fewer parts keep the old values
            // and "success,1,a,b,c" drops "c".
            String[] msgArr = msg.split(",");
            String loginstatus = msgArr[0];
            if(msgArr.length > 3) {
                _userID = msgArr[1];
                _userLoginID = msgArr[2];
                _userLoginName = msgArr[3];
            }
            if(loginstatus.equals("success")){
                trace("login success");

                webView.close();

                _isLoginSuccess = true;

                // Listener exceptions are only logged so that the orientation restore below still
                // runs.
                try {
                    EVENT_LOGIN_SUCCESS.execute(this, msg);
                }
                catch(Exception e) {
                    trace("loginEventError：" + e.getLocalizedMessage());
                }
                if(isForcePortraitOnLogin ){
                    AndroidUtil.setScreenDir(currentActivityResolver.getCurrentActivity(), isAppLandscape);
                }
            }
            else {
                trace("login fail");
            }
        }
        else
        if(action.equals("closeWindow")) {
            trace("close login window");
        }
        else
        if(action.equals("maxStore")) {
            trace("maxStore");
            return  "success";
        }
        else
        if(action.equals("paymentResult")) {
            String[] msgArr = msg.split(",");
            String paymentStatus = msgArr[0];
            if(paymentStatus.equals("success")){
                trace("pay success");
            }
            else {
                trace("pay fail");
            }

            // Forwarded only once per payment, and only while the payment page is the current
            // state.
            if(webViewState == WEBVIW_STATE_PAYMENT && !isSendPaymentResult) {
                isSendPaymentResult = true;
                EVENT_PAYMENT_RESULT.execute(this,msg);
            }
        }
        else if(action.equals("openMsPay")) {
            webView.html_window_alert("微软支付请实现：\n");
        }
        else {
            trace("其他：" + action + "," + msg);
        }
        return "";
    }

    /**
     * Creates the webview on first use and hides the close button; in force-portrait mode this
     * runs on ShowLoginThread's thread, not the caller's.
     */
    void showLoginInternal() {
        initWebView();
        webView.setMultiWindowSupport(true);
        webView.SetIsNeedCloseButton(false);
        webView.EVENT_URL_LOADED.add(onLoginPageLoaded);

        webView.resizeByPercent(loginWidthPercent, loginHeightPercent);
        webView.load(_loginURL);
    }

    JavascriptInterface_WindowExternal javascriptInterface_WindowExternal;
    /**
     * The null check adds the object once per webview; destroy nulls it so the next webview gets a
     * new one.
     */
    void registerJavascriptInterface(){
        if(javascriptInterface_WindowExternal == null) {
            javascriptInterface_WindowExternal = new JavascriptInterface_WindowExternal();
            webView.addJavascriptInterface(javascriptInterface_WindowExternal, "external");
        }
    }

    /**
     * Reports a bare "success" with no message fields and does not set isSendPaymentResult.
     */
    void onMSPaySuccess(String receipt) {
        trace("微软支付成功并返回结果：" + receipt);
        EVENT_PAYMENT_RESULT.execute(this, "success");
    }

    void onMSPayFailed(String result) {
        trace("微软支付失败：" + result);
    }


    /**
     * getString and getInt throw JSONException when a key is missing, so check_flag must be
     * present even though its value is unused; the token is stored even when code is not 0.
     */
    void parseInitSDKResult(String result) throws JSONException{
        JSONObject  jsonObject = new JSONObject(result);
        _token = jsonObject.getString("token");
        int code = jsonObject.getInt("code");
        jsonObject.getInt("check_flag");
        if(code == 0) {
            _isInited = true;
        }
    }

    /**
     * Built once per processor lifetime until destroy; needs the activity resolver for sizing and
     * mgSdkConfig for initialScale, and the three lifecycle handlers stay attached while it lives.
     */
    void initWebView() {
        if(this.webView == null) {

            int[] wh = this.calculateViewWH();
            this.webView = new MgWebViewProxy(wh[0], wh[1]);
            webView.initialScaleX = webView.initialScaleY = mgSdkConfig.initialScale;

            webView.setCurrentActivityResolver(currentActivityResolver);

            webView.EVENT_URL_BEGIN_LOAD.add(onWebViewPageBeginParse);
            webView.EVENT_URL_LOADED.add(onWebViewPageLoaded);
            webView.EVENT_WINDOW_CLOSED.add(onWebViewClosed);

            registerJavascriptInterface();
        }
    }

    /**
     * Apart from ashwid, the values are joined unencoded; ashwid stays empty if encoding fails,
     * and DeviceInfo.initStatic fills its static fields from the current activity before they are
     * read.
     */
    String createInitSDKURL(String AppKey, int viewWidth, int viewHeight){
        String url = mgSdkConfig.serverBaseUrl + "/h5init?key=" + AppKey + "&deviceid=" + getDevieceId() + "&osname=" + getOSName()
            + "&osversion=" + getOSVersion() + "&appplatformversion=10&viewwidth=" + viewWidth + "&viewheight=" + viewHeight;

        url += "&sdkversion=1.0&language=" + getLanguage();


        DeviceInfo.initStatic(currentActivityResolver.getCurrentActivity());

        String ashwid = "";
        try {
            ashwid =  URLEncoder.encode(DeviceInfo.aSHWID, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String deviceInfo = "&advertisingid=" + DeviceInfo.advertisingId + "&sdkflag=" + DeviceInfo.sdkflag + "&packagename="
            + DeviceInfo.packagename + "&cid=" + DeviceInfo.cid + "&ashwid=" + ashwid + "&msappid=" + DeviceInfo.appid
            + "&packageversion=" + DeviceInfo.packageversion;
        url += deviceInfo;
        return url;
    }

    /**
     * loginMode 2 gives the bundled asset page with appkey and token taken from the getters;
     * otherwise base B and token T give B/web/indexh4/T.
     */
    String createLoginURL(String _token){
        if(mgSdkConfig.loginMode == 2){
            return String.format("file:///android_asset/loginWindow/html/index.html?appkey=%s&token=%s", getAppkey(), getToken());
        }
        return String.format("%s/web/indexh4/%s", mgSdkConfig.serverBaseUrl, _token);
    }

    /**
     * The path uses the _token field, which showPayment also passes as token; only productID is
     * URL-encoded, and a null callback becomes empty.
     */
    String createPaymentURL(String token, String goodskey, String callback, String productID, int isonlymspay) {
        try {
            productID = URLEncoder.encode(productID, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        callback = callback == null ? "" : callback;
        return mgSdkConfig.serverBaseUrl + "/web/paymentListh4/" + _token + "?goodskey=" + goodskey + "&callback=" + callback
            + "&comment=" + productID + "&isonlymspay=" + isonlymspay;
    }

    /**
     * Falls back to the Android log while no logger has been assigned.
     */
    void trace(String msg) {
        if(this.logger == null) {
            Log.i("MgAndroidSdkProcessor", "trace: " + msg);
        }
        else {
            logger.i("MgAndroidSdkProcessor", "trace: " + msg);
        }
    }
    
    String getDevieceId() {

        return  AndroidUtil.getSerial();
    }

    /**
     * A release of "13" gives "Android13", while getOSVersion sends the bare "13".
     */
    String getOSName() {
        return "Android" + android.os.Build.VERSION.RELEASE;
    }

    String getOSVersion() {
        return  android.os.Build.VERSION.RELEASE;
    }

    String getAPIVersion() {
        return  String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    /**
     * "zh" becomes "zh-CN"; other languages pass through as bare codes such as "en".
     */
    String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        if(language.equals("zh")) {
            language = "zh-CN";
        }
        return language;
    }

    /**
     * Each side is capped separately: a 720x1280 screen with the 1024x896 defaults gives {720,
     * 896}.
     */
    int[] calculateViewWH() {
        int[] viewWH = {webViewWidth, webViewHeight};

        DisplayMetrics displayMetrics = AndroidUtil.getDisplayMetrics(currentActivityResolver.getCurrentActivity());
        if(displayMetrics.widthPixels < webViewWidth) {
            viewWH[0] = displayMetrics.widthPixels;
        }
        if(displayMetrics.heightPixels < webViewHeight) {
            viewWH[1] = displayMetrics.heightPixels;
        }

        return viewWH;
    }

    /**
     * Landscape uses the capped size, and portrait uses the full screen size.
     */
    int[] calculateViewWHPayment() {

        int[] viewWH = {0, 0};

        boolean isLandscape = AndroidUtil.isLandscape(currentActivityResolver.getCurrentActivity());
        if (isLandscape) {
            viewWH = this.calculateViewWH();
        }else {
            DisplayMetrics displayMetrics = AndroidUtil.getDisplayMetrics(currentActivityResolver.getCurrentActivity());
            viewWH[0] = displayMetrics.widthPixels;
            viewWH[1] = displayMetrics.heightPixels;

        }

        return viewWH;
    }

    ICurrentActivityResolver     currentActivityResolver;

    /**
     * Holds the one activity given to init and returns it every time.
     */
    class DefaultCurrentActivityResolver implements ICurrentActivityResolver {
        Activity activity;
        public DefaultCurrentActivityResolver(Activity _activity) {
            activity = _activity;
        }


        @Override
        public Activity getCurrentActivity() {
            return activity;
        }
    }

    /**
     * Routes a script call whose first two parameters are the action and the message; fewer than
     * two parameters throws, and MgExchange's return value is dropped.
     */
    class MGExchangeNativeCallBack implements MgWebview.IJsNativeCallBack {
        protected String _id;
        @Override
        public void onCallInJs(String... params) {
            String field = params[0];
            String value = params[1];
            MgExchange(field, value);
        }

        @Override
        public void setID(String id) {
            this._id = id;
        }

        @Override
        public String getID() {
            return this._id;
        }

        @Override
        public String getName() {
            return "MgExchange";
        }
    }

    /**
     * Added to the page as "external"; toString is annotated so page scripts can call it and get a
     * fixed identifier string, and MgExchange returns its result to the page, such as "success"
     * for maxStore.
     */
    class JavascriptInterface_WindowExternal{
        @JavascriptInterface
        @Override
        public String toString(){
            return "MiracleGamesWin32.UI.FrmUI";
        }

        @JavascriptInterface
        public String MgExchange(String action, String msg){
            return MgAndroidSdkProcessor.this.MgExchange(action, msg);
        }
    }
}
