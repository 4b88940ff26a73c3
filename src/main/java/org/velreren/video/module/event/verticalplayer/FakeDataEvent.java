/*
 * Event holding one public mutable int, value, which starts at zero.
 */
package org.velreren.video.module.event.verticalplayer;

public class FakeDataEvent
{
    public int                         value = 0;
}
