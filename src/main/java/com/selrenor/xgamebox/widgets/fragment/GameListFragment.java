package com.selrenor.xgamebox.widgets.fragment;

import android.view.View;

import com.selrenor.xgamebox.adapter.InstalledAdapter;
import com.selrenor.xgamebox.api.AppIconInfo;
import com.selrenor.xgamebox.common.AppActions;

import java.util.ArrayList;

/**
 * The installed games: a tap on a row launches the game, its button uninstalls it.
 */
public final class GameListFragment extends TabFragment {
    private InstalledAdapter adapter;

    public static GameListFragment newInstance() {
	return new GameListFragment();
    }

    @Override
    protected final void initContent(View root) {
	// The adapter exists only after the first load has arrived.
	if (adapter != null) {
	    listView.setAdapter(adapter);
	}
    }

    @Override
    protected final void load(int start) {
	// start is ignored; the whole installed list is read each time.
	execute(100);
    }

    @Override
    protected final void showData(Object data) {
	adapter = new InstalledAdapter(getActivity(), this, (ArrayList) data);
	listView.setAdapter(adapter);
    }

    /**
     * Back from an uninstall the list is read again.
     */
    @Override
    public final void onResume() {
	super.onResume();
	// Only after a first load; before that, onCreateView is already loading.
	if (loaded) {
	    load(0);
	}
    }

    /**
     * A row's item area carries its position as its tag; the retry button has none.
     */
    @Override
    public final void onClick(View view) {
	if (view.getTag() instanceof Integer) {
	    // The tag is the row's position in the adapter.
	    AppActions.launch(((AppIconInfo) adapter.getItem((Integer) view.getTag())).packageName);
	} else {
	    super.onClick(view);
	}
    }
}
