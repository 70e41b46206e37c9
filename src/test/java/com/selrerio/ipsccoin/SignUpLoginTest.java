/*
 * Robolectric tests of sign-up and login. The sign-up form is filled field by field with the
 * agreement checkbox, and the SIM country decides the country code sent to BackEnd. Login stores
 * the user's details in shared preferences and opens Home. Each field check and each back-end
 * refusal is matched to the dialog message it must show.
 */
package com.selrerio.ipsccoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.selrerio.ipsccoin.Activity.FindPassword;
import com.selrerio.ipsccoin.Activity.LoginActivity;
import com.selrerio.ipsccoin.Activity.PolicyActivity;
import com.selrerio.ipsccoin.Activity.SignUpActivity;

import org.junit.Test;

import standin.BackEnd;

public class SignUpLoginTest extends AppHost {
    /**
     * Field order for signUp's values: ID, password, confirm, email, PIN, confirm PIN. More than
     * six values would run past this array.
     */
    private static final int[] FIELDS = {R.id.id_signup, R.id.password_signup, R.id.password2_signup, R.id.email_signup, R.id.pin_signup, R.id.pin2_signup};

    /**
     * Fills only as many fields as values given, then sets the checkbox and presses sign up.
     */
    private SignUpActivity signUp(boolean agreed, String... values) throws InterruptedException {
        SignUpActivity signUp = open(SignUpActivity.class);
        for (int i = 0; i < values.length; i++)
            type(signUp, FIELDS[i], values[i]);
        ((CheckBox) signUp.findViewById(R.id.checkbox_signup)).setChecked(agreed);
        click(signUp, R.id.btn_signup);
        return signUp;
    }

    private void simCountry(String country) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(country);
    }

    @Test
    public void signUpCreatesTheAccountAndHandsIdAndPasswordToLogin() throws Exception {
        // SIM country kr must reach the back end as country code 82, as checked below.
        simCountry("kr");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_sign_up);
        Intent request = started();
        assertEquals(SignUpActivity.class.getName(), request.getComponent().getClassName());

        SignUpActivity signUp = signUp(true, PHONE, PASS, PASS, "new@mail.com", PIN, PIN);
        assertEquals(text(R.string.success_to_join_member), dialog());
        answer(R.id.btn_confirm);
        assertEquals("82", backEnd.account(PHONE).country);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());

        // Handing sign-up's result to the login screen must fill in its ID and password.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(signUp).getResultIntent());
        assertEquals(PHONE, shown(login, R.id.id_login));
        assertEquals(PASS, shown(login, R.id.password_login));
    }

    @Test
    public void signUpChecksItsFieldsInOrder() throws Exception {
        // messages[i] is the dialog shown when field i alone is wrong; the last entry covers the
        // unticked checkbox.
        int[] messages = {R.string.login_fail_id, R.string.login_fail_password, R.string.required_confirmpass,
                R.string.mail_invalidate, R.string.required_pin, R.string.required_confirmpin, R.string.checkbox_fail};
        for (int wrong = 0; wrong < messages.length; wrong++) {
            String[] values = {PHONE, PASS, PASS, "new@mail.com", PIN, PIN};
            // Confirm fields 2 and 5 get a mismatching value and the others are emptied. At wrong
            // = 6 every value is valid and only the checkbox stays unticked.
            if (wrong < values.length) values[wrong] = wrong == 2 || wrong == 5 ? "other" : "";
            signUp(wrong < values.length, values);
            assertEquals(text(messages[wrong]), dialog());
        }
        assertNull(backEnd.account(PHONE));
    }

    @Test
    public void signUpShowsTheMessageOfEachRefusal() throws Exception {
        account();
        // Rows are ID, email, PIN, SIM country, paired with messages: taken ID, taken email,
        // non-numeric PIN, no SIM country, malformed phone, malformed email.
        String[][] cases = {
                {PHONE, "new@mail.com", PIN, "kr"}, {"01099998888", "user@mail.com", PIN, "kr"},
                {"01099998888", "new@mail.com", "12a4", "kr"}, {"01099998888", "new@mail.com", PIN, ""},
                {"not-a-phone", "new@mail.com", PIN, "kr"}, {"01099998888", "no-mail", PIN, "kr"}};
        int[] messages = {R.string.id_invalid, R.string.duplicate_mail, R.string.number_invalide,
                R.string.country_invalid, R.string.tel_number_invalide, R.string.sign_up_fail};
        for (int i = 0; i < cases.length; i++) {
            simCountry(cases[i][3]);
            signUp(true, cases[i][0], PASS, PASS, cases[i][1], cases[i][2], cases[i][2]);
            assertEquals(text(messages[i]), dialog());
            // A refused request must never create the second number's account.
            assertNull(backEnd.account("01099998888"));
        }
    }

    @Test
    public void loginWithoutSimStoresTheUserOpensHomeAndIsFilledInNextTime() throws Exception {
        login();
        BackEnd.Account account = backEnd.account(PHONE);
        // USER_UNIQUE_ID holds the account's no; with no SIM number set, the typed ID is also
        // stored as the phone number.
        assertEquals(account.no, stored("USER_UNIQUE_ID"));
        assertEquals(PHONE, stored("USER_ID"));
        assertEquals(PHONE, stored("USER_PHONE_NUMBER"));
        assertEquals(account.address, stored("USER_ADDR"));
        assertEquals(PASS, stored("USER_PASS"));

        LoginActivity next = open(LoginActivity.class);
        assertEquals(PHONE, shown(next, R.id.id_login));
        assertEquals(PASS, shown(next, R.id.password_login));
        // Links pair by index with the screens they must start.
        int[] links = {R.id.btn_sign_up, R.id.forget_password, R.id.policy};
        Class<?>[] screens = {SignUpActivity.class, FindPassword.class, PolicyActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(next, links[i]);
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void loginChecksItsFieldsAndShowsEachReply() throws Exception {
        account();
        LoginActivity login = open(LoginActivity.class);
        // Rows pair with messages: empty ID, empty password, wrong password, unknown ID, login
        // endpoint under maintenance, and back end stopped. The last two both show no_internet.
        String[][] cases = {{"", PASS}, {PHONE, ""}, {PHONE, "wrong"}, {"01099998888", PASS}, {PHONE, PASS}, {PHONE, PASS}};
        int[] messages = {R.string.login_fail_id, R.string.login_fail_password, R.string.check_login_2, R.string.check_login_3, R.string.no_internet, R.string.no_internet};
        for (int i = 0; i < cases.length; i++) {
            if (i == 4) backEnd.settings.setProperty("maintenance", "login-host.example/member/login_api");
            if (i == cases.length - 1) backEnd.stop();
            type(login, R.id.id_login, cases[i][0]);
            type(login, R.id.password_login, cases[i][1]);
            click(login, R.id.btn_login);
            assertEquals(text(messages[i]), dialog());
            answer(R.id.btn_confirm);
            // After a wrong password or an unknown ID, the password field must be cleared.
            if (i == 2 || i == 3) assertEquals("", shown(login, R.id.password_login));
        }
        // No attempt may open Home or store a user ID.
        assertNull(started());
        assertNull(stored("USER_ID"));
    }
}
