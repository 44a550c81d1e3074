/*
 * Connects a bundled icon font to the icon-font library. FishbookIcon lists the glyphs with their
 * character codes, and the provider turns that enum into the name-to-character map, name list and
 * count that the library asks for. Icons are looked up by constant name. Every constant returns
 * one shared provider, which loads the font from assets on first use and caches it in a static
 * field.
 */
package ru.nortemex.fishbook.ui.icons;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;

public class FishbookIconProvider implements ITypeface {

    /**
     * Shared by all instances; it stays null until a load succeeds, so a failed load is tried
     * again on the next call.
     */
    private static Typeface typeface;

    @Override
    public IIcon getIcon(String key) {
        // valueOf throws IllegalArgumentException for a key that is not a constant name, and
        // NullPointerException for null.
        return FishbookIcon.valueOf(key);
    }

    @Override
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                // Any failure while loading the asset gives null instead of an exception.
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/gk-fishbook-3.ttf");
            } catch (Exception e) {
                return null;
            }
        }
        return typeface;
    }

    @Override
    public String getMappingPrefix() {
        // The same prefix that every constant name below starts with.
        return "gkfb";
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        // A new map is built on each call, so getIcons rebuilds it too.
        HashMap<String, Character> characters = new HashMap<>();
        for (FishbookIcon icon : FishbookIcon.values()) {
            characters.put(icon.name(), icon.character);
        }
        return characters;
    }

    @Override
    public Collection<String> getIcons() {
        return getCharacters().keySet();
    }

    @Override
    public int getIconCount() {
        return FishbookIcon.values().length;
    }

    @Override
    public String getFontName() {
        return "gk-fishbook-3";
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }


    /**
     * Ten glyphs on consecutive character codes; the constant name serves as the icon key.
     */
    public enum FishbookIcon implements IIcon {
        gkfb_01('\u0041'),
        gkfb_02('\u0042'),
        gkfb_03('\u0043'),
        gkfb_04('\u0044'),
        gkfb_05('\u0045'),
        gkfb_06('\u0046'),
        gkfb_07('\u0047'),
        gkfb_08('\u0048'),
        gkfb_09('\u0049'),
        gkfb_10('\u004a');

        /**
         * Icon code
         */
        char character;

        /**
         * The font to be used
         */
        private static ITypeface iconProvider;

        FishbookIcon(char character) {
            this.character = character;
        }

        /**
         * The character for the current icon
         *
         * @return the final character code
         */
        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public String getFormattedName() {
            // Wraps the name in braces, for example {gkfb_01}.
            return "{" + name() + "}";
        }

        @Override
        public String getName() {
            return name();
        }

        /**
         * The provider for the current icon definition, created once and shared as a singleton.
         *
         * @return The initialized or already existing icon provider
         */
        @Override
        public ITypeface getTypeface() {
            if (iconProvider == null) {
                iconProvider = new FishbookIconProvider();
            }

            return iconProvider;
        }
    }
}
