/*
 * Gson type token capturing LinkedList<ContactUploadInfo> so that generic list type survives
 * erasure.
 */
package com.iqiyi.pizza.repository

import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.ContactUploadInfo
import java.util.LinkedList

class ContactUploadInfoListType2 : TypeToken<LinkedList<ContactUploadInfo>>() {
}
