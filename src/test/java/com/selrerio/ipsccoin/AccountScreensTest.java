/*
 * Robolectric tests for the account screens: language choice on login, the terms page, password
 * reset requests, password change, PIN finding and log-out. Each test drives real activities
 * through the AppHost helpers, which click or type and then let pending work run. It then checks
 * the outcome in the dialog or toast, in the stored preferences, and in what BackEnd recorded.
 */
package com.selrerio.ipsccoin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrerio.ipsccoin.Activity.ChangePassword;
import com.selrerio.ipsccoin.Activity.FindPassword;
import com.selrerio.ipsccoin.Activity.FindPinActivity;
import com.selrerio.ipsccoin.Activity.HomeActivity;
import com.selrerio.ipsccoin.Activity.LoginActivity;
import com.selrerio.ipsccoin.Activity.PolicyActivity;
import com.selrerio.ipsccoin.Utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Start;

public class AccountScreensTest extends AppHost {
    @Test
    public void choosingKoreanSavesItAndShowsTheScreensInKorean() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        String english = shown(controller.get(), R.id.btn_login);
        ((Spinner) controller.get().findViewById(R.id.spinner)).setSelection(1);
        // Settling lets the spinner's selection listener run before the same controller's activity
        // is read again.
        Start.settle();
        LoginActivity korean = controller.get();
        String login = shown(korean, R.id.btn_login);
        assertNotEquals(english, login);
        // The label must now equal log_in as resolved by the Korean screen itself, not the English
        // text captured before.
        assertEquals(korean.getString(R.string.log_in), login);
        assertEquals(1, ((Spinner) korean.findViewById(R.id.spinner)).getSelectedItemPosition());

        // Screens opened afterwards must also come up in Korean, showing the choice was saved
        // rather than held only by the first activity.
        LoginActivity next = open(LoginActivity.class);
        assertEquals(login, shown(next, R.id.btn_login));
        PolicyActivity policy = open(PolicyActivity.class);
        assertEquals(korean.getString(R.string.policy_terms), shown(policy, R.id.policy_text));
    }

    @Test
    public void policyShowsTheTermsScrollingAndItsButtonCloses() throws Exception {
        PolicyActivity policy = open(PolicyActivity.class);
        TextView terms = policy.findViewById(R.id.policy_text);
        assertEquals(text(R.string.policy_terms), terms.getText().toString());
        // The terms view must scroll on its own through a ScrollingMovementMethod.
        assertTrue(terms.getMovementMethod() instanceof ScrollingMovementMethod);
        click(policy, R.id.submit);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void findPasswordSendsTheRequestToTheBackEnd() throws Exception {
        FindPassword find = open(FindPassword.class);
        click(find, R.id.reque_1);
        assertEquals(text(R.string.notification), ShadowToast.getTextOfLatestToast());
        // With the ID field still empty, the second button refuses with login_fail_id and nothing
        // may reach the back end.
        click(find, R.id.reque_2);
        assertEquals(text(R.string.login_fail_id), dialog());
        answer(R.id.btn_confirm);
        assertTrue(backEnd.resetRequests().isEmpty());

        type(find, R.id.edit_ID, PHONE);
        click(find, R.id.reque_2);
        assertEquals(text(R.string.reques_administrator), dialog());
        // BackEnd records each reset request as the phone followed by the value 2.
        assertArrayEquals(new String[]{PHONE, "2"}, backEnd.resetRequests().get(0));
        answer(R.id.btn_confirm);
        // With the back end stopped, the same request must fail and be reported as no_internet.
        backEnd.stop();
        click(find, R.id.reque_2);
        assertEquals(text(R.string.no_internet), dialog());
    }

    /**
     * Opens a fresh ChangePassword screen, fills current, new and confirm passwords, and presses
     * change. The screen is returned so its result can be read.
     */
    private ChangePassword changePassword(HomeActivity home, String current, String next, String confirm) throws InterruptedException {
        ChangePassword change = open(ChangePassword.class);
        type(change, R.id.edit_current_password, current);
        type(change, R.id.new_password, next);
        type(change, R.id.edit_confirm_password, confirm);
        click(change, R.id.btn_change);
        return change;
    }

    @Test
    public void changePasswordFromTheDrawerStoresItAndHomeSaysSo() throws Exception {
        HomeActivity home = login();
        click(home, R.id.change_password);
        // The drawer entry's intent is kept so its result can later be delivered back to Home.
        Intent request = started();
        assertEquals(ChangePassword.class.getName(), request.getComponent().getClassName());
        ChangePassword change = changePassword(home, PASS, "newpass", "newpass");
        assertEquals(text(R.string.change_password_success), dialog());
        answer(R.id.btn_confirm);
        // Success must update both the back end's account and the locally stored USER_PASS.
        assertEquals("newpass", backEnd.account(PHONE).password);
        assertEquals("newpass", stored("USER_PASS"));
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // Delivering RESULT_OK back to Home must make it show the success toast.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals(text(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordChecksItsFieldsAndShowsEachReply() throws Exception {
        HomeActivity home = login();
        // Each row is current, new, confirm, and pairs by index with messages: empty current,
        // empty new, mismatched confirm, wrong current.
        String[][] cases = {{"", "a", "a"}, {PASS, "", ""}, {PASS, "a", "b"}, {"wrong", "a", "a"}};
        int[] messages = {R.string.required_old_password, R.string.required_new_password, R.string.required_confirm_password, R.string.current_password_invalidate};
        for (int i = 0; i < cases.length; i++) {
            changePassword(home, cases[i][0], cases[i][1], cases[i][2]);
            assertEquals(text(messages[i]), dialog());
        }
        // Pointing the stored USER_ID at an unregistered number makes the back end refuse. The
        // dialog then shows its raw JSON reply and the password stays unchanged.
        SharedPrefManager.getInstance(app).putStringExtra("USER_ID", "01099998888");
        changePassword(home, PASS, "a", "a");
        assertEquals("{\"ret\":\"0\"}", dialog());
        assertEquals(PASS, backEnd.account(PHONE).password);
        // Once the maintenance setting names the change endpoint, the same request must end in the
        // no_internet dialog.
        backEnd.settings.setProperty("maintenance", "service.example/member/change_api");
        changePassword(home, PASS, "a", "a");
        assertEquals(text(R.string.no_internet), dialog());
    }

    @Test
    public void findPinButtonsSayTheyAreUnderConstruction() throws Exception {
        HomeActivity home = login();
        click(home, R.id.find_pin_number);
        assertEquals(FindPinActivity.class.getName(), started().getComponent().getClassName());
        FindPinActivity find = open(FindPinActivity.class);
        for (int button : new int[]{R.id.reque_1, R.id.reque_2}) {
            // Clearing toasts first makes sure each button is judged by its own construction
            // toast, not the previous one.
            ShadowToast.reset();
            click(find, button);
            assertEquals(text(R.string.construction), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void logOutClearsTheLoginAndReturnsToTheLoginScreen() throws Exception {
        HomeActivity home = login();
        // Log-out must start LoginActivity, finish Home and remove all five saved user keys.
        click(home, R.id.logout);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(home.isFinishing());
        for (String key : new String[]{"USER_UNIQUE_ID", "USER_ID", "USER_PHONE_NUMBER", "USER_ADDR", "USER_PASS"})
            assertNull(stored(key));
    }
}
