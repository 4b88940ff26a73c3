/*
 * Adapts DomainManager to the ResponseParser interface by passing each raw response string to that
 * manager's parseJson and returning its DomainHosts unchanged.
 */
package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.http.ResponseParser;

class DomainResponseParser implements ResponseParser<DomainManager.DomainHosts> {
    final DomainManager manager;

    DomainResponseParser(DomainManager manager) {
        this.manager = manager;
    }

    @Override
    public DomainManager.DomainHosts parse(String value) {
        return manager.parseJson(value);
    }
}
