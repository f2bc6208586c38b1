/*
 * Static helpers shared across the app: session teardown, soft-keyboard control, toasts and alert
 * dialogs, fragment transactions, popup viewers for PDF, image, video and audio, view animations,
 * email checks, file helpers, date parsing and formatting, media URL builders, and Base64 bitmap
 * conversion. Every member is static, so nothing depends on an instance even though the class
 * extends a fragment base class. The only shared state is the two entity translators built once in
 * static initializers. Most UI helpers build a Dialog, wire listeners that dismiss it, and release
 * their resources (WebView, MediaPlayer, update loop) in cancel or dismiss handlers, so those
 * handlers must stay in step with any new exit path.
 */
package com.galtaza.sibofix.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.VideoViewPopUp;
import com.galtaza.sibofix.activities.WebViewHtml;
import com.galtaza.sibofix.badges.db.BadgesDao;
import com.galtaza.sibofix.challenges.db.ChallengeDao;
import com.galtaza.sibofix.dao.BroadcastListDAO;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.magazine.db.MagazineDao;
import com.galtaza.sibofix.milestones.db.MilestoneDao;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.DownloadZoomableImageTask;
import com.altanor.xpcommon.util.ExternalStorage;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.text.translate.AggregateTranslator;
import org.apache.commons.lang3.text.translate.CharSequenceTranslator;
import org.apache.commons.lang3.text.translate.EntityArrays;
import org.apache.commons.lang3.text.translate.LookupTranslator;
import org.apache.commons.lang3.text.translate.NumericEntityUnescaper;

public class CommonUtil extends XpSupportFragment {

    /**
     * Turns special characters into HTML entities. The aggregate tries the basic table (ampersand,
     * angle brackets, double quote), then ISO-8859-1, then HTML 4.0 extended, then apostrophe at
     * each position, and uses the first table that matches.
     */
    public static final CharSequenceTranslator ESCAPE_MESSAGE;

    static {
        ESCAPE_MESSAGE = new AggregateTranslator(new LookupTranslator(
                EntityArrays.BASIC_ESCAPE()), new LookupTranslator(
                EntityArrays.ISO8859_1_ESCAPE()), new LookupTranslator(
                EntityArrays.HTML40_EXTENDED_ESCAPE()), new LookupTranslator(
                EntityArrays.APOS_ESCAPE()));
    }

    /**
     * Reverses those four tables and also decodes numeric references in decimal or hex form
     * through NumericEntityUnescaper, so an entity written as a number is turned back into its
     * character too.
     */
    public static final CharSequenceTranslator UNESCAPE_MESSAGE;

    static {
        UNESCAPE_MESSAGE = new AggregateTranslator(new LookupTranslator(
                EntityArrays.BASIC_UNESCAPE()), new LookupTranslator(
                EntityArrays.ISO8859_1_UNESCAPE()), new LookupTranslator(
                EntityArrays.HTML40_EXTENDED_UNESCAPE()), new LookupTranslator(
                EntityArrays.APOS_UNESCAPE()),
                new NumericEntityUnescaper()
        );
    }

    /**
     * Wipes local session state in a fixed order: posted notifications first, then all default
     * shared preferences, then every row through each of the six DAOs. It sends no broadcast and
     * starts no screen, so callers handle navigation themselves.
     */
    public static void logout(Context context) {
        clearAllNotification(context);
        // commit() writes synchronously and returns only after the preferences are stored, so they
        // are already empty when the DAO deletes run.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear()
                .commit();
        new BroadcastListDAO(context).deleteAll();
        new UserListDAO(context).deleteAll();
        new MagazineDao().deleteAll();
        new BadgesDao().deleteAllBadges();
        new MilestoneDao().deleteAll();
        new ChallengeDao().deleteAll();
    }

