/*
 * Supplies the catalog name getLastCatalog falls back to when none is stored.
 */
package ru.nortemex.fishbook.util;

public class DefaultCatalog {
    public static String getDefaultCatalog(){
        return "fish";
    }
}
