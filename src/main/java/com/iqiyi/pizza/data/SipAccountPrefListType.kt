/*
 * Captures LinkedList<SipAccountPref> as a runtime type for Gson list deserialization.
 */
package com.iqiyi.pizza.data

import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.SipAccountPref
import java.util.LinkedList

class SipAccountPrefListType : TypeToken<LinkedList<SipAccountPref>>()
