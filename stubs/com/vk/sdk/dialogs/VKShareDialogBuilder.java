// Stand-in for the VK SDK's share dialog builder: show() works off the UI thread; a missing
// attachment image is answered with an error.
package com.vk.sdk.dialogs;

import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.photo.VKUploadImage;

/**
 * Setters fill the builder's one dialog; show posts the image check and display to the main
 * thread, where a missing image reaches the listener instead.
 */
public class VKShareDialogBuilder {
    private final VKShareDialog dialog = new VKShareDialog();

    public VKShareDialogBuilder setText(String text) {
        dialog.text = text;
        return this;
    }

    public VKShareDialogBuilder setAttachmentImages(VKUploadImage[] images) {
        dialog.images = images;
        return this;
    }

    public VKShareDialogBuilder setAttachmentLink(String title, String url) {
        dialog.linkTitle = title;
        dialog.linkUrl = url;
        return this;
    }

    public VKShareDialogBuilder setShareDialogListener(VKShareDialog.VKShareDialogListener listener) {
        dialog.listener = listener;
        return this;
    }

    public void show(final FragmentManager manager, final String tag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (VKUploadImage image : dialog.images) {
                    if (image.image == null) {
                        dialog.listener.onVkShareError(new VKError("attachment image missing"));
                        return;
                    }
                }
                dialog.show(manager, tag);
            }
        });
    }
}
