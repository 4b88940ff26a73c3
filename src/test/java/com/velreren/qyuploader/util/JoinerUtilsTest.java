package com.velreren.qyuploader.util;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The upload SDK's joiner: a request with no query parameters joins to an empty string. */
public class JoinerUtilsTest {
    @Test
    public void emptyListJoinsToEmptyString() {
        assertEquals("", JoinerUtils.INSTANCE.on("&", Collections.<String>emptyList()));
    }
}
