package ru.nortemex.fishbook.ui;

import android.content.Context;

import com.mikepenz.materialdrawer.c_2;
import com.mikepenz.materialdrawer.d.f;
import com.mikepenz.materialdrawer.d.g;

import java.util.Map;

import ru.nortemex.fishbook.R;
import ru.nortemex.fishbook.ui.icons.FishbookIconProvider;

public class DrawerItems extends DrawerBadgeLoader {

	// fill in ids of navigable items
	public static void fillDrawerIds(Map<String, Integer> drawerIds) {
		// These keys match getDrawerKeyForId. "vendor" is labeled with the market string.
		drawerIds.put("fish", R.string.drawer_item_fish);
		drawerIds.put("vendor", R.string.drawer_item_market);
		drawerIds.put("wayOfFishing", R.string.drawer_item_wayOfFishing);
		drawerIds.put("fishingMonths", R.string.drawer_item_calendar);
		drawerIds.put("handmade", R.string.drawer_item_handmade);
    drawerIds.put("review", R.string.drawer_item_review);
    drawerIds.put("favorites", R.string.drawer_item_favorites);
  }

	// adds menu items
  public static void addDrawerItems(c_2 drawer) {
    // Ids here must match addDrawerBadges and getDrawerKeyForId: 1 fish, 3 wayOfFishing, 4 vendor,
    // 5 fishingMonths, 6 handmade, 7 review, 8 favorites, 11 settings.
    drawer.a(
      new g().b(R.string.drawer_item_fish).a(FishbookIconProvider.FishbookIcon.gkfb_01).a("").a(1),
      new g().b(R.string.drawer_item_wayOfFishing).a(FishbookIconProvider.FishbookIcon.gkfb_02).a(3),
      new g().b(R.string.drawer_item_market).a(FishbookIconProvider.FishbookIcon.gkfb_03).a("").a(4),
      new g().b(R.string.drawer_item_calendar).a(FishbookIconProvider.FishbookIcon.gkfb_04).a("").a(5),
      new f(),
      new g().b(R.string.drawer_item_handmade).a(FishbookIconProvider.FishbookIcon.gkfb_05).a("").a(6),
      new g().b(R.string.drawer_item_review).a(FishbookIconProvider.FishbookIcon.gkfb_06).a("").a(7),
      new f(),
      new g().b(R.string.drawer_item_favorites).a(FishbookIconProvider.FishbookIcon.gkfb_07).a("").a(8),
      new f(),
      new g().b(R.string.drawer_item_settings).a(FishbookIconProvider.FishbookIcon.gkfb_09).a("").a(11)
	  );
  }

	// adds badgets with numbers
	public static void addDrawerBadges(Context context, c_2 drawer) {
    loadBadgeCount(context, drawer, "fish", 1);
    loadBadgeCount(context, drawer, "wayOfFishing", 3);
    loadBadgeCount(context, drawer, "vendor", 4);
    loadBadgeCount(context, drawer, "fishingMonths", 5);
    loadBadgeCount(context, drawer, "handmade", 6);
    loadBadgeCount(context, drawer, "review", 7);
    // Favorites take their count from preferences, not from the classifier counts.
    loadCartCount(context, drawer, 8);
  }

  public static String getDefaultDrawerKey() {
    return "fish";
  }

  public static String getDrawerKeyForId(int id) {
    String drawerKey;
    // Unknown ids, including 11 for settings, fall back to "fish", the same as
    // getDefaultDrawerKey. Id 9 maps to "purchase", which has no drawer item here.
    switch (id) {
	    case 1: drawerKey = "fish"; break;
      case 3: drawerKey = "wayOfFishing"; break;
      case 4: drawerKey = "vendor"; break;
      case 5: drawerKey = "fishingMonths"; break;
      case 6: drawerKey = "handmade"; break;
      case 7: drawerKey = "review"; break;
      case 8: drawerKey = "favorites"; break;
      case 9: drawerKey = "purchase"; break;
      default: drawerKey = "fish"; break;
    }
    return drawerKey;
  }
}
