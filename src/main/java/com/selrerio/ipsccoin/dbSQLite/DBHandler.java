/*
 * Keeps address book entries in a local SQLite table. The helper opens the database on first use
 * and runs onCreate once to build the table. select reads every row into AddressBook objects
 * ordered by id, and insert and delete report how they went.
 */
package com.selrerio.ipsccoin.dbSQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrerio.ipsccoin.Models.AddressBook;

import java.util.ArrayList;
import java.util.List;

/**
 * 주소록 (id, 이름, 주소, 만든 날짜).
 */
public class DBHandler extends SQLiteOpenHelper {
    private static final String TABLE = "address_book";

    public DBHandler(Context context) {
        super(context, "address_book.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id, so inserts leave it out. create_date is stored as whatever text the
        // caller gives.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, address TEXT, create_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<AddressBook> select() {
        List<AddressBook> list = new ArrayList<>();
        // Columns are read by position, so this array's order must match the getInt/getString
        // indexes below. Try-with-resources closes the cursor even if reading fails.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "name", "address", "create_date"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                AddressBook addressBook = new AddressBook();
                addressBook.setId(cursor.getInt(0));
                addressBook.setName(cursor.getString(1));
                addressBook.setAddress(cursor.getString(2));
                addressBook.setCreateDate(cursor.getString(3));
                list.add(addressBook);
            }
        }
        return list;
    }

    public boolean insertAddressBook(AddressBook addressBook) {
        ContentValues values = new ContentValues();
        values.put("name", addressBook.getName());
        values.put("address", addressBook.getAddress());
        values.put("create_date", addressBook.getCreateDate());
        // insert returns the new row id, or -1 on failure, hence the comparison.
        return getWritableDatabase().insert(TABLE, null, values) != -1;
    }

    public int delete(int id) {
        // Returns the number of rows removed, which is 0 when no row has that id.
        return getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
