/*
 * Immutable holder for one boolean value, fixed when the object is constructed.
 */
package ru.nortemex.fishbook.events;

public class BooleanFlag {
    private final boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
