package ru.nortemex.fishbook.events;

import android.view.View;

import ru.nortemex.fishbook.models.ClassifierItem;

/**
 * Holds either a full classifier with its view and touch point, or just an id and a type.
 */
public class MapMarker {
    public final ClassifierItem item;
    public final int classifierId;
    public final String type;
    public final View view;
    public final float touchX;
    public final float touchY;

    /**
     * item must not be null, because its id is read here.
     */
    public MapMarker(ClassifierItem item, String type, View view, float touchX, float touchY) {
        this.item = item;
        this.classifierId = item.getId();
        this.type = type;
        this.view = view;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    /**
     * This form leaves item and view null and the touch point at zero, so readers must check for null.
     */
    public MapMarker(int classifierId, String type) {
        this.item = null;
        this.classifierId = classifierId;
        this.type = type;
        this.view = null;
        this.touchX = 0;
        this.touchY = 0;
    }
}
