/*
 * List of ten preset address strings that also holds the DomainIpMap passed to its constructor.
 */
package com.iqiyi.hcim.manager;

import java.util.ArrayList;

class HotchatIpList extends ArrayList<String> {
    final DomainIpMap owner;

    {
        // pre-set ip addresses
        add("203.0.113.9");
        add("203.0.113.10");
        add("203.0.113.11");
        add("203.0.113.12");
        add("203.0.113.13");
        add("203.0.113.14");
        add("203.0.113.15");
        add("203.0.113.16");
        add("203.0.113.17");
        add("203.0.113.18");
    }

    /**
     * The instance initializer runs right after super(), so the ten addresses are already present
     * when owner is assigned.
     */
    HotchatIpList(DomainIpMap canSetValue) {
        super();
        owner = canSetValue;
    }
}
