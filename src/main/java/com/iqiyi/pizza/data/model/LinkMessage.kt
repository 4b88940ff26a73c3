/*
 * Mutable link message whose fields all default to null, with extra holding a LinkExtraMessage.
 */
package com.iqiyi.pizza.data.model

class LinkMessage(var type: String? = null,
                  var text: Long? = null,
                  var text2: String? = null,
                  var extra: LinkExtraMessage? = null)
