package com.alrano.android.h5;

import com.alrano.android.mgsdk.MgSdkConfig;

public class MgSdkConfigH5 extends MgSdkConfig {
	public enum LOGIN_SHOW_TYPE  {
    	SHOW_ON_H5_JAVASCRIPT_CALLBACK , // When the page's JavaScript asks to show the login.
    	SHOW_ON_INIT_SUCCESS // When MgSdk init successed.
    }
    /**
     * By default the login waits for the page to request it.
     */
    public LOGIN_SHOW_TYPE loginShowType = LOGIN_SHOW_TYPE.SHOW_ON_H5_JAVASCRIPT_CALLBACK;
	
    /**
     * Passed unchanged to H5AppWebviewProxy as its size.
     */
    public int WidthCssPx = -1;
    public int HeightCssPx = -1;
    
    /**
     * Applied through AndroidUtil.setKeepUnLockScreen on every init.
     */
    public boolean keepScreenUnLock = true;
    
}
