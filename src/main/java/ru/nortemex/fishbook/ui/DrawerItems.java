/*
 * Defines the navigation drawer and the mappings that must stay in step: each section's drawer
 * key, the numeric identifier of its drawer item, and its string resource. addDrawerItems creates
 * items with identifiers 1, 3 to 8 and 11. addDrawerBadges starts one count load per identifier
 * with the matching key. getDrawerKeyForId turns a clicked identifier back into a key. Changing an
 * identifier or a key means updating every method that uses it.
 */
package ru.nortemex.fishbook.ui;

import android.content.Context;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import java.util.Map;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.ui.icons.FishbookIconProvider;

public class DrawerItems extends DrawerBadgeLoader {

	// fill in ids of navigable items
	public static void fillDrawerIds(Map<String, Integer> drawerIds) {
		// Keys map to string resource ids, not to drawer identifiers; put overwrites any existing
		// entry for the same key.
		drawerIds.put("fish", R.string.drawer_item_fish);
		drawerIds.put("vendor", R.string.drawer_item_market);
		drawerIds.put("wayOfFishing", R.string.drawer_item_wayOfFishing);
		drawerIds.put("fishingMonths", R.string.drawer_item_calendar);
		drawerIds.put("handmade", R.string.drawer_item_handmade);
    drawerIds.put("review", R.string.drawer_item_review);
    drawerIds.put("favorites", R.string.drawer_item_favorites);
  }

	// adds menu items
  public static void addDrawerItems(Drawer drawer) {
    drawer.addItems(
      new PrimaryDrawerItem().withName(R.string.drawer_item_fish).withIcon(FishbookIconProvider.FishbookIcon.gkfb_01).withBadge("").withIdentifier(1),
      new PrimaryDrawerItem().withName(R.string.drawer_item_wayOfFishing).withIcon(FishbookIconProvider.FishbookIcon.gkfb_02).withIdentifier(3),
      new PrimaryDrawerItem().withName(R.string.drawer_item_market).withIcon(FishbookIconProvider.FishbookIcon.gkfb_03).withBadge("").withIdentifier(4),
      new PrimaryDrawerItem().withName(R.string.drawer_item_calendar).withIcon(FishbookIconProvider.FishbookIcon.gkfb_04).withBadge("").withIdentifier(5),
      new DividerDrawerItem(),
      new PrimaryDrawerItem().withName(R.string.drawer_item_handmade).withIcon(FishbookIconProvider.FishbookIcon.gkfb_05).withBadge("").withIdentifier(6),
      new PrimaryDrawerItem().withName(R.string.drawer_item_review).withIcon(FishbookIconProvider.FishbookIcon.gkfb_06).withBadge("").withIdentifier(7),
      new DividerDrawerItem(),
      new PrimaryDrawerItem().withName(R.string.drawer_item_favorites).withIcon(FishbookIconProvider.FishbookIcon.gkfb_07).withBadge("").withIdentifier(8),
      new DividerDrawerItem(),
      new PrimaryDrawerItem().withName(R.string.drawer_item_settings).withIcon(FishbookIconProvider.FishbookIcon.gkfb_09).withBadge("").withIdentifier(11)
	  );
  }

	// adds badgets with numbers
	public static void addDrawerBadges(Context context, Drawer drawer) {
    // Each call starts its own asynchronous query, so the badges may update in any order.
    loadBadgeCount(context, drawer, "fish", 1);
    loadBadgeCount(context, drawer, "wayOfFishing", 3);
    loadBadgeCount(context, drawer, "vendor", 4);
    loadBadgeCount(context, drawer, "fishingMonths", 5);
    loadBadgeCount(context, drawer, "handmade", 6);
    loadBadgeCount(context, drawer, "review", 7);
    // Favorites are counted through AppPrefs rather than through a classifier count by key.
    loadFavoritesCount(context, drawer, 8);
  }

  public static String getDefaultDrawerKey() {
    // Matches the default branch of getDrawerKeyForId.
    return "fish";
  }

  public static String getDrawerKeyForId(int id) {
    String drawerKey;
    switch (id) {
	    case 1: drawerKey = "fish"; break;
      case 3: drawerKey = "wayOfFishing"; break;
      case 4: drawerKey = "vendor"; break;
      case 5: drawerKey = "fishingMonths"; break;
      case 6: drawerKey = "handmade"; break;
      case 7: drawerKey = "review"; break;
      case 8: drawerKey = "favorites"; break;
      case 9: drawerKey = "purchase"; break;
      // Any identifier without a case, such as 11 for the settings item, falls back to "fish".
      default: drawerKey = "fish"; break;
    }
    return drawerKey;
  }
}
