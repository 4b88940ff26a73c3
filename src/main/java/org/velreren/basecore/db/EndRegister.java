/*
 * Table object that registers itself with QiyiContentProvider as end_fake_tbl as soon as it is
 * constructed. It defines no schema. onCreate and onUpgrade do nothing, the update selection is
 * null with no arguments, and endRegister returns true.
 */
package org.velreren.basecore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class EndRegister implements QiyiContentProvider.ITable {

    private Context context;

    public EndRegister(Context context) {
        this.context = context;
        QiyiContentProvider.register(context,"end_fake_tbl",this);
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        return null;
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return new String[0];
    }

    @Override
    public boolean endRegister() {
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.BaseDBHelper dbHelper) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.BaseDBHelper dbHelper) {

    }
}
