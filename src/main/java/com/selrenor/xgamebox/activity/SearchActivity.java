/*
 * Runs the search screen, which switches between an input page (four hot keywords and a history
 * list) and a result page with a paged list. A keyword typed in the input, picked from a hot slot
 * or picked from the history must pass canSearch. showResults then logs it, moves it to the front
 * of the history, clears the results and calls requestResults for 20 items starting at offset.
 * onLoaded replaces or appends the items and advances offset. Either onLoaded or onNoData clears
 * isSearching so the next request can run. The history list comes from ChannelProvider and is
 * saved back on every onPause.
 */
package com.selrenor.xgamebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.adapter.HistoryAdapter;
import com.selrenor.xgamebox.adapter.ResultAdapter;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.api.ApiTask;
import com.selrenor.xgamebox.api.GameGroup;
import com.selrenor.xgamebox.api.GameListItem;
import com.selrenor.xgamebox.api.LoadCallback;
import com.selrenor.xgamebox.api.ResultHolder;
import com.selrenor.xgamebox.common.ChannelProvider;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.util.ToastUtils;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshListView;
import com.selrenor.xgamebox.widgets.pulltorefresh.PullToRefreshMode;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as the click, list-item and load callback for its own views and ApiTask.
 */
public class SearchActivity extends LoadingFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, LoadCallback {

    private ImageView backButton;
    private ImageView searchButton;
    private EditText searchInput;
    private ListView historyListView;
    HistoryAdapter historyAdapter;
    /**
     * Recent keywords, newest first, capped at 20 by showResults; shared with historyAdapter and
     * saved in onPause.
     */
    ArrayList historyList;
    private ArrayList tempList;

    private TextView hotLeft;
    private TextView hotRight;
    private TextView hotRightLeft;
    private TextView hotRightRight;

    /**
     * Pull-from-end list of results; its refresh listener holds this activity.
     */
    PullToRefreshListView resultListView;

    /**
     * True from requestResults until onLoaded or onNoData; while it is set, canSearch refuses new
     * searches.
     */
    private volatile boolean isSearching;

    private TextView resultTitle;
    private LinearLayout resultLayout;
    private RelativeLayout searchInputLayout;

    /**
     * Static, so every instance shares it; both the requests and the event reports use this
     * keyword.
     */
    public static String currentKeyword;
    private Handler handler = new Handler();
    ResultAdapter resultAdapter;

    /**
     * Number of results already shown, which is also the start index of the next request; 0 marks
     * the first page of a search.
     */
    public int offset;

    /**
     * Listener for the history list, built around this activity.
     */
    private AdapterView.OnItemClickListener historyClickListener = new SearchItemClickListener(this);

