// Stand-in for AMap's POI search server: matches the keyword against the places of PoiList (title
// or address, within the city when one is given) and answers on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiList;

import java.util.ArrayList;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> found = new ArrayList<>();
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        for (PoiItem item : PoiList.all()) {
            boolean inCity = query.city == null || query.city.isEmpty()
                    || query.city.equals(item.getCityName()) || query.city.equals(item.getCityCode());
            if (inCity && (item.getTitle().contains(keyword) || item.getSnippet().contains(keyword))) {
                found.add(item);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(found), 1000);
                }
            }
        });
    }

    public static class Query {
        private final String keyword;
        private final String city;

        /** keyword, category (not used by the stand-in), city name or code ("" for the whole country) */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
