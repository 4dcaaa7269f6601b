// Stand-in for the TikTok open SDK entry point: it only keeps the configuration, as no TikTok
// sign-in or share service can be reached here.
package com.bytedance.sdk.open.tiktok;

public class TikTokOpenApiFactory {

    private static TikTokOpenConfig config;

    public static boolean init(TikTokOpenConfig config) {
        TikTokOpenApiFactory.config = config;
        return true;
    }
}
