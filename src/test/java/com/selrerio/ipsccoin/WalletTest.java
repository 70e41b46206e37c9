/*
 * Robolectric tests that drive the wallet screens against the in-memory BackEnd held by AppHost.
 * Each test logs in, shapes the back end's settings, accounts or sessions, then opens screens and
 * checks shown texts, list rows, the intents they start, the clipboard, dialogs and toasts. State
 * on the back end carries across steps within a test, so the order of changes and screen openings
 * matters.
 */
package com.selrerio.ipsccoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrerio.ipsccoin.Activity.HistoryActivity;
import com.selrerio.ipsccoin.Activity.HomeActivity;
import com.selrerio.ipsccoin.Activity.ReceiveActivity;
import com.selrerio.ipsccoin.Activity.SendActivity;
import com.selrerio.ipsccoin.Activity.TransferActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.BackEnd;

public class WalletTest extends AppHost {
    /**
     * Throws if the view is not a RecyclerView or has no adapter, since getItemCount is called on
     * the result unchecked.
     */
    private static int rows(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsTheWalletAndOpensEachScreen() throws Exception {
        // BackEnd.register copies opening_eth and opening_ipsc into a new account's balances, so
        // these settings must be set before the login that creates PHONE's account.
        backEnd.settings.setProperty("opening_eth", "0");
        backEnd.settings.setProperty("opening_ipsc", "1234567.5");
        HomeActivity home = login();
        backEnd.account(PHONE).transfers.add(new BackEnd.Transfer("IPSC", "+5", "0xabc", "2026-12-17 10:00:00"));
        // Home is opened again because the first Home loaded before this transfer existed;
        // balance_api returns the account's transfers as they are when asked.
        home = open(HomeActivity.class);
        // The back end sends balances through stripTrailingZeros().toPlainString(), so "0" and
        // "1234567.5" arrive. The screen shows them as "0.0" and "1,234,567.5", which checks its
        // own grouping and decimal formatting.
        assertEquals("0.0", shown(home, R.id.balance_eth));
        assertEquals("1,234,567.5", shown(home, R.id.balance_coin));
        assertEquals(1, rows(home, R.id.lv_transaction));

        click(home, R.id.im_navigation);
        // The drawer's opening animation advances when the decor view is drawn. So 30 frames each
        // move the main looper 20 ms (600 ms in all) and draw into a 320x470 bitmap; without the
        // drawing, isDrawerOpen stays false.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            home.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(androidx.core.view.GravityCompat.START));
        // Parallel arrays: button i must start screen i, and each click is matched with the next
        // started intent in order.
        int[] buttons = {R.id.layout_send, R.id.layout_receive, R.id.layout_transaction};
        Class<?>[] screens = {SendActivity.class, ReceiveActivity.class, HistoryActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void shareHandsTheWalletAddressToTheShareSheet() throws Exception {
        HomeActivity home = login();
        click(home, R.id.layout_share);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent as its EXTRA_INTENT, and its text must equal the
        // address the back end assigned at registration.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(backEnd.account(PHONE).address, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void receiveShowsTheAddressItsQrCodeAndCopiesIt() throws Exception {
        login();
        String address = backEnd.account(PHONE).address;
        ReceiveActivity receive = open(ReceiveActivity.class);
        assertEquals(address, shown(receive, R.id.address_wallet));
        ImageView qr = receive.findViewById(R.id.im_receive);
        // The QR image is set after background work finishes, so the test polls until a drawable
        // exists before it reads the bitmap.
        waitFor(() -> qr.getDrawable() != null);
        assertEquals(300, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        click(receive, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aGoneSessionSendsHomeAndSendBackToTheLaunch() throws Exception {
        for (Class<? extends Activity> screen : new Class[]{HomeActivity.class, SendActivity.class}) {
            // On the first pass no account exists yet, so it logs in; the second pass reuses that
            // account and only reopens Home.
            if (backEnd.account(PHONE) == null) login(); else open(HomeActivity.class);
            // Clearing every server session makes balance_api and send_coin_api answer
            // "SessionException: no session".
            backEnd.dropSessions();
            Activity opened = open(screen);
            Intent next = started();
            while (next.getComponent().getClassName().equals(HomeActivity.class.getName())) next = started();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(opened.isFinishing());
            assertNull(stored("USER_ID"));
        }
    }

    @Test
    public void aMaintenancePageForTheWalletIsShownAsNoReply() throws Exception {
        login();
        // The maintenance setting is a comma-separated list of host+path keys, and a match gets a
        // 503 HTML page. Only the balance route is listed, yet Home, Send and History must each
        // report no internet rather than show the page.
        backEnd.settings.setProperty("maintenance", "wallet.example/balance_api");
        open(HomeActivity.class);
        assertEquals(text(R.string.no_internet), dialog());
        open(SendActivity.class);
        assertEquals(text(R.string.no_internet), dialog());
        open(HistoryActivity.class);
        assertEquals(text(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheBackEndHomeSendAndTransferSayNoInternet() throws Exception {
        login();
        // Closing the server socket makes every later connection fail outright.
        backEnd.stop();
        open(HomeActivity.class);
        assertEquals(text(R.string.no_internet), dialog());
        SendActivity send = open(SendActivity.class);
        assertEquals(text(R.string.no_internet), dialog());
        answer(R.id.btn_confirm);
        type(send, R.id.address, "0xabc");
        click(send, R.id.btn_transfer);
        // With the back end down, looking up the typed address ends in fail_find_wallet, not
        // no_internet.
        assertEquals(text(R.string.fail_find_wallet), dialog());
        TransferActivity transfer = open(TransferActivity.class);
        type(transfer, R.id.pin_number, PIN);
        click(transfer, R.id.btn_done);
        // The PIN check on the transfer screen also cannot reach the back end, so it reports no
        // internet.
        assertEquals(text(R.string.no_internet), dialog());
    }
}
