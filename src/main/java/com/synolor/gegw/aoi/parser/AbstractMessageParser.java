package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.IAoiMessage;

/**
 * Collects received bytes and hands out the messages they complete.
 */
public abstract class AbstractMessageParser {

    /**
     * The next complete message, or null while its bytes are still missing.
     */
    public abstract IAoiMessage getMessage() throws AOIMessageException, AOIProtocolException;
}
