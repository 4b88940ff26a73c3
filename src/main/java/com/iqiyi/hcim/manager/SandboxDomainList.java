/*
 * List holding one preset host name string, added on construction.
 */
package com.iqiyi.hcim.manager;

import java.util.ArrayList;

final class SandboxDomainList extends ArrayList<String> {
    {
        add("test-server.example");
    }
}
