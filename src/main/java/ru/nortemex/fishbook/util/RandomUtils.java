/*
 * Returns a uniform integer from min to max inclusive; for example, (0, 100) gives 0 to 100.
 */
package ru.nortemex.fishbook.util;

import java.util.Random;

public class RandomUtils {

    public static int randomInRange(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }
}
