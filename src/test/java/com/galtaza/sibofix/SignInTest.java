/*
 * Covers sign-in against a stub server. The mobile number path and the company e-mail path both
 * lead to the code screen and then home. On the way the tests check what each step stores in
 * SharedPreferenceUtil, the session the server records, and the cached user list. Refusals are
 * checked by their toasts and by no activity starting. Resuming and signing out are checked
 * against the stored login state and the server's sessions.
 */
package com.galtaza.sibofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.activities.GetStartedActivity;
import com.galtaza.sibofix.activities.NewLoginActivity;
import com.galtaza.sibofix.activities.NewOTPActivity;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Sign in by mobile number, by company e-mail, branding, the code, resume, sign out
 * (the drawer's Sign Out is driven by HomeTest's drawer test).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
        // Called before any screen starts; the session's device id checked later comes from it.
        AppHost.giveDeviceId();
    }

    /** The launcher's sign-in form, permissions granted and push registration run. */
    private static NewLoginActivity signInForm() {
        NewLoginActivity login = AppHost.launch();
        AppHost.answerPermissions(login, true);
        Robolectric.buildIntentService(RegistrationIntentService.class, shadowOf(AppHost.app()).getNextStartedService())
                .create().handleIntent();
        return login;
    }

    private static void proceed(NewLoginActivity login, String mobileNo) {
        ((EditText) login.findViewById(R.id.et_password)).setText(mobileNo);
        login.findViewById(R.id.btn_login).performClick();
    }

    private static void awaitToast(String text) {
        AppHost.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mobileNumberAndCodeOpenHome() throws Exception {
        NewLoginActivity login = signInForm();
        proceed(login, "9876543210");

        NewOTPActivity otp = AppHost.awaitStart(NewOTPActivity.class);
        // These values are stored once the number is accepted, before any code is entered.
        assertEquals("101", SharedPreferenceUtil.getEmployeeID(otp));
        assertEquals("9876543210", SharedPreferenceUtil.getMobileNo(otp));
        assertEquals("sibofix", SharedPreferenceUtil.getDoaminName(otp));
        assertEquals("sibofix", SharedPreferenceUtil.getDomainNameOnly(otp));

        // AppHost.sentCode gives the code the server issued for this sign-in.
        AppHost.enterCode(otp, AppHost.sentCode());
        ContentActivity home = AppHost.awaitStart(ContentActivity.class);

        assertTrue(SharedPreferenceUtil.isLogIn(home));
        assertEquals("Asha Menon", SharedPreferenceUtil.getEmployeeName(home));
        assertEquals("Area Manager", SharedPreferenceUtil.getDesignation(home));
        String token = SharedPreferenceUtil.getAuthKey(home);
        // The server keeps each session under the auth token stored on the device.
        com.google.gson.JsonObject session = server.state.getAsJsonObject("sessions").getAsJsonObject(token);
        assertEquals("101", session.get("userId").getAsString());
        assertEquals("356938035643809", session.get("deviceId").getAsString());
        // The session records as its push registration the value stored under getDeviceId, which
        // differs from the device id checked on the line above.
        assertEquals(SharedPreferenceUtil.getDeviceId(home), session.get("pushRegistrationId").getAsString());
        // groups and the other users are cached; the signed-in user is not listed
        UserListDAO cache = new UserListDAO(home);
        assertEquals("group", cache.readWhere(Users.COLUMN_USER_ID, "1").getXpType());
        assertEquals("Ravi Kulkarni", cache.readWhere(Users.COLUMN_USER_ID, "102").getXpUserFullName());
        assertNull(cache.readWhere(Users.COLUMN_USER_ID, "101"));
    }

    @Test
    public void unknownOrMalformedNumberIsRefused() {
        NewLoginActivity login = signInForm();

        proceed(login, "98765");
        // A five-digit number is refused by format, and the field is cleared.
        assertEquals("mobile no. is not in the correct format", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());

        proceed(login, "9000000000");
        // A well-formed number with no user is refused by the server; the expected text ends in a
        // space.
        awaitToast("user not exist ");
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void otpScreenShowsTheTeamBranding() throws Exception {
        proceed(signInForm(), "9123456780");
        NewOTPActivity otp = AppHost.awaitStart(NewOTPActivity.class);

        ImageView logo = otp.findViewById(R.id.iv_otp_proworx);
        // hidden while the branding loads, shown with the team's logo
        AppHost.await(() -> logo.getVisibility() == View.VISIBLE);
        Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // The team's logo is served at 48 by 24, and the image view is shown only once it has
        // loaded.
        assertEquals(48, shown.getWidth());
        assertEquals(24, shown.getHeight());
        // The bar and button colours are stored as six hex digits without a leading '#'.
        assertEquals("1565C0", SharedPreferenceUtil.getBarColor(otp));
        assertEquals("FF7043", SharedPreferenceUtil.getButtonColor(otp));
        assertEquals(server.state.getAsJsonObject("branding").get("mastHeadLogo").getAsString(), SharedPreferenceUtil.getMasterLogo(otp));
        assertEquals(server.state.getAsJsonObject("branding").get("splashScreenLogo").getAsString(), SharedPreferenceUtil.getSplashLogo(otp));
    }

    @Test
    public void wrongCodeIsRefusedAndTryAgainGoesBackToSignIn() throws Exception {
        proceed(signInForm(), "9123456780");
        NewOTPActivity otp = AppHost.awaitStart(NewOTPActivity.class);
        String code = AppHost.sentCode();
        // Adding one modulo 10000 and padding to four digits always gives a different four-digit
        // code, for example "1234" becomes "1235" and "9999" becomes "0000".
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);

        AppHost.enterCode(otp, wrong);
        awaitToast("The code is not valid, please try again");
        assertFalse(SharedPreferenceUtil.isLogIn(otp));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        TextView tryAgain = otp.findViewById(R.id.otp_try_again);
        Spanned text = (Spanned) tryAgain.getText();
        // The try-again text holds a ClickableSpan over the words "try again", and clicking it
        // reopens the sign-in form.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("try again", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(tryAgain);
        AppHost.follow(NewLoginActivity.class);
    }

    @Test
    public void companyEmailAndTeamOpenHome() throws Exception {
        // The company e-mail path starts at its own screen, built directly rather than from the
        // launcher.
        GetStartedActivity start = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        AppHost.answerPermissions(start, true);
        ((EditText) start.findViewById(R.id.edt_comapany_email)).setText("ravi.kulkarni@sibofix.example");
        ((EditText) start.findViewById(R.id.edt_team_url)).setText("sibofix");
        start.findViewById(R.id.btn_get_started).performClick();

        NewOTPActivity otp = AppHost.awaitStart(NewOTPActivity.class);
        assertEquals("We have sent a secure code on ravi.kulkarni@sibofix.example",
                ((TextView) otp.findViewById(R.id.tv_code_sent)).getText().toString());
        AppHost.enterCode(otp, AppHost.sentCode());
        ContentActivity home = AppHost.awaitStart(ContentActivity.class);
        // This e-mail belongs to user 102, so a different user is signed in than on the mobile
        // path.
        assertEquals("102", SharedPreferenceUtil.getEmployeeID(home));
        assertEquals("Ravi Kulkarni", SharedPreferenceUtil.getEmployeeName(home));
    }

    @Test
    public void companyEmailOfAnotherTeamOrDomainIsRefused() {
        GetStartedActivity start = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        AppHost.answerPermissions(start, true);
        EditText email = start.findViewById(R.id.edt_comapany_email);
        EditText team = start.findViewById(R.id.edt_team_url);

        email.setText("ravi.kulkarni@sibofix.example");
        team.setText("otherco");
        start.findViewById(R.id.btn_get_started).performClick();
        // A team that does not exist is refused by name.
        awaitToast("Team otherco not found");

        email.setText("ravi@gmail.example");
        team.setText("sibofix");
        start.findViewById(R.id.btn_get_started).performClick();
        // An e-mail outside the team's domain is refused, and neither refusal opens the code
        // screen.
        awaitToast("ravi@gmail.example is not an e-mail address of sibofix");
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void signedInUserResumesStraightHome() throws Exception {
        AppHost.signIn();

        NewLoginActivity login = AppHost.launch();
        // With a stored login the launcher goes straight home and finishes itself.
        AppHost.follow(ContentActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void signOutFromTheOverflowMenu() throws Exception {
        ContentActivity home = AppHost.signIn();
        String token = SharedPreferenceUtil.getAuthKey(home);

        home.findViewById(R.id.iv_menudot).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the sign-out item, as a tap on that
        // item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.sign_out));

        assertSignedOut(home, token);
    }

    /**
     * Signing out must start the sign-in form, finish home, clear the login flag, token and cached
     * users, and remove the session from the server.
     */
    private void assertSignedOut(ContentActivity home, String token) {
        AppHost.awaitStart(NewLoginActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(SharedPreferenceUtil.isLogIn(home));
        assertEquals("", SharedPreferenceUtil.getAuthKey(home));
        assertTrue(new UserListDAO(home).readAllAsc().isEmpty());
        assertFalse(server.state.getAsJsonObject("sessions").has(token));
    }
}
