package ru.nortemex.fishbook.models;

import android.databinding.BaseObservable;

/**
 * Has no fields; instances differ only by identity.
 */
public class YandexAdvItem extends BaseObservable {
	public YandexAdvItem() {
	}
}
