/*
 * Maps two business domains to address lists: one shares the static default list, the other gets a
 * new HotchatIpList tied to this map.
 */
package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.constants.Business;

import java.util.HashMap;
import java.util.List;

final class DomainIpMap extends HashMap<String, List<String>> {
    DomainIpMap() {
        put(Business.PAOPAO.domain(), HostAddressManager.sDefaultIpList);
        put(Business.HOTCHAT.domain(), new HotchatIpList(this));
    }
}
