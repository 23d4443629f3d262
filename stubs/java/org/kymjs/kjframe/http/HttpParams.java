/*
 * Stand-in for KJFrame's HttpParams (see KJHttp): the form fields of a request.
 */
package org.kymjs.kjframe.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

public class HttpParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public FormBody toFormBody() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return form.build();
    }
}
