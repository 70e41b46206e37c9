/*
 * Robolectric tests of the launch screen, MainActivity, which checks permissions and the store
 * version that BackEnd reports. It then starts the next screen, asks to update, or reports no
 * connection. launch grants both permissions, opens the screen and returns the class name of
 * whatever it started, or null.
 */
package com.selrerio.ipsccoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.selrerio.ipsccoin.Activity.LoginActivity;
import com.selrerio.ipsccoin.Activity.SignUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppHost {
    /**
     * The two permissions MainActivity requests at start; the refused-permission test expects
     * exactly two.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private String launch() throws InterruptedException {
        shadowOf(app).grantPermissions(PERMISSIONS);
        open(MainActivity.class);
        Intent next = started();
        // null means the launch stopped at a dialog or toast instead of moving on.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launchGoesToLoginWhenTheStoreHasNoNewerVersion() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void newerStoreVersionAsksToUpdateAndLaterChecksTheReturningUser() throws Exception {
        // The test expects 1.10 to count as newer than 1.9, so versions must be compared part by
        // part as numbers. Plain text order would put 1.9 after 1.10.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        backEnd.settings.setProperty("store_version", "1.10");
        assertNull(launch());
        assertEquals(text(R.string.update_version), dialog());
        answer(R.id.btn_confirm);
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());

        // Cancel on the same dialog then starts SignUpActivity, since no registered account
        // matches the device yet.
        answer(R.id.btn_cancel);
        assertEquals(SignUpActivity.class.getName(), started().getComponent().getClassName());

        // Once the SIM line number belongs to a registered account, cancelling leads to
        // LoginActivity instead.
        account();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE);
        launch();
        answer(R.id.btn_cancel);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionShowsTheDialogThatOpensTheAppSettings() throws Exception {
        MainActivity main = open(MainActivity.class);
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        // Request code 1 with the second permission denied must bring up check_permission, whose
        // confirm opens this app's settings page.
        main.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(text(R.string.check_permission), dialog());
        answer(R.id.btn_confirm);
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void withoutTheBackEndTheLaunchSaysNoInternet() throws Exception {
        backEnd.stop();
        assertNull(launch());
        assertEquals(text(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
