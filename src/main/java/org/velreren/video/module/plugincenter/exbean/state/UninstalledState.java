/*
 * A subclass of OriginalState, so instanceof OriginalState is true for it.
 */
package org.velreren.video.module.plugincenter.exbean.state;

public class UninstalledState extends OriginalState {

    @Override
    public String getName() {
        return "UninstalledState";
    }
}
