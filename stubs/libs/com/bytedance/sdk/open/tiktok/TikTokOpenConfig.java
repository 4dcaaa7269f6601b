// Stand-in for the TikTok open SDK configuration (see TikTokOpenApiFactory.java).
package com.bytedance.sdk.open.tiktok;

public class TikTokOpenConfig {

    private final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getClientKey() {
        return clientKey;
    }
}
