// Stand-in for the VK SDK's share dialog: a plain dialog
// with the text, link and image; Send answers sent, Cancel answers cancelled. Nothing is posted.
package com.vk.sdk.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.photo.VKUploadImage;

/**
 * Post ids count up across all dialogs, the first Send giving 1, the next 2; only the first image
 * shows, and Back cannot dismiss it.
 */
public class VKShareDialog extends DialogFragment {
    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();

        void onVkShareError(VKError error);
    }

    private static int lastPostId;
    String text;
    String linkTitle;
    String linkUrl;
    public VKUploadImage[] images;
    VKShareDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        ImageView image = new ImageView(getActivity());
        image.setImageBitmap(images[0].image);
        return new AlertDialog.Builder(getActivity())
                .setTitle("VK")
                .setMessage(text + "\n" + linkTitle + "\n" + linkUrl)
                .setView(image)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onVkShareComplete(++lastPostId);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onVkShareCancel();
                    }
                })
                .create();
    }
}
