/*
 * Drives the search page. Each edit of the query field queues a search on a background executor,
 * which scans the model's app list under its lock for labels holding the trimmed, lower-cased
 * query. The matches are posted back to the view's thread, where update replaces the list
 * adapter's contents. A suggestion click, or submitQuery for the first suggestion, starts that
 * app's intent. Scrolling the list or hiding the page closes the soft keyboard.
 */
package com.caldalin.pro.ilauncher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The search page, page 0 of the home screen: typing lists the installed apps whose label holds
 * the query; a suggestion starts its app.
 */
public class SearchLayout extends LinearLayout implements TextWatcher, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    EditText queryTextView;
    private ListView suggestions;
    private ArrayAdapter<AppInfo> adapter;
    private final SuggestionViewListener suggestionListener = new SuggestionViewListener(this);
    private Executor executor;
    /**
     * Written on the query thread in runQuery and read on the UI thread in update; volatile makes
     * the newest list visible there.
     */
    private volatile ArrayList<AppInfo> results = new ArrayList<AppInfo>();

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        queryTextView = (EditText) findViewById(R.id.search_query);
        queryTextView.addTextChangedListener(this);
        queryTextView.setOnKeyListener(new QueryTextViewKeyListener(this));
        findViewById(R.id.search_clear).setOnClickListener(new ClearQueryListener(this));
        adapter = new ArrayAdapter<AppInfo>(getContext(), android.R.layout.simple_list_item_1);
        suggestions = (ListView) findViewById(R.id.search_suggestions);
        suggestions.setAdapter(adapter);
        suggestions.setOnItemClickListener(this);
        suggestions.setOnItemLongClickListener(this);
        suggestions.setOnScrollListener(new ScrollListener(this));
        executor = new ExecutorFactory(this, 1, Executors.defaultThreadFactory()).create();
    }

    String getQuery() {
        return queryTextView.getText().toString();
    }

    /**
     * Runs on the query pool: the apps whose label holds the query, handed to update().
     */
    void runQuery(String query) {
        ArrayList<AppInfo> found = new ArrayList<AppInfo>();
        // Matching ignores case and outer blanks: " Ma " matches "Camera" and "Maps". Locale.ROOT
        // keeps the case mapping the same whatever the device language.
        String q = query.trim().toLowerCase(Locale.ROOT);
        // A blank query yields an empty list, which still goes to update and so clears the shown
        // suggestions.
        if (q.length() > 0) {
            LauncherModel model = ((LauncherApplication) getContext().getApplicationContext()).model;
            // Holding the model's lock keeps the loader from swapping allAppsList during the scan.
            synchronized (model.lock) {
                for (AppInfo app : model.allAppsList.data) {
                    if (String.valueOf(app.title).toLowerCase(Locale.ROOT).contains(q)) {
                        found.add(app);
                    }
                }
            }
        }
        results = found;
        // The adapter is changed only on the UI thread, so the result goes there by post.
        post(new UpdateRunnable(this));
    }

    void update() {
        adapter.clear();
        // update reads results when it runs, so when searches finish close together it shows the
        // most recently stored list.
        adapter.addAll(results);
    }

    /**
     * Starts the first suggestion; false when there is none.
     */
    boolean submitQuery(int method) {
        // With no suggestions, nothing starts and the caller gets false.
        if (adapter.isEmpty()) {
            return false;
        }
        onSuggestionClicked(0);
        return true;
    }

    void onSuggestionClicked(int position) {
        try {
            // A suggestion whose activity can no longer be found does nothing.
            getContext().startActivity(adapter.getItem(position).intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    boolean onSuggestionLongClicked(int position) {
        return false;
    }

    void onSuggestionQuickContactClicked(int position) {
        onSuggestionClicked(position);
    }

    void onSuggestionQueryRefineClicked(int position) {
        // Setting the text fires afterTextChanged, so the label replaces the query and a new
        // search runs.
        queryTextView.setText(adapter.getItem(position).title);
    }

    void onSuggestionsScrolled() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    void show() {
        queryTextView.requestFocus();
    }

    void hide() {
        // Hiding the page closes the keyboard the same way scrolling does, then drops the field's
        // focus.
        onSuggestionsScrolled();
        queryTextView.clearFocus();
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    public void afterTextChanged(Editable s) {
        // Each edit queues its own search, keeping the scan off the UI thread.
        executor.execute(new QueryRunnable(this));
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        suggestionListener.onSuggestionClicked(position);
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return suggestionListener.onSuggestionLongClicked(position);
    }
}
