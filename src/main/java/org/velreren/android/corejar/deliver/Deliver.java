package org.velreren.android.corejar.deliver;

/**
 * The delivery settings the pingback URLs share: the gray (pre-release) version that replaces the
 * client version, when one is set.
 */
public class Deliver {

    private static final Deliver INSTANCE = new Deliver();

    private String grayVersion;

    public static Deliver getInstance() {
        return INSTANCE;
    }

    public String getGrayVersion() {
        return grayVersion;
    }
}
