/*
 * Dialog subclass that builds its content in code: the constructor sets up a centred window
 * holding one ImageView, show starts rotating that image, and dismiss stops the rotation before
 * closing. The image view is the state that show and dismiss share.
 */
package com.galtaza.sibofix.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtaza.sibofix.R;

/**
 * A progress indicator: the given drawable spinning in the middle of a transparent, non-cancelable
 * dialog.
 */
public class CustomProgressDialog extends Dialog {

    private ImageView imageView;

    public CustomProgressDialog(Context context, int resourceIdOfImage) {
        super(context, R.style.TransparentProgressDialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(params);
        setTitle(null);
        // With cancelable off, the back key does not close it, so code must call dismiss.
        setCancelable(false);
        setOnCancelListener(null);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Wrap-content sizing keeps the layout as small as the image, so the window gravity set
        // above centres the image itself.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView = new ImageView(context);
        imageView.setImageResource(resourceIdOfImage);
        layout.addView(imageView, layoutParams);
        addContentView(layout, layoutParams);
    }

    @Override
    public void show() {
        super.show();
        // One turn a second, around the image's centre, for as long as the dialog shows
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        // A new animation object is made on every show, so showing again after a dismiss restarts
        // the turn from 0 degrees.
        imageView.setAnimation(anim);
        imageView.startAnimation(anim);
    }

    @Override
    public void dismiss() {
        // Clearing first stops the rotation, which repeats endlessly and never ends on its own.
        imageView.clearAnimation();
        super.dismiss();
    }
}
