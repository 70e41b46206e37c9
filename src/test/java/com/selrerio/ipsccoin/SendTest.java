/*
 * Robolectric tests of sending coins. SendActivity takes a recipient from the address book or the
 * scanner and hands coin, amount and address to TransferActivity. TransferActivity checks the PIN,
 * asks BackEnd to send, plays a sound and opens HistoryActivity. The DBHandler-backed address book
 * and the scanner screen are also tested alone. Results between screens travel as Intents,
 * delivered back with returnTo or read with shadowOf.
 */
package com.selrerio.ipsccoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrerio.ipsccoin.Activity.AddressActivity;
import com.selrerio.ipsccoin.Activity.HistoryActivity;
import com.selrerio.ipsccoin.Activity.HomeActivity;
import com.selrerio.ipsccoin.Activity.ScanActivity;
import com.selrerio.ipsccoin.Activity.SendActivity;
import com.selrerio.ipsccoin.Activity.TransferActivity;
import com.selrerio.ipsccoin.dbSQLite.DBHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.BackEnd;
import standin.Start;

public class SendTest extends AppHost {
    private static final String FRIEND = "01099998888";

    /**
     * Extras are read as key, value pairs, so the count must be even; result("RESULT_SCANNER",
     * "0xscan") yields one extra.
     */
    private static Intent result(String... extras) {
        Intent data = new Intent();
        for (int i = 0; i < extras.length; i += 2) data.putExtra(extras[i], extras[i + 1]);
        return data;
    }

    /**
     * Builds the intent SendActivity would: coin name, amount as a double, and the friend's
     * address. It then enters the PIN and presses done. The friend must be registered first,
     * because the address is read from BackEnd.
     */
    private TransferActivity transfer(String coin, double amount, String pin) throws InterruptedException {
        Intent intent = new Intent(app, TransferActivity.class).putExtra("coinName", coin).putExtra("coinNumber", amount)
                .putExtra("coinAddress", backEnd.account(FRIEND).address);
        TransferActivity transfer = open(TransferActivity.class, intent);
        type(transfer, R.id.pin_number, pin);
        click(transfer, R.id.btn_done);
        return transfer;
    }

    /** The players that the app creates from now on: each sound that it plays. */
    private static List<ShadowMediaPlayer> sounds() {
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Records every MediaPlayer created after this call. A later call installs a new listener
        // with its own empty list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        return sounds;
    }

