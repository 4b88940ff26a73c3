package com.velreren.security.fingerprint.entity;

/**
 * What the fingerprint server answers: a {@link FingerPrintData} or a {@link DFPErrorData}.
 */
public abstract class DFPAbstractEntity {
}
