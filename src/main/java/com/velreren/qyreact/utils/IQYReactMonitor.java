package com.velreren.qyreact.utils;

/**
 * A host's observer of the RN container's start-up and download reports (QYReactPerfMonitor).
 */
public interface IQYReactMonitor {
}