    @Test
    public void sendTakesTheRecipientFromTheAddressBookAndTheScannerAndOpensTransfer() throws Exception {
        login();
        // Built with a controller rather than open, so returnTo can pause, stop and restart this
        // same screen to deliver results.
        ActivityController<SendActivity> screen = Robolectric.buildActivity(SendActivity.class).setup();
        Start.settle();
        SendActivity send = screen.get();
        // The account's 1 ETH and 1000 IPSC appear with a thousands separator and at least one
        // decimal.
        assertEquals("1.0", shown(send, R.id.balance_eth));
        assertEquals("1,000.0", shown(send, R.id.balance_coin));

        type(send, R.id.name_address, "Bob");
        click(send, R.id.save_recipient);
        Intent book = started();
        assertEquals(AddressActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("Bob", book.getStringExtra("name"));
        // Result code 20 is what AddressActivity sets when a row is chosen, and it fills both
        // address and name.
        returnTo(screen, book, 20, result("RESULT_ADDRESS", "0xbook", "RESULT_NAME", "Ann"));
        assertEquals("0xbook", shown(send, R.id.address));
        assertEquals("Ann", shown(send, R.id.name_address));

        click(send, R.id.ScannerOpen);
        returnTo(screen, started(), Activity.RESULT_OK, result("RESULT_SCANNER", "0xscan"));
        assertEquals("0xscan", shown(send, R.id.address));

        ((Spinner) send.findViewById(R.id.spinner_send)).setSelection(1);
        // Spinner position 1 selects ETH, as the coinName extra below confirms.
        type(send, R.id.edit_coin, "0.5");
        click(send, R.id.btn_transfer);
        Intent transfer = started();
        assertEquals(TransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("0xscan", transfer.getStringExtra("coinAddress"));
        assertEquals(0.5, transfer.getDoubleExtra("coinNumber", 0), 0);
        assertEquals("ETH", transfer.getStringExtra("coinName"));

        // Returning with RESULT_OK must reload balances from the back end. 1.0 minus 0.5 would
        // show 0.5, so 0.49 proves the refresh.
        backEnd.account(PHONE).balances.put("ETH", new BigDecimal("0.49"));
        returnTo(screen, transfer, Activity.RESULT_OK, null);
        assertEquals(text(R.string.send_coin_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0.49", shown(send, R.id.balance_eth));
    }

    @Test
    public void sendChecksItsFieldsAndTheBalanceOfTheChosenCoin() throws Exception {
        login();
        SendActivity send = open(SendActivity.class);
        // Rows are address, name, amount, spinner position. Empty address and empty name have
        // their own messages. An empty amount, 1000.5 IPSC over 1000, 1.5 ETH over 1, and "." all
        // give exceeded_the_number_of_coins.
        String[][] cases = {{"", "Ann", "1", "0"}, {"0xabc", "", "1", "0"}, {"0xabc", "Ann", "", "0"},
                {"0xabc", "Ann", "1000.5", "0"}, {"0xabc", "Ann", "1.5", "1"}, {"0xabc", "Ann", ".", "0"}};
        int[] messages = {R.string.required_wallet_address, R.string.required_wallet_target_name, R.string.exceeded_the_number_of_coins,
                R.string.exceeded_the_number_of_coins, R.string.exceeded_the_number_of_coins, R.string.exceeded_the_number_of_coins};
        for (int i = 0; i < cases.length; i++) {
            type(send, R.id.address, cases[i][0]);
            type(send, R.id.name_address, cases[i][1]);
            type(send, R.id.edit_coin, cases[i][2]);
            ((Spinner) send.findViewById(R.id.spinner_send)).setSelection(Integer.parseInt(cases[i][3]));
            // Settling lets the spinner selection reach the activity before the button is pressed.
            Start.settle();
            click(send, R.id.btn_transfer);
            assertEquals(text(messages[i]), dialog());
            answer(R.id.btn_confirm);
        }
        // With the last address, name and spinner 0 kept, an amount of 1.0 passes every check.
        type(send, R.id.edit_coin, "1.0");
        click(send, R.id.btn_transfer);
        assertEquals(TransferActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void transferChecksThePinSendsPlaysTheSoundAndOpensHistory() throws Exception {
        login();
        BackEnd.Account friend = backEnd.register(FRIEND, PASS, "friend@mail.com", "9999", "82");
        List<ShadowMediaPlayer> sounds = sounds();
        TransferActivity transfer = transfer("IPSC", 10, "");
        assertEquals(text(R.string.value_not_empty), dialog());
        answer(R.id.btn_confirm);
        type(transfer, R.id.pin_number, PIN);
        click(transfer, R.id.btn_done);

        // The first player created must be the success sound, already started when the click
        // returns.
        assertEquals(R.raw.succeed, sounds.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
        assertEquals(text(R.string.send_coin_success), ShadowToast.getTextOfLatestToast());
        assertEquals(HistoryActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(transfer.isFinishing());
        // 10 IPSC moved, so the friend goes from 1000 to 1010 and the sender from 1000 to 990.
        assertEquals(1010, friend.balances.get("IPSC").doubleValue(), 0);
        assertEquals(990, backEnd.account(PHONE).balances.get("IPSC").doubleValue(), 0);
    }

    @Test
    public void transferReturnsTheReasonOfEachRefusalToSend() throws Exception {
        login();
        backEnd.register(FRIEND, PASS, "friend@mail.com", "9999", "82");
        // A wrong PIN keeps the screen open with a dialog instead of returning a result.
        TransferActivity wrongPin = transfer("IPSC", 10, "0000");
        assertEquals(text(R.string.checking_fail_pin), dialog());
        assertTrue(!wrongPin.isFinishing());

        // Coins, amounts and reasons pair by index. 600 IPSC is refused under the default
        // transfer_limit. After raising it to 5000, 1001 IPSC is refused against the 1000 balance.
        // Dropped sessions and maintenance drive the last two cases.
        String[] coins = {"IPSC", "IPSC", "ETH", "BTC", "IPSC", "IPSC"};
        double[] amounts = {600, 1001, 1, 1, 1, 1};
        int[] reasons = {R.string.more_than_number, R.string.the_amount_larget, R.string.Lack_of_fees, R.string.transmission_error,
                R.string.system_error, R.string.transmission_error};
        for (int i = 0; i < coins.length; i++) {
            if (i == 1) backEnd.settings.setProperty("transfer_limit", "5000");
            if (i == 4) backEnd.dropSessions();
            if (i == 5) backEnd.settings.setProperty("maintenance", "coinservice.example/send_coin_api");
            List<ShadowMediaPlayer> sounds = sounds();
            TransferActivity transfer = transfer(coins[i], amounts[i], PIN);
            // Each refusal ends the screen with RESULT_CANCELED, puts its reason under REP_REASON,
            // and plays the failed sound.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(transfer).getResultCode());
            assertEquals(text(reasons[i]), shadowOf(transfer).getResultIntent().getStringExtra(TransferActivity.REP_REASON));
            assertEquals(R.raw.failed, sounds.get(0).getSourceResId());
        }
        // No refused transfer may reach the friend's balance.
        assertEquals(1000, backEnd.account(FRIEND).balances.get("IPSC").doubleValue(), 0);
    }

    @Test
    public void historyListsTheWalletsTransfersAndBackCloses() throws Exception {
        login();
        List<BackEnd.Transfer> transfers = backEnd.account(PHONE).transfers;
        transfers.add(new BackEnd.Transfer("IPSC", "-5", "0xold", "2026-12-16 10:00:00"));
        // Inserting at index 0 puts the newer transfer first; the list keeps BackEnd's order, so
        // row 0 shows 0xnew.
        transfers.add(0, new BackEnd.Transfer("ETH", "+1", "0xnew", "2026-12-17 10:00:00"));
        HistoryActivity history = open(HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.lv_history);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("0xnew", ((TextView) list.getChildAt(0).findViewById(R.id.tx_address)).getText().toString());

        // The toolbar's navigation button is found as its ImageButton child and clicked, which
        // must finish the screen.
        ViewGroup toolbar = history.findViewById(R.id.my_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(history.isFinishing());
    }

    private AddressActivity saveRecipient(String name, String address) throws InterruptedException {
        // The name and address extras prefill the form before save is pressed.
        AddressActivity book = open(AddressActivity.class, new Intent(app, AddressActivity.class).putExtra("name", name).putExtra("address", address));
        click(book, R.id.btn_save);
        return book;
    }

    /**
     * Reads laid-out RecyclerView children, so position is a child index that holds only while
     * every row is on screen.
     */
    private static View row(AddressActivity book, int position) {
        return ((RecyclerView) book.findViewById(R.id.lv_address)).getChildAt(position);
    }

    @Test
    public void addressBookSavesRecipientsAndReturnsTheChosenOne() throws Exception {
        saveRecipient("Ann", "0xann");
        AddressActivity book = saveRecipient("Bob", "0xbob");
        assertEquals(2, new DBHandler(app).select().size());
        assertEquals("", shown(book, R.id.name));
        // Row 1 is Bob because select orders by id, which is insertion order here.
        row(book, 1).performClick();
        assertEquals(20, shadowOf(book).getResultCode());
        assertEquals("0xbob", shadowOf(book).getResultIntent().getStringExtra("RESULT_ADDRESS"));
        assertEquals("Bob", shadowOf(book).getResultIntent().getStringExtra("RESULT_NAME"));

        AddressActivity back = open(AddressActivity.class);
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void addressBookRefusesEmptyFieldsAndTakenNamesAndDeletesOnConfirm() throws Exception {
        int[] messages = {R.string.required_wallet_target_name, R.string.required_wallet_address};
        String[][] cases = {{"", "0xann"}, {"Ann", ""}};
        for (int i = 0; i < cases.length; i++) {
            saveRecipient(cases[i][0], cases[i][1]);
            assertEquals(text(messages[i]), dialog());
        }
        saveRecipient("Ann", "0xann");
        // Names must be unique, so a second Ann is refused whatever its address.
        AddressActivity book = saveRecipient("Ann", "0xother");
        assertEquals(text(R.string.name_already_exists), dialog());
        answer(R.id.btn_confirm);

        // A long press asks confirm_delete. Cancel keeps the row, and confirm removes it from both
        // the table and the list.
        row(book, 0).performLongClick();
        assertEquals(text(R.string.confirm_delete), dialog());
        answer(R.id.btn_cancel);
        assertEquals(1, new DBHandler(app).select().size());
        row(book, 0).performLongClick();
        answer(R.id.btn_confirm);
        assertTrue(new DBHandler(app).select().isEmpty());
        assertEquals(0, ((RecyclerView) book.findViewById(R.id.lv_address)).getAdapter().getItemCount());
    }

    @Test
    public void scanReturnsWhatTheCameraReadAndBackCancels() throws Exception {
        ActivityController<ScanActivity> screen = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity scan = screen.get();
        Result read = new Result();
        read.setContents("0xscanned");
        ZBarScannerView camera = scan.findViewById(R.id.scanner);
        // While paused and stopped, a delivered read must be ignored; only after resuming does it
        // give RESULT_OK with RESULT_SCANNER.
        screen.pause().stop();
        camera.deliver(read);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        screen.restart().resume();
        camera.deliver(read);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("0xscanned", shadowOf(scan).getResultIntent().getStringExtra("RESULT_SCANNER"));

        ScanActivity back = open(ScanActivity.class);
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }
}
