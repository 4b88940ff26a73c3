/*
 * Reads every phone entry from the contacts provider and serializes the entries as a JSON array of
 * objects with "name" and "phone" fields. It returns null when nothing usable is found.
 */
package com.iqiyi.pizza.util

import android.content.Context
import android.provider.ContactsContract
import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object ContactsExporter {

    @JvmStatic
    fun readContactsJson(context: Context): String? {
        val contacts = JsonArray()
        try {
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
            val cursor = context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column 1 is NUMBER and column 0 is DISPLAY_NAME, following the projection
                    // order. Rows without a number are dropped, and a contact with several numbers
                    // yields one object per number.
                    val number = cursor.getString(1)
                    if (!TextUtils.isEmpty(number)) {
                        val contact = JsonObject()
                        contact.addProperty("name", cursor.getString(0))
                        contact.addProperty("phone", number)
                        contacts.add(contact)
                    }
                }
            }
            cursor?.close()
        } catch (e: NullPointerException) {
            return null
        }
        // Returns null both after a NullPointerException and for an empty result, so callers
        // cannot tell the two apart.
        return if (contacts.none()) null else contacts.toString()
    }

}
