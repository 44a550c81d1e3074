/*
 * Appends the src items that dest lacks, keeping their order. For example, dest [a] with src [a,
 * b, b] becomes [a, b].
 */
package ru.nortemex.fishbook.util;

import java.util.List;

public class ListUtils {
    public static void addUnique(List<String> dest, List<String> src) {
        for (String item : src) {
            if (!dest.contains(item)) {
                dest.add(item);
            }
        }
    }
}
