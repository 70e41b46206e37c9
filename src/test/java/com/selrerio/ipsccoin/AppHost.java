package com.selrerio.ipsccoin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import com.selrerio.ipsccoin.Activity.HomeActivity;
import com.selrerio.ipsccoin.Activity.LoginActivity;
import com.selrerio.ipsccoin.Utils.SharedPrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.BackEnd;
import standin.Start;

/** Runs each test against a fresh back-end stand-in, with the app's host set up as the start sets it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected static final String PHONE = "01012345678", PASS = "secret1", PIN = "1234";
    protected BackEnd backEnd;
    protected Application app;

    @Before
    public void startBackEnd() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SharedPrefManager.class, "instance", null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        backEnd = BackEnd.start();
        Start.host();
    }

    @After
    public void stopBackEnd() {
        backEnd.stop();
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Start.settle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        return open(screen, new Intent(app, screen));
    }

    /** Returns from a started screen to this one as Android does: onActivityResult between onStart and onResume. */
    protected static void returnTo(ActivityController<?> screen, Intent request, int resultCode, Intent data) throws InterruptedException {
        screen.pause().stop().restart();
        shadowOf(screen.get()).receiveResult(request, resultCode, data);
        screen.resume();
        Start.settle();
    }

    /** Taps the field, as a user does before typing, and types the text. */
    protected static void type(Activity screen, int field, String text) {
        TextView view = screen.findViewById(field);
        shadowOf(screen).setCurrentFocus(view);
        view.setText(text);
    }

    protected static void click(Activity screen, int view) throws InterruptedException {
        screen.findViewById(view).performClick();
        Start.settle();
    }

    protected static String shown(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** Waits, letting the app run, until done holds or five seconds have passed. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Start.settle();
        }
    }

    /** The message of the dialog on screen, or null. */
    protected static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString() : null;
    }

    protected static void answer(int button) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Start.settle();
    }

    /** The screen that the app started last, taken off the list. */
    protected Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected String text(int id) {
        return app.getString(id);
    }

    protected String stored(String key) {
        return SharedPrefManager.getInstance(app).getStringExtra(key);
    }

    protected BackEnd.Account account() {
        return backEnd.register(PHONE, PASS, "user@mail.com", PIN, "82");
    }

    /** Logs in on the login screen, as a user does, and opens Home as the app does. */
    protected HomeActivity login() throws InterruptedException {
        account();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.id_login, PHONE);
        type(login, R.id.password_login, PASS);
        click(login, R.id.btn_login);
        Intent home = started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return open(HomeActivity.class, home);
    }
}
