/*
 * Gson type token that keeps LinkedList<ContactUploadInfo>'s element type for deserialization.
 */
package com.iqiyi.pizza.repository

import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.ContactUploadInfo
import java.util.LinkedList

class ContactUploadInfoListType : TypeToken<LinkedList<ContactUploadInfo>>()
