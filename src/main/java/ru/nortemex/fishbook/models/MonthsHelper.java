/*
 * Provides two fixed lookup tables keyed by month id: the Russian month name and its position in
 * calendar order. The single instance is created lazily by the nested holder class on the first
 * getInstance call, and class initialisation makes this thread-safe. ClassifierItem uses both
 * tables for the title and sort order of fishingMonths items.
 */
package ru.nortemex.fishbook.models;

import java.util.HashMap;
import java.util.Map;

public class MonthsHelper {

	private static class Holder {
		static final MonthsHelper INSTANCE = new MonthsHelper();
	}

	private Map<Integer, String> monthsTitle = new HashMap<>();
	private Map<Integer, Integer> monthsOrder = new HashMap<>();

	public static MonthsHelper getInstance() {
		return Holder.INSTANCE;
	}

	private MonthsHelper() {

		// Ids 4..12 are January to September, ids 1..3 are October to December
		monthsTitle.put(4, "Январь");
		monthsTitle.put(5, "Февраль");
		monthsTitle.put(6, "Март");
		monthsTitle.put(7, "Апрель");
		monthsTitle.put(8, "Май");
		monthsTitle.put(9, "Июнь");
		monthsTitle.put(10, "Июль");
		monthsTitle.put(11, "Август");
		monthsTitle.put(12, "Сентябрь");
		monthsTitle.put(1, "Октябрь");
		monthsTitle.put(2, "Ноябрь");
		monthsTitle.put(3, "Декабрь");

		// Positions run from 0 for January to 11 for December, so sorting by them gives calendar
		// order even though ids 1 to 3 are the last three months.
		monthsOrder.put(4, 0);
		monthsOrder.put(5, 1);
		monthsOrder.put(6, 2);
		monthsOrder.put(7, 3);
		monthsOrder.put(8, 4);
		monthsOrder.put(9, 5);
		monthsOrder.put(10, 6);
		monthsOrder.put(11, 7);
		monthsOrder.put(12, 8);
		monthsOrder.put(1, 9);
		monthsOrder.put(2, 10);
		monthsOrder.put(3, 11);
	}

	/**
	 * Both getters return the live maps, so any change a caller makes is seen by every user of the
	 * instance.
	 */
	public Map<Integer, String> getMonths() {
		return monthsTitle;
	}

	public Map<Integer, Integer> getMonthsOrder() {
		return monthsOrder;
	}
}
