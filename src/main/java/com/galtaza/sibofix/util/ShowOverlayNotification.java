/*
 * Builds and shows a full-screen overlay dialog for a broadcast response. It fills the message
 * from the first payload entry and uses that entry's response code to decide whether the action
 * button shows. The close icon and cancel button dismiss the dialog, and the action button shows a
 * fixed alert.
 */
package com.galtaza.sibofix.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralia.network.rest.response.broadcast.GetBroadcastListResponse;
import com.galtaza.sibofix.R;

public class ShowOverlayNotification {

    public static void showCommonOverlayDialog(final Context context, GetBroadcastListResponse responseObj) {
        final Dialog dialogOverlay = new Dialog(context, R.style.DialogAnim);
        dialogOverlay.setCancelable(true);
        dialogOverlay.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        dialogOverlay.setCanceledOnTouchOutside(true);
        dialogOverlay.setContentView(R.layout.layout_overlay_notification);


        TextView tvOverlayTitle = dialogOverlay.findViewById(R.id.tvOverlayTitle);
        TextView tvOverlayMessage = dialogOverlay.findViewById(R.id.tvOverlayMessage);
        ImageView ivCancelOverlay = dialogOverlay.findViewById(R.id.ivCancelOverlay);
        Button btnAction = dialogOverlay.findViewById(R.id.btnAction);
        Button btnCancel = dialogOverlay.findViewById(R.id.btnCancel);
        tvOverlayTitle.setText("Notification Alert");
        // Requires a payload with at least one element, and only the first is read. A null message
        // leaves the layout's own text in place.
        String message = responseObj.getPayload()[0].getMessage();
        if (message !=null) {
            tvOverlayMessage.setText(message);
        }

         String responseCode = responseObj.getPayload()[0].getResponseCode();

        // Code "1000" hides the action button and "1001" shows it. Any other code, or null, leaves
        // the visibility that the layout defines.
        if (responseCode != null && responseCode.equals("1000")) {
            btnAction.setVisibility(View.GONE);
        } else if (responseCode != null && responseCode.equals("1001")) {
            btnAction.setVisibility(View.VISIBLE);
        }

        ivCancelOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOverlay.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOverlay.dismiss();

            }
        });

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.showAlert(context,"This will do some event");

            }
        });
        // Overrides the earlier setCancelable(true), so the back key no longer cancels the dialog.
        dialogOverlay.setCancelable(false);

        // Copies the window's current attributes and stretches width and height to match the
        // parent. They are applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialogOverlay.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogOverlay.show();
        window.setAttributes(lp);
    }
}
