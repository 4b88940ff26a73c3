package com.iqiyi.finance.security.bankcard.scan.ui;

/**
 * Holds no members; the private constructor prevents creating instances.
 */
public class BankCardScanConstants {
    private BankCardScanConstants() {

    }
}
