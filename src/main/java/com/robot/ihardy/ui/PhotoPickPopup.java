/*
 * Shows a full-screen popup anchored to the bottom with three choices, and turns the tapped choice
 * into an activity request on resultTarget. The answer therefore arrives in that activity's
 * onActivityResult, not in the popup. The camera path creates and keeps the target file first, so
 * when request 1 returns the caller reads getPhotoFile().
 */
package com.robot.ihardy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.robot.ihardy.R;

import java.io.File;

/**
 * Bottom popup for a new avatar: the camera answers request 1 with the photo in getPhotoFile(),
 * the gallery answers request 2.
 */
public class PhotoPickPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Starts both requests and receives their results; the host is used only to inflate the
     * layout.
     */
    private Activity resultTarget;
    /**
     * Null until the camera choice is tapped; each camera tap replaces it with a new file.
     */
    private File photoFile;

    public PhotoPickPopup(Activity host, View anchorView, Activity resultTarget) {
        this.resultTarget = resultTarget;
        View view = View.inflate(host, R.layout.photo_pick_popup, null);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // Focusable and outside-touchable together with a background drawable let a tap outside or
        // Back close the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setAnimationStyle(R.style.Animation);
        this.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.lnTakePhoto).setOnClickListener(this);
        view.findViewById(R.id.lnSelPhoto).setOnClickListener(this);
        view.findViewById(R.id.txtCancelPickPhoto).setOnClickListener(this);
    }

    public File getPhotoFile() {
        return photoFile;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first lets the cancel item work without a branch of its own.
        dismiss();
        if (v.getId() == R.id.lnTakePhoto) {
            File dir = new File(StoragePaths.PHOTO_DIR);
            dir.mkdirs();
            // Named by the current millis, so 123 gives 123.jpg, and later photos normally get new
            // names.
            photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to this file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            resultTarget.startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.lnSelPhoto) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            resultTarget.startActivityForResult(intent, 2);
        }
    }
}
