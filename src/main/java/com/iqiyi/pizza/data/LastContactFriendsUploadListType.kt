/*
 * Captures the generic type LinkedList<ContactUploadInfo> so Gson can deserialize it.
 */
package com.iqiyi.pizza.data

import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.ContactUploadInfo
import java.util.LinkedList

class LastContactFriendsUploadListType : TypeToken<LinkedList<ContactUploadInfo>>()
