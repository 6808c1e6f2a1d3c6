/*
 * Runs the APK scan as ApiTask type 102, showing each scanned path through a Handler, then lists
 * the rows that BackupListAdapter builds. Checking a row updates its flag and the adapter's
 * totals, which set the summary text and enable the delete button. Deleting rebuilds the rows from
 * the files that remain.
 */
package com.selrenor.xgamebox.widgets.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.adapter.BackupListAdapter;
import com.selrenor.xgamebox.adapter.ListRow;
import com.selrenor.xgamebox.adapter.OnItemCheckChangedListener;
import com.selrenor.xgamebox.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The APK files found on storage, in an installed and a not-installed section; the checked files
 * can be deleted.
 */
public final class AppTypeFragment extends TabFragment implements OnItemCheckChangedListener, Handler.Callback {
    /**
     * Indexed by status, so its order must match the status numbers ApkFileScanner gives.
     */
    private static final String[] TYPE_NAMES = { "notinstalled", "installed", "old", "new", "broken" };
    private ListView apkList;
    private TextView scanPath;
    private TextView checkedText;
    private View deleteButton;
    private BackupListAdapter adapter;
    private ArrayList rows;

    public static AppTypeFragment newInstance() {
	return new AppTypeFragment();
    }

    /**
     * The name of an APK status, 0 to 4 as ApkFileScanner sets it, for the check events.
     */
    public static String getAppTypeName(int status) {
	// A status outside 0 to 4 throws ArrayIndexOutOfBoundsException.
	return TYPE_NAMES[status];
    }

    @Override
    protected final int getLayoutId() {
	return R.layout.fragment_apptype;
    }

    @Override
    protected final void initContent(View root) {
	apkList = (ListView) root.findViewById(R.id.apk_list);
	scanPath = (TextView) root.findViewById(R.id.apk_scan_path);
	checkedText = (TextView) root.findViewById(R.id.apk_checked);
	deleteButton = root.findViewById(R.id.apk_delete);
	deleteButton.setOnClickListener(this);
	// The adapter outlives a recreated view, so the list and totals come back without a new scan.
	if (adapter != null) {
	    apkList.setAdapter(adapter);
	    showChecked();
	}
    }

    @Override
    protected final void load(int start) {
	// The Handler belongs to the calling thread's looper, here the main one since load runs from
	// onCreateView or a click, so the path updates can touch the view.
	execute(102, new Handler(this));
    }

    /**
     * Shows each path as the scan comes to it.
     */
    @Override
    public final boolean handleMessage(Message msg) {
	scanPath.setText(msg.getData().getString("path"));
	return true;
    }

    @Override
    protected final void showData(Object data) {
	rows = (ArrayList) data;
	scanPath.setVisibility(View.GONE);
	adapter = new BackupListAdapter(getActivity(), rows, this);
	apkList.setAdapter(adapter);
	adapter.recount();
	showChecked();
    }

    @Override
    public final void onItemCheckChanged(int pos, boolean che) {
	((ListRow) rows.get(pos)).checked = che;
	// recount must come before showChecked, which reads checkedCount and checkedSize from the
	// adapter.
	adapter.recount();
	showChecked();
    }

    private void showChecked() {
	checkedText.setText(getString(R.string.apk_checked, adapter.checkedCount,
		StorageUtils.formatSize(adapter.checkedSize)));
	deleteButton.setEnabled(adapter.checkedCount > 0);
    }

    @Override
    public final void onClick(View view) {
	if (view != deleteButton) {
	    super.onClick(view);
	    return;
	}
	// Files that could not be deleted stay in the list, still checked.
	ArrayList kept = new ArrayList();
	HashSet stillChecked = new HashSet();
	for (int i = 0; i < rows.size(); i++) {
	    ListRow row = (ListRow) rows.get(i);
	    // Rows with no item are section headers and are dropped, as buildRows makes them again; a
	    // checked file is left out only when its delete succeeds.
	    if (row.item == null || (row.checked && new File(row.item.path).delete())) {
		continue;
	    }
	    kept.add(row.item);
	    if (row.checked) {
		stillChecked.add(row.item);
	    }
	}
	rows = BackupListAdapter.buildRows(kept);
	for (int i = 0; i < rows.size(); i++) {
	    ListRow row = (ListRow) rows.get(i);
	    // buildRows returns fresh rows, so the checks are restored by item, and headers stay
	    // unchecked.
	    row.checked = row.item != null && stillChecked.contains(row.item);
	}
	showData(rows);
    }
}
