/*
 * Fixed list of eight preset IPv4 address strings, added by an instance initializer every time an
 * instance is constructed.
 */
package com.iqiyi.hcim.manager;

import java.util.ArrayList;

final class DefaultIpList extends ArrayList<String> {
    {
        add("203.0.113.1");
        add("203.0.113.2");
        add("203.0.113.3");
        add("203.0.113.4");
        add("203.0.113.5");
        add("203.0.113.6");
        add("203.0.113.7");
        add("203.0.113.8");
    }
}
