package ru.nortemex.fishbook.events;

/**
 * Posted on the bus after a favorite was checked or toggled, so screens showing favorites (the
 * drawer count, the favorites list) reload them. Carries no data.
 */
public class FavoritesChangedEvent {
}
