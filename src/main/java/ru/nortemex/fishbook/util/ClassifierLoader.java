/*
 * Emits every item from the bundled classifier and marker assets as one stream. concat reads the
 * files in the listed order, and an error in any file ends the stream before later files are read.
 */
package ru.nortemex.fishbook.util;

import android.content.Context;

import rx.Observable;

import ru.nortemex.fishbook.models.ClassifierItem;

public class ClassifierLoader extends JsonLoader {

    public static Observable<ClassifierItem> loadAllClassifiers(Context context) {
        return Observable.concat(
                loadClassifierFile("nortemex_fish.json", context),
                loadClassifierFile("nortemex_bait.json", context),
                loadClassifierFile("nortemex_fishingMonths.json", context),
                loadClassifierFile("nortemex_vendor.json", context),
                loadClassifierFile("nortemex_wayOfFishing.json", context),
                loadMarkerFile("nortemex_handmade.json", context),
                loadMarkerFile("nortemex_review.json", context));
    }
}
