// Stand-in for the VK SDK's access token.
package com.vk.sdk;

public class VKAccessToken {
    public final String userId;

    public VKAccessToken(String userId) {
        this.userId = userId;
    }
}