    // Searches again for a keyword picked from the history list
    static void searchHistory(SearchActivity activity, String keyword) {
        // A history pick reports event 158, and showResults then sends its own event, so one pick
        // yields two reports.
        if (activity.canSearch(keyword)) {
            currentKeyword = keyword;
            try {
                JSONObject data = new JSONObject();
                data.put("keyword", currentKeyword);
                ApiClient.getInstance().sendAsync("158", data.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.showResults();
        }
    }

    /**
     * Gives static code that holds only an activity reference access to the private canSearch.
     */
    static boolean checkCanSearch(SearchActivity activity, String keyword) {
        return activity.canSearch(keyword);
    }

    @Override
    public final void onLoadStart() {
        super.onLoadStart();
    }

    @Override
    public final void onNoData(int what) {
        super.onNoData(what);
        // A load with no data is treated as an empty result: the count shows 0 and the list may
        // search again.
        ToastUtils.showToast(R.string.toast_data_no_more);
        resultTitle.setText(getResources().getString(R.string.search_result_games) + "( 0 )");
        resultListView.onRefreshComplete();
        isSearching = false;
    }

    @Override
    public final void onLoaded(ResultHolder result) {
        super.onLoaded(result);
        if (!isDestroyed) {
            resultListView.onRefreshComplete();
            GameGroup group = (GameGroup) result.data;
            // An empty next page means no more data; the search ends so that another can start.
            if (offset != 0 && resultAdapter != null && group != null && group.items.isEmpty()) {
                isSearching = false;
                return;
            }

            // A first page (offset 0) sets the title to the total count, replaces the list and
            // scrolls to the top; later pages are appended.
            if (offset == 0) {
                resultTitle.setText(getResources().getString(R.string.search_result_games) + "( " + group.count + " )");
                resultAdapter.setItems(group.items);
                ((ListView) resultListView.getRefreshableView()).setSelection(0);
            } else {
                resultAdapter.addItems(group.items);
            }
            // offset becomes the shown count, so the next request starts there. For example, it is
            // 20 after a first page of 20 and 35 after a second page of 15.
            offset = resultAdapter.getCount();
            isSearching = false;
        }
    }

    /**
     * A blank keyword, or a request that is still running, blocks a new search.
     */
    private synchronized boolean canSearch(String keyword) {
        return !keyword.isEmpty() && !isSearching;
    }

    /**
     * position is the hot slot's number, 1 to 4, sent with event 157.
     */
    private void searchHot(String keyword, int position) {
        if (!canSearch(keyword)) {
            return;
        }
        currentKeyword = keyword;
        try {
            JSONObject data = new JSONObject();
            data.put("keyword", currentKeyword);
            data.put("position", position);
            ApiClient.getInstance().sendAsync("157", data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showResults();
    }

    /**
     * The input field's text is used exactly as typed, with no extra event before showResults.
     */
    final void searchFromInput() {
        String keyword = searchInput.getText().toString();
        if (!canSearch(keyword)) {
            return;
        }
        currentKeyword = keyword;
        showResults();
    }

    final synchronized void showResults() {
        // Event 165 when searching from the result page, 161 from the input page, with the
        // keyword.
        String eventId = (resultLayout.getVisibility() == View.VISIBLE) ? "165" : "161";
        try {
            JSONObject data = new JSONObject();
            data.put("keyword", currentKeyword);
            ApiClient.getInstance().sendAsync(eventId, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchInputLayout.setVisibility(View.INVISIBLE);
        resultLayout.setVisibility(View.VISIBLE);
        // A keyword already first is left in place, one found further down is moved to the front,
        // and a new one is inserted at the front.
        if (historyList.contains(currentKeyword)) {
            if (!historyList.get(0).equals(currentKeyword)) {
                historyList.remove(currentKeyword);
                // Trimming to 19 entries before the insert keeps at most 20. For example, 20
                // entries plus a new keyword drops the last entry and ends at 20.
                while (historyList.size() >= 20) {
                    historyList.remove(historyList.size() - 1);
                }
                historyList.add(0, currentKeyword);
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            while (historyList.size() >= 20) {
                historyList.remove(historyList.size() - 1);
            }
            historyList.add(0, currentKeyword);
            historyAdapter.notifyDataSetChanged();
        }
        // The field shows the keyword with the cursor at its end, and the soft keyboard is closed.
        searchInput.setText(currentKeyword);
        searchInput.setSelection(currentKeyword.length());
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        // Resetting offset and clearing the adapter before the request makes onLoaded treat the
        // answer as a first page.
        offset = 0;
        resultAdapter.setItems(new ArrayList());
        requestResults();
    }

    final synchronized void requestResults() {
        isSearching = true;
        // Requests 20 items starting at offset; isSearching is cleared only by the onLoaded or
        // onNoData callbacks.
        new ApiTask(4, this).execute(currentKeyword, offset, 20);
    }

    @Override
    public void onBackPressed() {
        // On the result page, back returns to the input page instead of closing the screen.
        if (resultLayout.getVisibility() == View.VISIBLE) {
            searchInputLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_search:
                searchFromInput();
                break;
            // Each hot slot searches its own text and reports its slot number, 1 to 4.
            case R.id.search_hot_left:
                searchHot((String) ((TextView)v).getText(), 1);
                break;

            case R.id.search_hot_right:
                searchHot((String) ((TextView)v).getText(), 2);
                break;

            case R.id.search_hot_right_left:
                searchHot((String) ((TextView)v).getText(), 3);
                break;

            case R.id.search_hot_right_right:
                searchHot((String) ((TextView)v).getText(), 4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The history list object is kept as is, so changes made here reach what onPause saves.
        historyList = ChannelProvider.getInstance().getSearchHistory();
        tempList = new ArrayList();
        setContentView(R.layout.activity_search);
        searchInput = (EditText) findViewById(R.id.search_text);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        searchInput.requestFocusFromTouch();
        View.OnKeyListener keyListener = new SearchKeyListener(this);
        searchInput.setOnKeyListener(keyListener);

        resultTitle = (TextView) findViewById(R.id.search_result_title);
        resultLayout = (LinearLayout) findViewById(R.id.search_result);
        resultListView = (PullToRefreshListView) findViewById(R.id.search_result_list);
        resultAdapter = new ResultAdapter(this, "category", "ranktype");
        resultListView.setAdapter(resultAdapter);
        // A refresh is offered only by pulling at the end of the list.
        resultListView.setMode(PullToRefreshMode.PULL_FROM_END);
        resultListView.setOnRefreshListener(new SearchRefreshListener(this));
        resultListView.setOnItemClickListener(this);

        searchInputLayout = (RelativeLayout) findViewById(R.id.search_input);

        // Needs at least four hot keywords, because slots 0 to 3 are read without a size check.
        ArrayList hotStrings = ChannelProvider.getInstance().getHotKeywords();

        hotLeft = (TextView) findViewById(R.id.search_hot_left);
        hotLeft.setText((CharSequence) hotStrings.get(0));
        hotLeft.setOnClickListener(this);
        hotRight = (TextView) findViewById(R.id.search_hot_right);
        hotRight.setText((CharSequence) hotStrings.get(1));
        hotRight.setOnClickListener(this);
        hotRightLeft = (TextView) findViewById(R.id.search_hot_right_left);
        hotRightLeft.setText((CharSequence) hotStrings.get(2));
        hotRightLeft.setOnClickListener(this);
        hotRightRight = (TextView) findViewById(R.id.search_hot_right_right);
        hotRightRight.setText((CharSequence) hotStrings.get(3));
        hotRightRight.setOnClickListener(this);

        searchButton = (ImageView) findViewById(R.id.title_search);
        // Here the title's search icon uses the edit variant and runs a search from the input
        // field.
        searchButton.setImageResource(R.drawable.title_search_icon_edit);
        searchButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        findViewById(R.id.title_name).setVisibility(View.GONE);

        historyListView = (ListView) findViewById(R.id.search_historys_list);
        historyAdapter = new HistoryAdapter(this, historyList);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(historyClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item comes from the list's own adapter. The event carries the keyword, the loaded
        // count as count and the row id as position.
        GameListItem item = (GameListItem) parent.getAdapter().getItem(position);
        try {
            JSONObject data = new JSONObject();
            data.put("name", item.name);
            data.put("packageName", item.packageName);
            data.put("keyword", currentKeyword);
            data.put("count", offset);
            data.put("position", id);
            ApiClient.getInstance().sendAsync("164", data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClassName(AppConfig.packageName, GameDetailActivity.class.getName());
        intent.putExtra("packageName", item.packageName);
        // The source is the resource text, then the row id, then the keyword between "@@" markers.
        // For example, id 3 and keyword "car" give the resource text followed by "3@@car@@".
        String source = getResources().getString(R.string.dian_sousuoye_liebiao) + id + "@@" + currentKeyword + "@@";
        intent.putExtra("source", source);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // History is saved on every pause, before super, so it survives the screen closing.
        ChannelProvider.getInstance().saveSearchHistory(historyList);
        super.onPause();
    }
}
