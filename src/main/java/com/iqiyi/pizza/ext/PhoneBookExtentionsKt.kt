/*
 * Reads every phone row from the contacts provider into a JSON array of name and phone pairs, so a
 * contact with several numbers appears once per number. It returns null when the query gives no
 * cursor, when no row has a number, or when a NullPointerException is thrown.
 */
package com.iqiyi.pizza.ext

import android.content.Context
import android.provider.ContactsContract
import android.text.TextUtils

import com.google.gson.JsonArray
import com.google.gson.JsonObject

const val PHONE_NUM_TYPE_INVALID = -1

const val PHONE_NUM_TYPE_MAINLAND = 10000

const val PHONE_NUM_TYPE_TAIWAN = 10001

const val PHONE_NUM_TYPE_USA = 10002

/**
 * 读取手机通讯录
 */
fun Context.readContacts(): String? {
    val array = JsonArray()

    return try {
        val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        val cursor = this.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val rawPhoneNum = cursor.getString(1)

                // 过滤掉空的电话号码
                if (TextUtils.isEmpty(rawPhoneNum))
                    continue

                val obj = JsonObject()
                obj.addProperty("name", cursor.getString(0))
                obj.addProperty("phone", rawPhoneNum)
                array.add(obj)
            }
        }

        cursor?.close()
        // An empty result is reported as null rather than as an empty array string.
        if (array.none()) return null

        array.toString()
    } catch (e: NullPointerException) {
        null
    }
}
