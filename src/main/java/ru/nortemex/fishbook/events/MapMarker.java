package ru.nortemex.fishbook.events;

import android.view.View;

import ru.nortemex.fishbook.models.ClassifierItem;

/**
 * Holds either a full classifier with its view and offsets, or just an id and a label.
 */
public class MapMarker {
    public final ClassifierItem item;
    public final int classifierId;
    public final String label;
    public final View view;
    public final float offsetX;
    public final float offsetY;

    /**
     * item must not be null, because its id is read here.
     */
    public MapMarker(ClassifierItem item, String label, View view, float offsetX, float offsetY) {
        this.item = item;
        this.classifierId = item.getId();
        this.label = label;
        this.view = view;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * This form leaves item and view null and the offsets at zero, so readers must check for null.
     */
    public MapMarker(int classifierId, String label) {
        this.item = null;
        this.classifierId = classifierId;
        this.label = label;
        this.view = null;
        this.offsetX = 0;
        this.offsetY = 0;
    }
}
