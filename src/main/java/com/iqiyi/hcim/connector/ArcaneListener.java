package com.iqiyi.hcim.connector;

/**
 * Told of each frame (Arcane) the connection reads, after its body check passed.
 */
public interface ArcaneListener {

    void onArcaneReceive(Arcane arcane) throws Exception;
}
