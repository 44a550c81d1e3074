package ru.nortemex.fishbook.request;

import rx.Observable;

import ru.nortemex.fishbook.network.ApiService;
import ru.nortemex.fishbook.models.NortemexResponse;

/**
 * Each filter is a nullable Integer, so null passes through to the marker call unchanged.
 */
public class FilteredRequest extends BaseRequest {
    private final Integer typeId;
    private final Integer subtypeId;
    private final Integer statusId;
    private final Integer categoryId;

    private final Integer extraId;

    public FilteredRequest(Integer typeId, Integer subtypeId, Integer statusId, Integer categoryId) {
        this.typeId = typeId;
        this.subtypeId = subtypeId;
        this.statusId = statusId;
        this.categoryId = categoryId;
        // The four-argument form has no extra filter, so getExtraId reports -1.
        this.extraId = null;
    }

    public FilteredRequest(Integer typeId, Integer subtypeId, Integer statusId, Integer categoryId, Integer extraId) {
        this.typeId = typeId;
        this.subtypeId = subtypeId;
        this.statusId = statusId;
        this.categoryId = categoryId;
        this.extraId = extraId;
    }

    @Override
    public Observable<NortemexResponse> load(ApiService api, int limit, int page) {
        // the first constructor argument is passed last
        return requestMarkers(api, subtypeId, statusId, categoryId, typeId, limit, page, extraId);
    }

    /**
     * Maps a null extra id to -1, so callers get a plain int.
     */
    public int getExtraId() {
        return extraId != null ? extraId : -1;
    }
}
