package com.iqiyi.passportsdk.multiaccount;

import java.util.List;

/**
 * Whether the logged-in user should be offered the other accounts of the phone, and which.
 */
public class MultiAccountResult {
    public boolean isRecommend;
    public String msg;
    public List<MultiAccount> multiAccounts;

    public static class MultiAccount {
        public String name;
        public String token;
        public String phone;
    }
}
