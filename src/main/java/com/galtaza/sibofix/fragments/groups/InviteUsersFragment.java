/*
 * Shows one e-mail field and a send button that asks the server, through a SOAP call, to invite
 * that address, sending the stored credentials and channel name with it. The click handler checks
 * the field, inviteUserServiceCall builds and starts the request, and the fragment receives the
 * request's lifecycle through IServiceEvents. requestStarted disables the button, and
 * requestFinished or requestFinishedWithException show a dialog and enable it again. Back presses
 * come either as a key on the root view or as a local "bak_pressed" broadcast, which is listened
 * for only between onStart and onStop.
 */
package com.galtaza.sibofix.fragments.groups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.velralia.network.request.groups.XpInviteUserRequest;
import com.velralia.network.response.groupsuser.XpInviteUserResponse;
import com.velralia.network.util.SoapService;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.fragments.broadcast.BroadcastListFragment;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.XpCommonUtil;
import com.altanor.xpcommon.webservices.IService;
import com.altanor.xpcommon.webservices.IServiceEvents;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.List;

public class InviteUsersFragment extends XpSupportFragment implements IServiceEvents {

    private EditText edtInvite;
    private Button btnInvite;
    private boolean hasBackStack = true;

    public InviteUsersFragment() {
        // Required empty public constructor
    }

    public static InviteUsersFragment newInstance() {
        return new InviteUsersFragment();
    }


    @Override
    public void onStart() {
        super.onStart();
        ((ContentActivity) getActivity()).showHideInviteTitle(true);
        // The same receiver instance is registered here and removed in onStop, so the broadcast
        // pops this fragment only while it is started.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("bak_pressed"));
        CommonUtil.hideKeyboardFragment(context, getView());
    }

    @Override
    public void onStop() {
        super.onStop();
        ((ContentActivity) getActivity()).showHideInviteTitle(false);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.invite_user_fragment, container, false);
        // Called before initViews because the listeners set up there, the service call and the
        // dialogs all read the inherited context field.
        initContext(view.getContext());
        initFragmentManager();
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        edtInvite = (EditText) v.findViewById(R.id.edt_email_invite);
        btnInvite = (Button) v.findViewById(R.id.btn_send_invite);
        // The button starts enabled. requestStarted disables it and both finish callbacks enable
        // it again, so a second tap cannot start another request while one is running.
        btnInvite.setEnabled(true);

        edtInvite.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the back press, so while the field has focus it only
                // loses focus and the screen stays open.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    edtInvite.clearFocus();
                    return true;
                }
                return false;
            }
        });


        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtil.hideKeyboardFragment(context, v);

                // Only emptiness is checked. Any other text, including whitespace or a value
                // without an @, is sent and the server decides through xpStatusCode.
                if (edtInvite.getText().toString().isEmpty()) {
                    edtInvite.setError("Invalid E-mail address");
                    CommonUtil.showError(edtInvite, context);
                } else {
                    inviteUserServiceCall(edtInvite.getText().toString());
                }
            }
        });
    }


    private void inviteUserServiceCall(String emailId) {

        // The e-mail is escaped with CommonUtil.ESCAPE_MESSAGE. It then goes in after the
        // platform, device IMEI, auth key and employee ID, and before the channel name.
        List<ServiceRequestParameter> requestParams = XpInviteUserRequest.getAllParams("android", XpCommonUtil.getDeviceImei(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getEmployeeID(context),
                CommonUtil.ESCAPE_MESSAGE.translate(emailId), SharedPreferenceUtil.getChannelName(context));

        // A new service is made on each send, with this fragment as its event listener.
        IService service = new SoapService("https://service.example/xome/webservice?wsdl",
                "https://service.example/xome/webservice", this);
        try {
            // This method name must match the one requestFinished compares against; otherwise the
            // result is never parsed or shown. If the call cannot be started, the exception is
            // only printed and no dialog appears.
            service.callAsync("xpInviteUser", requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The root view has to be focusable in touch mode and focused, or its key listener would
        // never receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    if (hasBackStack) {
                        mainFM.popBackStackImmediate();
                    } else {
                        CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container,
                                BroadcastListFragment.newInstance(), "broadcastListFragment", null);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void requestStarted() {
        btnInvite.setEnabled(false);
    }

    @Override
    public void requestEnded() {

    }

    @Override
    public void requestFinished(final String method, Object response) {

        if (method.equals("xpInviteUser")) {
            Gson gsonObj = new Gson();
            // The response object's string form is parsed as JSON into XpInviteUserResponse.
            final XpInviteUserResponse response1 = gsonObj.fromJson(response.toString(), XpInviteUserResponse.class);
            // On status "200" the field is cleared and the server message is replaced by a fixed
            // success text. Any other status shows the server's xpMessage unchanged.
            if (response1.xpStatusCode.equals("200")) {
                edtInvite.setText("");
                response1.xpMessage = "Invitation sent successfully";
            }
            CommonUtil.showAlertOk(context, response1.xpMessage,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only after a success does OK also leave this screen and set the
                            // stored refresh flag. A failure just closes the dialog, so the user
                            // can edit the address and retry.
                            if (response1.xpStatusCode.equals("200")) {
                                dialog.dismiss();
                                mainFM.popBackStackImmediate();
                                SharedPreferenceUtil.setRefresh(context, true);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
        }

        // Runs for every method name, right after the dialog is shown rather than when it is
        // dismissed.
        btnInvite.setEnabled(true);
    }

    @Override
    public void requestFinishedWithException(Exception e) {
        // Every exception produces the same generic message, and the button is enabled so the user
        // can try again.
        CommonUtil.showAlert(context, "Connectivity error");
        btnInvite.setEnabled(true);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mainFM.popBackStackImmediate();
        }
    };
}
