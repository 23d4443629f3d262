package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * Search results, each with every occurrence of the searched text marked in colour.
 */
public class SnsSearchResultAdapter extends TextListAdapter<String> {
    private String mKeyword;

    public SnsSearchResultAdapter(Context context) {
        super(context);
    }

    /**
     * A null list shows no rows; a null or empty keyword marks nothing.
     */
    public void setData(List<String> data, String keyword) {
        mKeyword = keyword;
        setData(data);
    }

    @Override
    protected CharSequence getText(String item) {
        SpannableString text = new SpannableString(item);
        if (mKeyword == null || mKeyword.isEmpty()) {
            return text;
        }
        for (int i = item.indexOf(mKeyword); i >= 0; i = item.indexOf(mKeyword, i + mKeyword.length())) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#11b9d2")), i, i + mKeyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
