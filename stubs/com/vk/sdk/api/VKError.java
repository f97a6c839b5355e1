// Stand-in for the VK SDK's error (a sign-in service not rebuilt here).
package com.vk.sdk.api;

public class VKError {
    public final String errorMessage;

    public VKError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
