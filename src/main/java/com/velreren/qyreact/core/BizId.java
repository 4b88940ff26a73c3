package com.velreren.qyreact.core;

/**
 * Business ids that the RN container itself knows; a bundle is stored and versioned under its
 * id's name.
 */
public enum BizId {
    /** The shared base bundle that every business bundle runs on. */
    base
}
