package com.iqiyi.hcim.manager;

import java.util.List;

/**
 * The preset addresses of the IM hosts, kept per business in DomainIpMap.
 */
class HostAddressManager {

    static final List<String> sDefaultIpList = new DefaultIpList();
}
