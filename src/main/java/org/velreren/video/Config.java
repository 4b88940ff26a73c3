/*
 * Holds a nested Builder whose only field is an enabled flag.
 */
package org.velreren.video;

public class Config {

    public static class Builder {
        private boolean enabled = true;
    }
}
