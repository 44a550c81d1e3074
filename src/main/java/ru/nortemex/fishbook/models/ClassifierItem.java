/*
 * Stores one catalogue entry as an ORMLite row in the classifiers table and lets it travel between
 * Android components as a Parcelable. Entries are built from a Marker, from a Parcel, or by
 * ORMLite through the empty constructor. Photo and video lists live in memory, while the persisted
 * _photos and _videos columns hold the same lists joined with commas. getPhotos and getVideos
 * rebuild a list from its column, and setType, get_photos and get_videos join it back. Items of
 * type fishingMonths take their title and sort position from MonthsHelper instead of from their
 * own fields.
 */
package ru.nortemex.fishbook.models;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import ru.nortemex.fishbook.util.DateParser;

@DatabaseTable(tableName = "classifiers")
public class ClassifierItem extends BaseObservable implements Parcelable, Serializable {

	@DatabaseField
	private String title = "";

	/**
	 * Lower-cased copy of title in the default locale; the constructors and updateData recompute
	 * it after setting title, and prepareTitle refreshes it on demand.
	 */
	@DatabaseField
	private String title_ci = "";

	/**
	 * Stays 0 unless the source marker has a moderation date.
	 */
	@DatabaseField
	private long creation_date = 0;

	@DatabaseField
	private String text = "";

	@DatabaseField
	private String description = "";

	@DatabaseField
	private String mainPhoto = "";

	@DatabaseField
	private String url = "";

	public static final String ID_FIELD_NAME = "class_id";
	public static final String TYPE_FIELD_NAME = "type";
	public static final String TITLE_FIELD_NAME = "title";
	public static final String TITLE_FIELD_NAME_CASE_INSENSETIVE = "title_ci";
	public static final String CREATEIONDATE_FIELD_NAME = "creation_date";
	public static final String TEXT_FIELD_NAME = "text";
	private static final String SPLITTER = ",";

	/**
	 * Generated primary key; id below is the entry's own number and, together with type, forms the
	 * composite unique index class_id_type, so one id may appear only once per type.
	 */
	@DatabaseField(columnName = "id", generatedId = true)
	private int _id;

	@DatabaseField(columnName = ID_FIELD_NAME, uniqueIndexName = "class_id_type")
	private int id;

	@DatabaseField
	private long timestamp;

	/**
	 * In-memory lists, not columns; their stored form is the comma-joined _photos and _videos.
	 */
	private List<String> photos;
	private List<String> videos;

	@DatabaseField
	private String _photos;

	@DatabaseField
	private String _videos;

	@DatabaseField(uniqueIndexName = "class_id_type")
	private String type;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; title_ci is not in the parcel,
	 * so it is derived from title instead.
	 */
	protected ClassifierItem(Parcel in) {
		_id = in.readInt();
		id = in.readInt();
		title = in.readString();
		title_ci = title.toLowerCase(Locale.getDefault());
		text = in.readString();
		description = in.readString();
		mainPhoto = in.readString();
		url = in.readString();
		photos = in.createStringArrayList();
		videos = in.createStringArrayList();
		_photos = in.readString();
		_videos = in.readString();
		type = in.readString();
		timestamp = in.readLong();
	}

	public ClassifierItem() {
	}

	/**
	 * Fills the entry from a Marker, falling back to RSS fields when the primary ones are empty:
	 * the title is the marker title or else its RSS title, and the text is the marker text, else
	 * the RSS description, else the short description.
	 */
	public ClassifierItem(Marker marker) {
		id = (int) marker.getId();
		title = marker.getTitle().length() > 0 ? marker.getTitle() : marker.getRssTitle();
		title_ci = title.toLowerCase(Locale.getDefault());

		description = marker.getRssDescription().length() > 0 ? marker.getRssDescription() : marker.getShortDesc();

		text = marker.getText().length() > 0 ? marker.getText() : marker.getRssDescription().length() > 0 ? marker.getRssDescription() : marker.getShortDesc();
		// Strips a fixed host prefix from the image URL and keeps the rest of the address; photo
		// URLs below get the same treatment.
		mainPhoto = marker.getImage().replace("https://site.example", "");

		photos = new ArrayList<>();
		videos = new ArrayList<>();

		// Without a moderation date, creation_date keeps its default of 0.
		if (marker.getModerationDate().length() > 0) {
			creation_date = DateParser.parseDate(marker.getModerationDate());
		}

		url = marker.getUrl();

		if (marker.getPhotos().size() > 0) {
			for (PhotoItem photo : marker.getPhotos()) {
				photos.add(photo.getUrl().replace("https://site.example", ""));
			}
		}

		if (marker.getVideos().size() > 0) {
			for (VideoItem video : marker.getVideos()) {
				videos.add(video.getYoutubeID());
			}
		}

		// The switch has only a default branch, so every marker gets its dump type as the type.
		// setType runs last because it also joins the photo and video lists filled above into
		// their columns.
		switch (marker.getType()) {

			default:
				setType(marker.getDumpType());
				break;
		}
	}

	public int getId() {
		return id;
	}

	/**
	 * Type must be set before this is called, since compareTo runs on it. For fishingMonths the
	 * stored title is overwritten by the month name for id, for example id 4 gives the January
	 * name.
	 */
	public String getTitle() {

		// Month items take their title from MonthsHelper
		if (type.compareTo("fishingMonths") == 0) {
			title = MonthsHelper.getInstance().getMonths().get(id);
		}

		return title;
	}

	/**
	 * The replacement is stored back on each call; after the first call no "</a><a" remains, so
	 * repeated calls leave the text unchanged.
	 */
	public String getText() {

		// Puts a space between adjacent links
		text = text.replace("</a><a", "</a>&nbsp;<a");

		return text;
	}

