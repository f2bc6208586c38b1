/*
 * Turns a message body into styled text whose links open screens or send events inside the app
 * instead of the default link handling. getClickableLinks chooses one of two paths: when the body
 * holds an HTML anchor it keeps the anchor ranges from the parsed HTML, and otherwise it
 * auto-detects web URLs in the raw text; either way each link range gets a LinkSpan. When a
 * LinkSpan is tapped, a content-scheme URL is split into path segments and routed by segment
 * count, and any other URL opens WebViewActivity. Every handled click sets the shared static
 * isLink flag.
 */
package com.galtaza.sibofix.common;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.galtaza.sibofix.activities.AppreciateActivity;
import com.galtaza.sibofix.activities.NewFormActivity;
import com.galtaza.sibofix.activities.WebViewActivity;
import com.galtaza.sibofix.util.CommonUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is responsible for identifying web link
 */

public class WebLink {

    /**
     * Shared by all LinkSpan instances and set to true on any click with a non-null URL; nothing
     * in this class resets it.
     */
    static boolean isLink = false;

    /**
     * msg_body must be non-null, since replaceAll is called on it straight away.
     */
    public static Spanned getClickableLinks(String msg_body) {

        // Only bare lowercase span tags are stripped; tags with attributes or in other cases reach
        // Html.fromHtml unchanged.
        msg_body = msg_body.replaceAll("<span>","");
        msg_body = msg_body.replaceAll("</span>","");

        // Only the anchor branch uses this parsed result; the other branch builds its text from
        // the raw string.
        Spanned sp = Html.fromHtml(msg_body);
        Boolean is_web_link;
        List<Pair<Integer, Integer>> spanPositions = new ArrayList<>();

        // Case-insensitive, needs at least one character between "<a" and ">", and the lazy text
        // group stops at the first closing tag; "." skips newlines, so anchor text that spans
        // lines does not match.
        final String regex = "(?i)<a([^>]+)>(.+?)</a>";
        final Pattern pattern = Pattern.compile(regex);
        final Matcher matcher = pattern.matcher(msg_body);

        is_web_link = false;

        // The loop only records that at least one anchor exists.
        while (matcher.find()) {
            is_web_link = true;
        }

        if (is_web_link) {
            // These are the spans Html.fromHtml made from the anchors.
            URLSpan[] currentSpans = sp.getSpans(0, sp.length(), URLSpan.class);

            for (URLSpan span : currentSpans) {
                int spanStart = sp.getSpanStart(span);
                int spanEnd = sp.getSpanEnd(span);
                // Ranges are saved now because Linkify.addLinks with a non-zero mask removes
                // existing URLSpans, after which getSpanStart on them would return -1.
                spanPositions.add(new Pair<>(spanStart, spanEnd));
            }

            // The cast relies on Html.fromHtml returning a mutable spannable builder.
            Spannable spannable = (Spannable) sp;
            // Linkify.ALL also adds plain URLSpans for detected web, email and phone text, which
            // keep their default click behaviour.
            Linkify.addLinks(spannable, Linkify.ALL);

            // Index i matches each original span with the range saved for it in the same order.
            for (int i = 0; i < currentSpans.length; i++) {
                URLSpan span = currentSpans[i];
                String url = span.getURL();

                LinkSpan clickableSpan = new LinkSpan(url);
                // Exclusive-exclusive stops the link from growing over text inserted at either
                // edge.
                spannable.setSpan(clickableSpan, spanPositions.get(i).first, spanPositions.get(i).second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return sp;
        } else {
            Spannable spannable = new SpannableString(msg_body);
            // This path detects web URLs only, not email addresses or phone numbers.
            Linkify.addLinks(spannable, Linkify.WEB_URLS);
            URLSpan[] currentSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);

            for (URLSpan span : currentSpans) {
                LinkSpan clickableSpan = new LinkSpan(span.getURL());
                spannable.setSpan(clickableSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The URLSpan is removed so that only the LinkSpan covers that range; its start
                // and end have already been read as arguments.
                spannable.removeSpan(span);
            }

            return spannable;
        }
    }

    /**
     * The private constructor means LinkSpans are created only by getClickableLinks.
     */
    public static class LinkSpan extends URLSpan {

        private LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            String url = this.getURL();
            if(url!=null) {
                isLink = true;
                Log.d("isssssssssssss","urllllllllllllllllll"+url);

                // Only the exact lowercase "content" scheme takes this branch.
                if (url.indexOf(":") != -1 && url.substring(0, url.indexOf(":")).equals("content")) {
                    // The first "/" is assumed to be the start of "//" right after the scheme.
                    String urlPath = url.substring(url.indexOf("/") + 2);
                    String[] url_param = urlPath.split("/");
                    try {
                        String content = widget.getContext().getPackageName() + "." + url_param[0];
                        // Counts other than 2, 3 and 6 do nothing, and split drops trailing empty
                        // segments, so "a/b/" counts as 2.
                        switch(url_param.length){
                            case 3:
                                if(url_param[0].equals("form")){
                                    if(NetworkUtil.getConnectivityStatus(widget.getContext()) != NetworkUtil.TYPE_NOT_CONNECTED){
                                        Intent formIntent = new Intent(widget.getContext(),NewFormActivity.class).putExtra("id",url_param[2]);
                                        widget.getContext().startActivity(formIntent);
                                    } else {
                                        CommonUtil.showAlert(widget.getContext(),"No internet connection");
                                    }
                                }
                                break;
                            // Example: "a/b/c/1/2/3" sends ids 1, 2 and 3 with type "abc", the
                            // first three segments joined without a separator.
                            case 6:
                                Intent mag_details_intent = new Intent("internal_link");
                                mag_details_intent.putExtra("magazine_id",url_param[3]);
                                mag_details_intent.putExtra("album_id",url_param[4]);
                                mag_details_intent.putExtra("media_id",url_param[5]);
                                mag_details_intent.putExtra("type",url_param[0]+url_param[1]+url_param[2]);
                                // Only receivers registered with LocalBroadcastManager for
                                // "internal_link" in this process receive it.
                                LocalBroadcastManager.getInstance(widget.getContext()).sendBroadcast(mag_details_intent);
                                break;
                            case 2:
                                if(url_param[0].equals("Broadcast")){
                                    Intent broadcast_details_intent = new Intent("internal_link");
                                    // A non-numeric id makes parseLong throw, so nothing is sent.
                                    broadcast_details_intent.putExtra("broadcast_id", Long.parseLong(url_param[1]));
                                    broadcast_details_intent.putExtra("like_flag", false);
                                    broadcast_details_intent.putExtra("type",url_param[0]);
                                    LocalBroadcastManager.getInstance(widget.getContext()).sendBroadcast(broadcast_details_intent);
                                } else if(url_param[0].equals("Send Broadcast")){
                                    Intent broadcast_send_intent = new Intent("internal_link");
                                    broadcast_send_intent.putExtra("type", "load_send_broadcast");
                                    LocalBroadcastManager.getInstance(widget.getContext()).sendBroadcast(broadcast_send_intent);
                                } else if(url_param[0].equals("Send Appreciation")){
                                    Intent appreciateIntent = new Intent(widget.getContext(),AppreciateActivity.class);
                                    widget.getContext().startActivity(appreciateIntent);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        Map<String, View> map = new HashMap<>();
                        map.put("View",widget);
                        // Any failure in the routing above, such as a bad id, only prints a stack
                        // trace and the click has no other effect.
                        e.printStackTrace();
                    }
                } else {
                    // Every URL without the content scheme, whatever its scheme, opens in
                    // WebViewActivity under the "url" extra.
                    Intent webViewIntent = new Intent(widget.getContext(),WebViewActivity.class).putExtra("url",url);
                    widget.getContext().startActivity(webViewIntent);
                }
            }
        }
    }
}