    /**
     * Cancels every notification this app has posted, whatever its id or tag.
     */
    private static void clearAllNotification(Context context) {
        ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Clears nothing itself; it only sends a local "log_out" action, which reaches receivers
     * registered with LocalBroadcastManager in this process, and any teardown is left to them.
     */
    public static void forceLogout(Context context) {
        Intent intent = new Intent("log_out");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * HIDE_IMPLICIT_ONLY hides the keyboard only if it was shown implicitly, so a keyboard the
     * user opened explicitly stays up.
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Flag 0 hides the keyboard unless it was forced open, which is broader than hideKeyboard; the
     * view only supplies the window token.
     */
    public static void hideKeyboardFragment(Context activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * toggleSoftInput flips the current state, so calling this while the keyboard is already
     * visible hides it.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public static void showAlert(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * OK runs the caller's listener while CANCEL only closes the dialog; setCancelable(false)
     * stops the back key from closing it, so the user must pick one button.
     */
    public static void showAlert(Context mContext, String message,
                                 OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", listener)
                .setNegativeButton("CANCEL", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uses a centred TextView instead of setMessage so the text sits in the middle; the padding is
     * in raw pixels, and OK is the only way out.
     */
    public static void showAlertOk(Context mContext, String message,
                                   OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        TextView textView = new TextView(mContext);
        textView.setText(message);
        textView.setPadding(10, 20, 10, 20);
        textView.setGravity(Gravity.CENTER);
        builder.setView(textView);
        builder.setCancelable(false).setPositiveButton("OK", listener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Replaces whatever fills the container with a sliding transition and records the change on
     * the back stack under the tag, so Back restores the previous fragment. commit() is
     * asynchronous and throws if called after the host has saved its state.
     */
    public static void doFragmentTransaction(FragmentManager fragmentManager,
                                             int containerId, Fragment fragment, String tag, Bundle bundle) {
        // Count is read before this transaction commits, so it excludes the entry being added.
        Log.e("FragmentTransaction",
                "entries : " + fragmentManager.getBackStackEntryCount());
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // Custom animations apply only to operations added after this call, so it has to come
        // before replace().
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        fragmentTransaction.replace(containerId, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    /**
     * Same steps as doFragmentTransaction but with no back-stack entry, so Back leaves the
     * container instead of restoring the replaced fragment.
     */
    public static void doFragmentTransactionWithoutBack(
            FragmentManager fragmentManager, int containerId,
            Fragment fragment, String tag, Bundle bundle) {
        Log.e("FragmentTransaction",
                "entries : " + fragmentManager.getBackStackEntryCount());
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        fragmentTransaction.replace(containerId, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * Same pattern for framework fragments rather than support-library ones, with a back-stack
     * entry and no transition animation.
     */
    public static void doFragmentTransactionSimple(
            android.app.FragmentManager fragmentManager, int containerId,
            android.app.Fragment fragment, String tag, Bundle bundle) {
        android.app.FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragmentTransaction.replace(containerId, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    /**
     * Same steps as doFragmentTransactionWithoutBack without the log call.
     */
    public static void doFragmentTransactionNoBackStack(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag, Bundle bundle) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(containerId, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * Sets a ListView's height to the full height of all its rows so every row is laid out at
     * once. Example: three rows of 50 px, 8 px padding top and bottom and a 2 px divider give 16 +
     * 150 + 2 × 2 = 170 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Starts from the vertical padding so the content is not clipped by it.
        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0; i < listView.getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row each time;
            // UNSPECIFIED specs let each row report its natural height.
            View view = listAdapter.getView(i, null, listView);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence one fewer divider than rows.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Opens the video popup activity and hands it the URL under the "media_url" extra.
     */
    public static void showVideoView(String url, Context mContext) {
        Intent intent = new Intent(mContext, VideoViewPopUp.class);
        intent.putExtra("media_url", url);
        mContext.startActivity(intent);
    }

    /**
     * Shows a document in a full-screen translucent dialog whose WebView loads the link through an
     * online document viewer. A progress dialog stays up until the first page finishes loading or
     * the dialog is cancelled. Both exits destroy the WebView.
     */
    @SuppressLint("NewApi")
    public static void showPdfView(String link, final Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.pop_up_pdf_viewer, null);

        final Dialog dialog = new Dialog(mContext,
                android.R.style.Theme_Translucent);
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        final WebView webView = (WebView) view.findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);
        // Mixed-content mode and third-party cookie settings exist only from Lollipop (API 21), so
        // older devices skip them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Returning true after loadUrl keeps every followed link inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {

                // Falls back to the default handling, which cancels a load that hits a certificate
                // error.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once, for example after a redirect, so the
                // dialog is dismissed only while it is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        webView.getSettings().setAllowFileAccess(true);
        // The document link is passed to the viewer as its url query parameter.
        webView.loadUrl("http://docs.google.com/viewer?url=" + link);
        dialog.setCancelable(true);
        // Back-key cancel path: clears the progress dialog and destroys the WebView so it stops
        // loading and frees its resources.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                webView.destroy();
            }
        });
        dialog.setTitle("WebView");
        dialog.show();

        // Shown after the main dialog so the progress window is layered above it.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // dismiss() does not call the cancel listener, so the close button destroys the WebView
        // itself.
        ImageView close = (ImageView) view.findViewById(R.id.imgClosePdf);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView != null)
                    webView.destroy();
                dialog.dismiss();
            }
        });

    }

    public static void showImageView(String path, final Context mContext) {
        showImage(false, path, mContext);
    }

    public static void showImageViewFromDisk(String path, final Context mContext) {
        showImage(true, path, mContext);
    }

    /**
     * Opens a zoomable image popup. A remote path is fetched by DownloadZoomableImageTask, which
     * also receives the save button and a progress bar; a disk path is loaded straight into the
     * view. Only the close icon dismisses the dialog.
     */
    private static void showImage(boolean isFromDisk, String path, final Context mContext) {

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.pop_up_image_viewer, null);
        final Dialog dialog = new Dialog(mContext,
                android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view
                .findViewById(R.id.imgMediaPopup);
        ImageView close = (ImageView) view.findViewById(R.id.imgCloseImage);
        final Button saveButton = (Button)view.findViewById(R.id.saveButton);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        if(!isFromDisk) {
            new DownloadZoomableImageTask(mContext, path, imageView,saveButton, new ProgressBar(mContext)).execute();
        }
        else{
            imageView.setImageFile(path);
        }
        dialog.show();

    }

    /**
     * Plays audio in a popup with a play/pause toggle and a seek bar refreshed once a second.
     * Playback starts right away, and closing the dialog stops the updates, releases the player
     * and hides overlayAudio.
     */
    public static void playAudio(final String url,
                                 final Context mContext, final View overlayAudio) {

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.pop_up_audio_player, null);
        final Dialog dialog = new Dialog(mContext,
                android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        final Handler seekHandler = new Handler();
        final SeekBar seek_bar = (SeekBar) view.findViewById(R.id.seekBar);
        final ImageView play_button = (ImageView) view
                .findViewById(R.id.imgPlayPause);

        // MediaPlayer.create prepares synchronously and returns null when the source cannot be
        // opened, which is checked next.
        final MediaPlayer player = MediaPlayer.create(mContext,
                Uri.parse(url));
        // On failure the dialog is closed before the dismiss listener is set, so the overlay is
        // hidden here by hand.
        if (player == null) {
            dialog.dismiss();
            overlayAudio.setVisibility(View.GONE);
            return;
        }

        // Duration and current position are both in milliseconds, so the seek bar's range and
        // progress use the same units.
        seek_bar.setMax(player.getDuration());
        seek_bar.setClickable(false);
        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    play_button.setImageResource(R.drawable.play);
                    player.pause();
                } else {
                    play_button.setImageResource(R.drawable.pause);
                    player.start();
                }
            }
        });
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Update seek_bar progress
                seek_bar.setProgress(player.getCurrentPosition());
                // Reschedule itself to keep updating every second
                seekHandler.postDelayed(this, 1000);
            }
        };

        // Calling run() once sets the initial progress and starts the self-posting loop on the
        // main thread.
        runnable.run();

        player.start();

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
            }
        });

        // Callbacks are removed before release() so the loop never queries a released player,
        // which would throw IllegalStateException.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                seekHandler.removeCallbacks(runnable);
                player.stop();
                player.release();
                overlayAudio.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Plays the vibrate animation resource on the view to flag an invalid field.
     */
    public static void showError(final View view, final Context mContext) {

        Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.vibrate);
        view.startAnimation(shake);

    }

    /**
     * Pulses the view from 80% to full size around a point halfway across and 45% down. Two
     * reverse repeats make three 300 ms runs (grow, shrink, grow), about 900 ms, ending at full
     * size.
     */
    public static void shrinkExpand(final View view) {
        final ScaleAnimation animation = new ScaleAnimation(0.8f, 1.f, 0.8f, 1.f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.45f);
        animation.setDuration(300);
        animation.setRepeatCount(2);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new AccelerateInterpolator());
        // setAnimation only attaches the animation; it runs when the view is next drawn, unlike
        // startAnimation.
        view.setAnimation(animation);

    }

    /**
     * Spins the view one full turn every 3000 ms about its centre at a constant rate, repeating
     * until the animation is cleared.
     */
    public static void rotateImage(ImageView view) {
        RotateAnimation animation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(3000);
        view.setAnimation(animation);
        view.startAnimation(animation);
    }

    public static boolean isValidEmail(String emailString) {
        Pattern pattern;
        Matcher matcher;
        final String EMAILPATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        // The pattern is compiled again on every call.
        pattern = Pattern.compile(EMAILPATTERN);
        matcher = pattern.matcher(emailString);
        return matcher.matches();
    }

    /**
     * Onboarding overlay that the back key cannot close; only its four controls dismiss it. Both
     * action buttons send the same internal-link broadcast before dismissing, and the cancel icon
     * and skip only dismiss.
     */
    public static void showOverlayDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_overlay_screen);

        final Button btnColleagues = (Button) dialog.findViewById(R.id.btn_co_workers);
        Button btnExploreGroups = (Button) dialog.findViewById(R.id.btn_explore_groups);
        Button btnSkip = (Button) dialog.findViewById(R.id.btn_skip);
        ImageView iv_cancel_overlay = (ImageView) dialog.findViewById(R.id.iv_cancel_overlay);
        iv_cancel_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnColleagues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGroupUserFragment(context);
                dialog.dismiss();
            }
        });

        btnExploreGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGroupUserFragment(context);
                dialog.dismiss();
            }
        });


        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Notification overlay that closes on Back or a tap outside; FLAG_WATCH_OUTSIDE_TOUCH lets the
     * window receive outside-touch events.
     */
    public static void selectPopupWindow(Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogAnim);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.overlay_notification);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Notification overlay whose three controls all dismiss it.
     */
    public static void showBirthdayOverlayDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogAnim);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.overlay_notification1);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        Button btnSendMsg = (Button) dialog.findViewById(R.id.btn_send_msg);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        ImageView iv_cancel_overlay = (ImageView) dialog.findViewById(R.id.iv_cancel_overlay);
        iv_cancel_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // This later setCancelable(false) overrides the earlier true, so neither Back nor an
        // outside tap closes the dialog, leaving the three controls as the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Asks the host to show the groups screen by broadcasting an "internal_link" action with type
     * "show_groups_user"; receivers do the navigation.
     */
    protected static void loadGroupUserFragment(Context context) {
        Intent intent = new Intent("internal_link");
        intent.putExtra("type", "show_groups_user");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Appends one line to a log file under the external-storage path, creating the file when
     * absent. The writer is opened in append mode and closed on every call. Write failures are
     * only printed, so a call never throws.
     */
    public static void appendLog(String text) {
        File logFile = new File(ExternalStorage.getSdCardPath() + "SIBO Task Force/rapport.log");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the unescaper four times to peel nested escaping. Example: &amp;amp;lt; becomes
     * &amp;lt;, then &lt;, then <, and the fourth pass leaves it alone. A null message comes back
     * as null.
     */
    public static String unescape(final String message) {
        return UNESCAPE_MESSAGE.translate(UNESCAPE_MESSAGE.translate(UNESCAPE_MESSAGE.translate(UNESCAPE_MESSAGE.translate(message))));
    }

    //check file if exist in sdcard, creating the directories otherwise
    public static boolean isFileExists(String path) {
        // The path is appended to the external-storage directory as a string, so it needs a
        // leading separator. When absent, mkdirs() creates the path itself as a directory and
        // false is still returned, so a second call returns true.
        File fileDict = new File(Environment.getExternalStorageDirectory()
                + path);
        if (fileDict.exists()) {
            return true;
        } else {
            fileDict.mkdirs();
            return false;
        }

    }

    /**
     * Like isFileExists but creates an empty file instead of directories. It returns false on the
     * creating call, and if the parent folder is missing createNewFile throws, which is only
     * printed.
     */
    public static boolean isFileExistsTemp(String path) {
        File fileDict = new File(Environment.getExternalStorageDirectory()
                + path);
        if (fileDict.exists()) {
            return true;
        } else {
            try {
                fileDict.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

    }

    //get file name from url
    public static String getFileName(String url, boolean isExt) {

        // Takes the text after the last slash, stopping at a later "?". Example:
        // a/b/report.pdf?v=2 gives report.pdf, and isExt=false then gives report. A "?" before the
        // last slash is ignored, and with no slash the whole string is kept.
        int lastSlash = url.lastIndexOf("/");
        int lastQuery = url.lastIndexOf("?");
        String fileName;
        if (lastQuery > lastSlash) {
            fileName = url.substring(lastSlash + 1, lastQuery);
        } else {
            fileName = url.substring(lastSlash + 1);
        }
        if (isExt) {
            // Keeps the whole name, extension included.
            return fileName.substring(0, fileName.length());
        } else {
            int lastDot = fileName.lastIndexOf(".");
            return lastDot < 0 ? fileName : fileName.substring(0, lastDot);
        }

    }

    /**
     * Recursively deletes a file or folder tree and returns true only if every delete succeeded. A
     * missing file returns false.
     */
    public static boolean delete(File file) {
        if (!file.exists()) {
            Log.e("File does not exist.", "File does not exist.");
            return false;
        }

        boolean ret = true;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                // Non-short-circuit & keeps deleting the remaining children after one fails, while
                // still recording the failure.
                ret = ret & delete(f);
            }
            ret = ret & file.delete();
        }
        // After a directory is removed this check is false, so only plain files are deleted here.
        if (file.isFile()) {
            ret = ret & file.delete();
        }

        if (!ret) {
            Log.e("Delete failed", "Delete failed;");
        }

        return ret;
    }

    /**
     * Depth-first delete that stops at the first child that cannot be removed, leaving the rest in
     * place. Unlike delete(), it does not keep going after a failure. A plain file goes straight
     * to the final delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it

        return dir.delete();
    }

    /**
     * Calendar.MONTH counts from zero, hence +1. Parts are not zero-padded, so day 5 of month
     * index 2 prints as year-3-5.
     */
    public static void setCurrentDate(TextView tv) {
        final Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        tv.setText(new StringBuilder().append(year).append("-")
                .append(month + 1).append("-").append(day));
    }

    /**
     * Zero-padded day-month-year in the default locale.
     */
    public static String getCurrentDate() {
        SimpleDateFormat df = null;
        df = new SimpleDateFormat("dd-MM-yyyy");
        return df.format(new Date());
    }

    /**
     * Reads the string as epoch milliseconds, so non-numeric text throws NumberFormatException.
     * Output is short weekday, day and short month in the device locale.
     */
    public static String displayDateTime(String milliSec) {

        java.util.Date date = new java.util.Date(Long.parseLong(milliSec));
        DateFormat formatter = new SimpleDateFormat("EEE dd MMM", Locale.getDefault());
        return formatter.format(date);
    }

    //play saved media files
    public static void playOfflineMedia(Context context, String type, String path, String htmlUrl) {
        // Type is matched case-insensitively to a MIME type. The html type opens the in-app HTML
        // activity with htmlUrl rather than path, and any other type does nothing.
        if (type.equalsIgnoreCase("video")) {
            playMediaFiles(context, type, path, "video/*");
        } else if (type.equalsIgnoreCase("pdf")) {
            playMediaFiles(context, type, path, "application/pdf");
        } else if (type.equalsIgnoreCase("image")) {
            playMediaFiles(context, type, path, "image/*");
        } else if (type.equalsIgnoreCase("audio")) {
            playMediaFiles(context, type, path, "audio/*");
        } else if (type.equalsIgnoreCase("html")) {
            Intent intent = new Intent(context, WebViewHtml.class);
            intent.putExtra("xpIsHtmlUrl", "2");
            intent.putExtra("xpHtmlMedia", htmlUrl);
            intent.putExtra("localHtml", true);
            context.startActivity(intent);
        }
    }


    /**
     * Opens the file in whichever installed app handles the MIME type, and shows a toast instead
     * of crashing when no app can.
     */
    private static void playMediaFiles(Context context, String type, String path, String mediaType) {
        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setDataAndType(uri, mediaType);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            showAlert(context, "Application not available for media");
        }
    }

    /**
     * Checks only whether the absolute path exists, without creating anything.
     */
    public static boolean isFileExists2(String path) {

        File fileDict = new File(path);
        if (fileDict.exists()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Builds a media URL for an id, appending employee id, domain and auth token from
     * SharedPreferenceUtil. The following builders differ only in the path segment.
     */
    public static String thumbURL(long id, Context context) {
        return "http://media-host.example:80/mediaserv/media/gm/core/" + id
                + "?userId="
                + SharedPreferenceUtil.getEmployeeID(context)
                + "&domain="
                + SharedPreferenceUtil.getDoaminName(context) + "&token="
                + SharedPreferenceUtil.getAuthKey(context);
    }
    public static String thumbURLMagazine(long id, Context context) {
        return "http://media-host.example:80/mediaserv/media/gm/Magazine/" + id
                + "?userId="
                + SharedPreferenceUtil.getEmployeeID(context)
                + "&domain="
                + SharedPreferenceUtil.getDoaminName(context) + "&token="
                + SharedPreferenceUtil.getAuthKey(context);
    }
    public static String thumbURLBanners(long id, Context context) {
        return "http://media-host.example:80/mediaserv/media/gm/banner/" + id
                + "?userId="
                + SharedPreferenceUtil.getEmployeeID(context)
                + "&domain="
                + SharedPreferenceUtil.getDoaminName(context) + "&token="
                + SharedPreferenceUtil.getAuthKey(context);
    }
    /**
     * Returns a fresh audio path under Rapport/audio, on external storage when mounted and
     * internal files otherwise, creating the folder if needed. The name ends with the current
     * milliseconds and has no extension, so calls at least a millisecond apart get distinct names.
     */
    public static String generateFilename(Context context) {
        String path = null;
        // First try external storage
        if ("mounted".equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getPath();
        } else {
            // Use internal storage
            path = context.getFilesDir().getPath();
        }
        File newDir = new File(path, "Rapport/audio");
        if (!newDir.exists()) {
            // Make the directory if it does not yet exist
            newDir.mkdirs();
        }

        Log.e("generateFilename  ", newDir.getPath() + "/rapport_audio_" + System.currentTimeMillis());
        return newDir.getPath() + "/rapport_audio_" + System.currentTimeMillis();
    }

    /**
     * Returns one fixed temp audio path in the same folder, creating its parents and an empty file
     * on first use. Every call reuses the same file.
     */
    public static String generateFixFilename(Context context) {
        String path = null;
        // First try external storage
        if ("mounted".equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getPath() + "/Rapport/audio/rapport_audio_tmp";
        } else {
            // Use internal storage
            path = context.getFilesDir().getPath() + "/Rapport/audio/rapport_audio_tmp";
        }
        File tempFile = new File(path);
        if (!tempFile.exists()) {
            tempFile.getParentFile().mkdirs();
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e("generateFilename  ", path);
        return path;
    }

    /**
     * Joins the elements' string forms with commas: [3, 7, 9] gives 3,7,9 and an empty list gives
     * "". If the first element prints as empty, the leading comma is stripped, so ["", 7] gives 7.
     */
    public static String getCommaSepareted(ArrayList list) {
        String ids = list.isEmpty() ? "" : list.get(0).toString();
        if (list.size() >= 1) {
            for (int i = 1; i < list.size(); i++) {
                ids += "," + list.get(i);

            }
            if (ids.startsWith(",")) {
                ids = ids.substring(1, ids.length());
            }
        }
        return ids;
    }
    public static String magazinethumbURL(long id, Context context) {
        return "http://media-host.example:80/mediaserv/media/gm/MAGAZINE/" + id
                + "?userId="
                + SharedPreferenceUtil.getEmployeeID(context)
                + "&domain="
                + SharedPreferenceUtil.getDoaminName(context) + "&token="
                + SharedPreferenceUtil.getAuthKey(context);
    }

    public static String badgeThumbURL(long id, Context context) {
        return "http://media-host.example:80/mediaserv/media/gm/CORE/" + id
                + "?userId="
                + SharedPreferenceUtil.getEmployeeID(context)
                + "&domain="
                + SharedPreferenceUtil.getDoaminName(context) + "&token="
                + SharedPreferenceUtil.getAuthKey(context);
    }

    //Media Player
    public static void playAudio1(String mediaPath, final Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.pop_up_audio_player, null);
        final Dialog dialog = new Dialog(mContext,
                android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();

        final Handler seekHandler = new Handler();
        final SeekBar seek_bar = (SeekBar) view.findViewById(R.id.seekBar);
        final ImageView play_button = (ImageView) view
                .findViewById(R.id.imgPlayPause);

        final MediaPlayer player = MediaPlayer.create(mContext,
                Uri.parse(mediaPath));

        seek_bar.setMax(player.getDuration());
        seek_bar.setClickable(false);
        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    play_button.setImageResource(R.drawable.play);
                    player.pause();
                } else {
                    play_button.setImageResource(R.drawable.pause);
                    player.start();
                }
            }
        });
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Update seek_bar progress
                seek_bar.setProgress(player.getCurrentPosition());
                // Reschedule itself to keep updating every second
                seekHandler.postDelayed(this, 1000);
            }
        };

        runnable.run();

        player.start();

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                seekHandler.removeCallbacks(runnable);
                player.stop();
                player.release();
            }
        });
    }

    /**
     * Decodes Base64 text back into a Bitmap. Malformed Base64 throws, which is caught, and bytes
     * that are not an image make decodeByteArray return null, so both cases yield null.
     */
    public static Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                    encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Encodes the bitmap as lossless PNG (the quality value is ignored for PNG) and then as Base64
     * with line breaks, which StringToBitMap's DEFAULT decoding accepts.
     */
    public static String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Strictly parses a year-month-day string and rewrites it as short month name, day and year.
     * Non-lenient parsing rejects values such as month 13, and any failure or a null input returns
     * null.
     */
    public static String startDateFormat(String dateToFormat) {

        String formatedDate = null;
        try {

            SimpleDateFormat fromFormatter = new SimpleDateFormat("yyyy-MM-dd");
            fromFormatter.setLenient(false);
            SimpleDateFormat toFormatter = new SimpleDateFormat("MMM dd yyyy");
            toFormatter.setLenient(false);
            java.util.Date date = fromFormatter.parse(dateToFormat);
            formatedDate = toFormatter.format(date);

        } catch (Exception e) {

        }

        return formatedDate;

    }

    /**
     * Same conversion as startDateFormat.
     */
    public static String dateFormat(String dateToFormat) {

        String formatedDate = null;
        try {

            SimpleDateFormat fromFormatter = new SimpleDateFormat("yyyy-MM-dd");
            fromFormatter.setLenient(false);
            SimpleDateFormat toFormatter = new SimpleDateFormat("MMM dd yyyy");
            toFormatter.setLenient(false);
            java.util.Date date = fromFormatter.parse(dateToFormat);
            formatedDate = toFormatter.format(date);

        } catch (Exception e) {

        }

        return formatedDate;

    }

    /**
     * Same as startDateFormat but spells the month name out in full.
     */
    public static String endDateFormat(String dateToFormat) {

        String formatedDate = null;
        try {

            SimpleDateFormat fromFormatter = new SimpleDateFormat("yyyy-MM-dd");
            fromFormatter.setLenient(false);
            SimpleDateFormat toFormatter = new SimpleDateFormat("MMMM dd yyyy");
            toFormatter.setLenient(false);
            java.util.Date date = fromFormatter.parse(dateToFormat);
            formatedDate = toFormatter.format(date);

        } catch (Exception e) {

        }

        return formatedDate;

    }

    /**
     * Returns 1 when the first date is later, 2 when earlier and 3 when equal, and 0 when either
     * string cannot be parsed or is null. Parsing is lenient here, so out-of-range parts roll over
     * instead of failing.
     */
    public static int compareDate(String date1, String compDate) {
        System.out.println("compDate :::::: " + compDate);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date firstDate = sdf.parse(date1);
            Date secondDate = sdf.parse(compDate);
            System.out.println("date1 : " + sdf.format(firstDate));
            System.out.println("date2 : " + sdf.format(secondDate));

            if (firstDate.after(secondDate)) {
                System.out.println("Date1 is after Date2");
                return 1;
            }

            if (firstDate.before(secondDate)) {
                System.out.println("Date1 is before Date2");
                return 2;
            }

            if (firstDate.equals(secondDate)) {
                System.out.println("Date1 is equal Date2");
                return 3;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0; // if any exception
    }

    public static long convertDateIntoMillis(String date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Strings longer than 11 characters, such as a date followed by a time, are cut to
            // their first 10, the date part.
            if (date.length() > 11) {
                date = date.substring(0, 10);
            }
            Date parsedDate = dateFormat.parse(date);
            // The result is midnight in the device time zone. It returns 0 on a null or unparsable
            // input, which is the same value as the epoch itself.
            return parsedDate.getTime();

        } catch (NullPointerException | ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Parses with a caller-supplied pattern. Null arguments and parse failures both return 0L.
     */
    public static Long getMillis(String date, String format) {
        if (date == null || format == null)
            return 0L;
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        try {
            return sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Zero milliseconds or a null format give "Invalid date", so the epoch instant itself cannot
     * be formatted here.
     */
    public static String getDate(long milliSeconds, String format) {
        if (milliSeconds == 0 || format == null)
            return "Invalid date";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new java.util.Date(milliSeconds));
    }

    /**
     * @param days number of days to convert to milliseconds
     * @return the given number of days in milliseconds
     */
    public static long getDaysInMillis(long days) {
        // Starting from 24L keeps the product in long arithmetic: one day is 86,400,000 ms, so 3
        // gives 259,200,000. It overflows only past roughly 106 billion days.
        return days * (24L * 60L * 60L * 1000L);
    }

}
