/*
 * Shows a full-screen search popup over a parent view and turns each non-empty edit of its input
 * into a query for the subclass. show() builds the views, the adapter and the listener.
 * getShowData receives each query string and may return results at once, or deliver them later
 * through the passed SearchDataListener or setSearchData. Every result path hands the list, with
 * the current searchStr, to the adapter and toggles the "no results" view. dismiss and
 * setSearchData use fields that are first set in show(), so show() must run before them.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.SnsSearchResultAdapter;

import java.util.List;

public abstract class SearchPopup {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private View mParent;
    private SnsSearchResultAdapter mAdapter;
    private SearchDataListener mListener;
    /**
     * Last non-empty input text, handed to the adapter with every result list.
     */
    private String searchStr;
    private View mSearchNothing;

    public SearchPopup(Context context, View parent) {
        mContext = context;
        mParent = parent;
    }

    public void show() {
        View view = View.inflate(mContext, R.layout.include_search_popup, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final EditText input = (EditText) view.findViewById(R.id.search_input);
        TextView searchText = (TextView) view.findViewById(R.id.search_text);
        mSearchNothing = view.findViewById(R.id.search_nothing);
        final ListView listView = (ListView) view.findViewById(R.id.search_result_list);
        mAdapter = new SnsSearchResultAdapter(mContext);
        listView.setAdapter(mAdapter);
        // Passed to getShowData so that results found later land in the same adapter, by the same
        // rule as setSearchData.
        mListener = new SearchDataListener() {
            @Override
            public void showData(List<String> list) {
                mAdapter.setData(list, searchStr);
                // An empty list shows the no-result view; this path does not check for a null
                // list.
                if (list.size() == 0) {
                    // 显示“无搜索结果”
                    mSearchNothing.setVisibility(View.VISIBLE);
                } else {
                    mSearchNothing.setVisibility(View.GONE);
                }
            }
        };
        // Clears the hint on tap; nothing here restores it while this popup lives.
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setHint("");
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在s中，从start开始的count个字符将要被一个新的长度为after的文本所替代。
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start表示新增内容的起始位置，count表示新增内容的字符长度
                // 此时的s已经是变化后的字符串
                if (s.length() == 0) {
                    return;
                }
                searchStr = s.toString();
                listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // This is the synchronous answer; a null or empty return shows the no-result view,
                // e.g. typing "a" with no match leaves the adapter empty and shows the hint.
                List<String> list = getShowData(s.toString(), mListener);
                mAdapter.setData(list, searchStr);
                if (list == null || list.size() == 0) {
                    // 显示“无搜索结果”
                    mSearchNothing.setVisibility(View.VISIBLE);
                } else {
                    mSearchNothing.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 在s中，成功替换文本之后的s。

            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search_text view acts as the cancel button.
                mPopupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                input.clearFocus();
                // Dismisses before the callback, which gets the adapter's string at the tapped
                // position.
                mPopupWindow.dismiss();
                onItemClickListener(position, mAdapter.getItem(position));
            }
        });
        mPopupWindow.setContentView(view);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        // Setting a background drawable and making outside touches count lets a touch outside
        // close the popup; being focusable lets the EditText take keyboard input.
        mPopupWindow.setBackgroundDrawable(colorDrawable);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // Placed at the parent window's top-left with no gravity; at MATCH_PARENT size it covers
        // the window.
        mPopupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Subclass hook, called on each non-empty text change with the full current text.
     */
    public abstract List<String> getShowData(String inputStr, SearchDataListener listener);

    public abstract void onItemClickListener(int pos, String item);

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Same rule as the listener: the list must not be null, and an empty list shows the no-result
     * view.
     */
    public void setSearchData(List<String> data) {
        mAdapter.setData(data, searchStr);
        if (data.size() == 0) {
            // 显示“无搜索结果”
            mSearchNothing.setVisibility(View.VISIBLE);
        } else {
            mSearchNothing.setVisibility(View.GONE);
        }
    }

    public interface SearchDataListener {
        void showData(List<String> list);
    }
}
