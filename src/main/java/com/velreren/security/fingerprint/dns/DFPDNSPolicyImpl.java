package com.velreren.security.fingerprint.dns;

import android.content.Context;

import com.velreren.net.adapter.IDnsPolicy;
import com.velreren.security.fingerprint.utils.FingerPintHelper;
import com.velreren.security.fingerprint.utils.FingerPrintUtils;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Resolves the fingerprint server for a retry: the downloaded backup addresses when the request
 * asks for them, else the system resolver. null leaves the lookup to the default.
 */
public class DFPDNSPolicyImpl implements IDnsPolicy {

    private final Context context;

    public DFPDNSPolicyImpl(Context context) {
        this.context = context;
    }

    @Override
    public List<InetAddress> getIpAddressListByHostName(String domain) {
        List<InetAddress> addresses = new ArrayList<>();
        try {
            if (FingerPintHelper.isUseBackUpIp()) {
                for (String ip : FingerPrintUtils.getCloudIp(context)) {
                    addresses.add(InetAddress.getByName(ip));
                }
            }
            if (addresses.isEmpty()) {
                addresses.addAll(Arrays.asList(InetAddress.getAllByName(domain)));
            }
        } catch (UnknownHostException e) {
            FpDebugLog.log("DFPDNSPolicyImpl", e);
        }
        return addresses.isEmpty() ? null : addresses;
    }
}
