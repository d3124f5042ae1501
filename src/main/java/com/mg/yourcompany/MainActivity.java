/*
 * Full-screen activity that starts the H5 app on create, destroys it on destroy and routes the
 * Back key to the exit dialog. testMGSDK and its handlers drive the SDK directly without a
 * webview. They are not called from the lifecycle methods here. The handlers print event data to
 * standard output.
 */
package com.mg.yourcompany;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alrano.android.assi.DefaultCurrentActivityResolver;
import com.alrano.android.h5.H5AppManager;
import com.alrano.android.h5.MgSdkConfigH5;
import com.alrano.android.mgsdk.MgAndroidSdkProcessor;
import com.alrano.event.EventHandler;
import com.alrano.mgh5webandroidsdkproject.MgSdkConfig_Test;

public class MainActivity extends BaseActivity {

    TextView textView;
    Button btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏活动标题和状态栏
        Window window = getWindow();
        // requestWindowFeature has to run before setContentView or the platform throws, so both
        // window changes come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Makes this activity the current activity for the H5 manager and the SDK.
        testH5App();
    }

    @Override
    protected void onDestroy() {
        // Destroys the webview and SDK through the shared manager before the superclass finishes
        // destroying the activity.
        testH5AppEnd();
        super.onDestroy();
    }
    
    void testMGSDK(){
        // Set first so the default resolver passed on the next line reports this activity.
        DefaultCurrentActivityResolver.currentActivity = this;
    	MgAndroidSdkProcessor.getInstance().init(DefaultCurrentActivityResolver.instance);
        MgSdkConfig_Test config = new MgSdkConfig_Test ();
        MgAndroidSdkProcessor.getInstance().configSDK(config);
        MgAndroidSdkProcessor.getInstance().EVENT_INIT_SDK_RESULT.add(new OnEVENT_SDK_INITED());
        MgAndroidSdkProcessor.getInstance().EVENT_LOGIN_SUCCESS.add(new OnEVENT_LOGIN_SUCCESS());
        MgAndroidSdkProcessor.getInstance().EVENT_PAYMENT_RESULT.add(new OnEVENT_PAYMENT_SUCCESS());
        // The handlers are added before initSDK so they are in place when the init result is
        // raised.
        MgAndroidSdkProcessor.getInstance().initSDK();
    }
    
    void testMGSDKEnd(){
    	MgAndroidSdkProcessor.getInstance().destroy();
    }
    
    void testH5App(){
    	MgSdkConfigH5 config = new MgSdkConfigH5();
		config.AppKey = "YOUR_APP_KEY";
        // loginMode is inherited from MgSdkConfig; loginShowType keeps its default, so login waits
        // for the page's JavaScript request.
        config.loginMode = 2;
   	    
   	    // The AppKey argument repeats config.AppKey; startup with a config reads only the config.
   	    H5AppManager.getInstance().startup( this, "YOUR_APP_KEY","https://api.channel.example/web/channel?id=YOUR_CHANNEL_ID&tag=MG", config);
    }
    
    class OnEVENT_SDK_INITED implements  EventHandler.Action {
    	@Override
    	public void execute(Object source, Object data) {
    		System.out.println("初始化成功："+data);
    		// Shows login on any init result, without checking the data.
    		MgAndroidSdkProcessor.getInstance().showLogin();
    	}

    }
    class OnEVENT_LOGIN_SUCCESS implements  EventHandler.Action {
    	@Override
    	public void execute(Object source, Object data) {
    		System.out.println("登录成功:"+data);
    	}

    }
    
    class OnEVENT_PAYMENT_SUCCESS implements  EventHandler.Action {
    	@Override
    	public void execute(Object source, Object data) {
    		System.out.println("支付完成："+data);
    	}

    }
    
    void testH5AppEnd(){
    	H5AppManager.getInstance().destroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	// The dialog's boolean result is ignored, and Back never reaches super, so the
            	// default finish does not happen.
            	H5AppManager.getInstance().showExitGameDialog(this.getCurrentActivity());
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Back is reported as handled; other keys report what super did with them.
        return true;
    }

}
