/*
 * Lets the user keep a local book of named wallet addresses and pick one to return to the calling
 * screen. onCreate binds the views and calls iniView, which loads every row from DBHandler into
 * data and shows them through AddressAdapter. This activity is the adapter's listener, so a tap
 * returns that row's name and address, and a long press asks before deleting the row. The save
 * button checks both fields, rejects a name already in the list, inserts the row, and reloads data
 * from the database so the list and the table stay in step.
 */
package com.selrerio.ipsccoin.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrerio.ipsccoin.Adapter.AddressAdapter;
import com.selrerio.ipsccoin.Dialog.CustomDialog;
import com.selrerio.ipsccoin.Models.AddressBook;
import com.selrerio.ipsccoin.R;
import com.selrerio.ipsccoin.Utils.BackgroundUtils;
import com.selrerio.ipsccoin.Utils.DeviceUtils;
import com.selrerio.ipsccoin.Utils.LocaleHelper;
import com.selrerio.ipsccoin.dbSQLite.DBHandler;

import java.util.List;

public class AddressActivity extends AppCompatActivity implements AddressAdapter.Listener, View.OnClickListener {
    @BindView(R.id.lv_address)
    RecyclerView lvAddress;
    @BindView(R.id.name)
    EditText editName;
    @BindView(R.id.address_wallet)
    EditText editAddress;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.im_background)
    ImageView imBackground;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    /**
     * Shared by iniView and both refresh paths, and each refresh hands it the newly queried list.
     */
    private AddressAdapter adapter;

    private DBHandler dbHandler;
    /**
     * In-memory copy of the table in adapter order; positions from the adapter index into it, and
     * the duplicate-name check reads it instead of the database.
     */
    private List<AddressBook> data;
    private Intent intent;
    /**
     * Reused for every dialog this screen shows, so the listeners dismiss whichever dialog was
     * created last.
     */
    private CustomDialog customDialog;

    /**
     * delete 해당 id를 임시 저장하기 위함
     */
    private int deleteFlag = 0;


    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the saved locale before the activity uses it, so resources
        // load in the chosen language.
        String lang = LocaleHelper.getSelectedLocale(base).getLanguage();
        Context context = LocaleHelper.updateBaseContextLocale(base, lang);
        super.attachBaseContext(context);
    }

    @Override
    public void onBackPressed() {
        // Going back reports RESULT_CANCELED with an empty intent, so the caller gets no address.
        intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);

        new BackgroundUtils(this, imBackground, R.drawable.bg_home2).setBackground();

        iniView();
    }

    private void iniView() {
        toolbar.setNavigationOnClickListener((v -> finish()));

        dbHandler = new DBHandler(this);
        data = dbHandler.select();
        adapter = new AddressAdapter(this);
        adapter.setData(data);
        lvAddress.setAdapter(adapter);
        adapter.setListener(this);


        intent = getIntent();
        // Optional extras fill the form; when they are absent, getStringExtra returns null and the
        // fields stay empty.
        String addName = intent.getStringExtra("name");
        String addAddress = intent.getStringExtra("address");

        //임시저장된 값을 가져옴
        editName.setText(addName);
        editAddress.setText(addAddress);

        btnSave.setOnClickListener(this);
    }


    @Override
    public void onItemClickListener(int position) {
        intent = new Intent();
        // Returns the tapped row's address and name under result code 20 and closes the screen.
        intent.putExtra("RESULT_ADDRESS", data.get(position).getAddress());
        intent.putExtra("RESULT_NAME", data.get(position).getName());
        setResult(20, intent);
        finish();
    }

    @Override
    public void onItemLongClickListener(int position) {
        // Keeps the row's database id rather than its position, so the later delete targets that
        // row even after the list changes.
        deleteFlag = data.get(position).getId();
        // reload runs the delete and refresh, while listener only closes the dialog.
        customDialog = new CustomDialog(this, getResources().getString(R.string.confirm_delete), reload, listener);
        customDialog.show();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            customDialog.dismiss();
        }
    };

    private View.OnClickListener reload = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The list is refreshed only when the delete reports at least one affected row; the
            // dialog closes either way.
            if (dbHandler.delete(deleteFlag) > 0) {
                deleteFlag = 0;
                data.clear();
                data = dbHandler.select();
                adapter.setData(data);
                lvAddress.setAdapter(adapter);

            }

            customDialog.dismiss();

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:

                // matches("") is true only for an empty string, so a name made only of spaces
                // passes this check.
                if (editName.getText().toString().matches("")) {
                    customDialog = new CustomDialog(this, getString(R.string.required_wallet_target_name), listener, listener);
                    customDialog.show();
                    break;
                } else if (editAddress.getText().toString().matches("")) {
                    customDialog = new CustomDialog(this, getString(R.string.required_wallet_address), listener, listener);
                    customDialog.show();
                    break;
                }

                String newName = editName.getText().toString();

                AddressBook addressBook = new AddressBook();
                addressBook.setName(editName.getText().toString());
                addressBook.setAddress(editAddress.getText().toString());
                addressBook.setCreateDate(DeviceUtils.getCurrentDate());


                //이름이 중복이 된 것이 있으면
                for (int i = 0; i < data.size(); i++) {
                    // This is a case-sensitive exact match against the loaded rows, so "Bob" and
                    // "bob" can both be saved. Returning here leaves the typed values in the
                    // fields.
                    if (newName.equals(data.get(i).getName())) {
                        customDialog = new CustomDialog(this, getString(R.string.name_already_exists), listener, listener);
                        customDialog.show();
                        return;
                    }
                }

                if (dbHandler.insertAddressBook(addressBook)) {
                    // onClick already runs on the UI thread, so runOnUiThread runs this block at
                    // once.
                    runOnUiThread(() -> {
                        data.clear();
                        data = dbHandler.select();
                        adapter.setData(data);
                        lvAddress.setAdapter(adapter);
                    });
                }

                // The fields are cleared even when insertAddressBook returns false.
                editName.setText("");
                editAddress.setText("");
                break;
            default:
                break;
        }
    }
}
