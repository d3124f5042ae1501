/*
 * Holds the SDK settings a game fills in; serverBaseUrl is read from the system property each time
 * a config is built.
 */
package com.alrano.android.mgsdk;

import java.util.HashMap;
import java.util.Map;

public class MgSdkConfig {
    public String AppKey;
    public String CallbackId;
    /**
     * 2: the login page from the app's assets, shown in portrait; otherwise the server's login page.
     */
    public int loginMode;
    public float initialScale = 1f;
    /**
     * The SDK server's base address; the system property mgsdk.server replaces it.
     */
    public String serverBaseUrl = System.getProperty("mgsdk.server", "https://api.sdkhost.example");
    /**
     * The game's product keys mapped to the SDK's goods keys.
     */
    public Map<String, String> productKeys = new HashMap<String, String>();

    /**
     * A mapped key wins, otherwise the key comes back as given: with gem60 mapped to goods_60,
     * gem60 gives goods_60 and gem70 gives gem70.
     */
    public String getProductKeyOrOriginalKey(String key) {
        String goodsKey = productKeys.get(key);
        return goodsKey == null ? key : goodsKey;
    }
}
