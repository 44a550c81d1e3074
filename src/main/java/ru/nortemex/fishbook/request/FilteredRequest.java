/*
 * Requests short markers filtered by type, subtype, recipe type, category and an optional cluster.
 * The stored values, nulls included, go to requestMarkers together with the caller's limit and
 * page.
 */
package ru.nortemex.fishbook.request;

import rx.Observable;

import ru.nortemex.fishbook.network.ApiService;
import ru.nortemex.fishbook.models.NortemexResponse;

public class FilteredRequest extends BaseRequest {
    private final Integer typeId;
    private final Integer subtypeId;
    private final Integer recipeTypeId;
    private final Integer categoryId;

    /**
     * Stays null when the four-argument constructor is used, and is then passed to requestMarkers
     * as null.
     */
    private final Integer cluster;

    public FilteredRequest(Integer typeId, Integer subtypeId, Integer recipeTypeId, Integer categoryId) {
        this.typeId = typeId;
        this.subtypeId = subtypeId;
        this.recipeTypeId = recipeTypeId;
        this.categoryId = categoryId;
        // The four-argument form has no cluster, so getCluster reports -1.
        this.cluster = null;
    }

    public FilteredRequest(Integer typeId, Integer subtypeId, Integer recipeTypeId, Integer categoryId, Integer cluster) {
        this.typeId = typeId;
        this.subtypeId = subtypeId;
        this.recipeTypeId = recipeTypeId;
        this.categoryId = categoryId;
        this.cluster = cluster;
    }

    @Override
    public Observable<NortemexResponse> load(ApiService api, int limit, int page) {
        // the first constructor argument is passed last
        return requestMarkers(api, subtypeId, recipeTypeId, categoryId, typeId, limit, page, cluster);
    }

    /**
     * Maps a null cluster to -1, so callers get a plain int.
     */
    public int getCluster() {
        // A cluster of 4 returns 4. Unboxing happens only after the null check, so a null cluster
        // never throws here.
        return cluster != null ? cluster : -1;
    }
}