	public String getDescription() {
		return description;
	}

	public String getMainPhoto() {
		return mainPhoto;
	}

	public List<String> getPhotos() {

		// Rebuilds the list from the joined column when it is empty, as a list callers may add to.
		if ((photos == null || photos.size() == 0) && _photos != null && _photos.length() > 0) {
			photos = new ArrayList<>(Arrays.asList(_photos.split(SPLITTER)));
		}

		if (photos == null) {
			photos = new ArrayList<>();
		}

		return photos;
	}

	public String getType() {
		return type;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Joins the current list, rebuilding it first if needed, so the column always matches
	 * getPhotos; for example [a.jpg, b.jpg] gives "a.jpg,b.jpg".
	 */
	public String get_photos() {
		_photos = TextUtils.join(SPLITTER, getPhotos());
		return _photos;
	}

	/**
	 * Arrays.asList gives a fixed-size list, so add on it throws UnsupportedOperationException;
	 * splitting an empty string yields a single empty element.
	 */
	public void set_photos(String _photos) {
		this._photos = _photos;
		photos = Arrays.asList(_photos.split(SPLITTER));
	}

	/**
	 * Refreshes both joined columns from the current lists before storing the type.
	 */
	public void setType(String type) {

		_photos = TextUtils.join(SPLITTER, getPhotos());

		_videos = TextUtils.join(SPLITTER, getVideos());

		this.type = type;
	}

	public int get_id() {
		return _id;
	}

	/**
	 * Copies the content fields from newItem but keeps this row's keys, type, url, timestamp and
	 * creation date. newItem's title goes through its getTitle, so month items bring the month
	 * name.
	 */
	public void updateData(ClassifierItem newItem) {

		_photos = newItem.get_photos();
		photos = newItem.getPhotos();

		_videos = newItem.get_videos();
		videos = newItem.getVideos();

		title = newItem.getTitle();
		title_ci = title.toLowerCase(Locale.getDefault());

		text = newItem.getText();
		description = newItem.getDescription();
		mainPhoto = newItem.getMainPhoto();
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Same rebuild as getPhotos, but here the list rebuilt from _videos comes from Arrays.asList
	 * and has a fixed size.
	 */
	public List<String> getVideos() {

		if ((videos == null || videos.size() == 0) && _videos != null && _videos.length() > 0) {
			videos = Arrays.asList(_videos.split(SPLITTER));
		}

		if (videos == null) {
			videos = new ArrayList<>();
		}

		return videos;
	}

	public String get_videos() {
		_videos = TextUtils.join(SPLITTER, getVideos());
		return _videos;
	}

	/**
	 * As in set_photos, the resulting list has a fixed size.
	 */
	public void set_videos(String _videos) {
		this._videos = _videos;
		videos = Arrays.asList(_videos.split(SPLITTER));
	}

	@Override
	public int describeContents() {
		// No file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * The write order here is the read order in the Parcel constructor; changing one requires
	 * changing the other.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(description);
		dest.writeString(mainPhoto);
		dest.writeString(url);
		dest.writeStringList(photos);
		dest.writeStringList(videos);
		dest.writeString(_photos);
		dest.writeString(_videos);
		dest.writeString(type);
		dest.writeLong(timestamp);
	}

	/**
	 * Android uses this to rebuild single items and arrays of items from a Parcel.
	 */
	public static final Creator<ClassifierItem> CREATOR = new Creator<ClassifierItem>() {
		@Override
		public ClassifierItem createFromParcel(Parcel in) {
			return new ClassifierItem(in);
		}

		@Override
		public ClassifierItem[] newArray(int size) {
			return new ClassifierItem[size];
		}
	};

	/**
	 * Recomputes title_ci; getTitle on month items changes title without doing this.
	 */
	public void prepareTitle() {
		title_ci = title.toLowerCase(Locale.getDefault());
	}

	/**
	 * For fishingMonths items the id maps to its calendar position from MonthsHelper, for example
	 * id 1 (October) gives 9 and id 4 (January) gives 0. The id must be a key there, or unboxing
	 * the missing value throws. Other items sort by id.
	 */
	public int getSortOrder() {

		// Month items are sorted by MonthsHelper's order
		if (type.compareTo("fishingMonths") == 0) {
			return MonthsHelper.getInstance().getMonthsOrder().get(getId());
		}

		return getId();
	}

	/**
	 * Ascending by getSortOrder; with month ids 1 and 4 the result is 9 - 0, which is positive, so
	 * the January item comes first.
	 */
	public static Comparator<ClassifierItem> monthsOrder = new Comparator<ClassifierItem>() {
		@Override
		public int compare(ClassifierItem item1, ClassifierItem item2) {

			return item1.getSortOrder() - item2.getSortOrder();
		}
	};

	/**
	 * Clusters 1 to 10 map to recipes1 to recipes10; any other value, including 0, leaves
	 * recipes1. Unlike setType, this does not refresh the joined photo and video columns.
	 */
	public void setTypeByCluster(int cluster) {

		type = "recipes1";

		switch (cluster) {
			case 1:
				type = "recipes1";
				break;
			case 2:
				type = "recipes2";
				break;
			case 3:
				type = "recipes3";
				break;
			case 4:
				type = "recipes4";
				break;
			case 5:
				type = "recipes5";
				break;
			case 6:
				type = "recipes6";
				break;
			case 7:
				type = "recipes7";
				break;
			case 8:
				type = "recipes8";
				break;
			case 9:
				type = "recipes9";
				break;
			case 10:
				type = "recipes10";
				break;
		}

	}
}
