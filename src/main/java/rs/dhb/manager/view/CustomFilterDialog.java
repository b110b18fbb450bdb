/*
 * Single-choice list dialog over name/value options. The constructor builds options once: an
 * optional leading all entry, then the supplied data. filter then rebuilds shown and the adapter
 * from options, both at creation and after every search edit. shown and the adapter rows are
 * filled in the same loop, so a clicked list position indexes shown directly and returns the
 * matching option object.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rsung.dhbplugin.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.custom.model.MCustomScreenningResult.MNameValue;

/**
 * 筛选项选择框: 列出选项(当前项选中), 点击后回调 callBack(index, 选项) 并关闭.
 * showAll 时第一项为"全部", 其值为 null; 打开搜索后按名称过滤.
 */
public class CustomFilterDialog extends Dialog {

    /**
     * Every option in its original order; it is not changed after construction.
     */
    private final List<MNameValue> options = new ArrayList<>();
    /**
     * The subset currently listed, in the same order as the adapter's rows, so list position i is
     * shown.get(i).
     */
    private final List<MNameValue> shown = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ListView listView;
    private final ClearEditText searchV;
    /**
     * Name of the current selection; it is matched by exact name, not by value.
     */
    private final String current;

    public CustomFilterDialog(List<MNameValue> data, final ResultCallback callback, final int index, String current,
                              boolean showAll, String title, Context context, int style) {
        super(context, style);
        setContentView(R.layout.dialog_custom_filter);
        this.current = current;
        if (showAll) {
            // The name comes from a resource and the value is null, so choosing all hands the
            // callback an option whose value is null.
            options.add(new MNameValue(context.getString(R.string.quanbu_jps), null));
        }
        // Null data leaves only the all entry, or an empty list when showAll is false.
        if (data != null) {
            options.addAll(data);
        }
        ((TextView) findViewById(R.id.filter_dialog_title)).setText(title);
        listView = findViewById(R.id.filter_dialog_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Starts from an empty mutable ArrayList, because adapter.clear and adapter.add change the
        // backing list.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // index is the caller's own number and is passed through unchanged, while the
                // option is taken from shown, so it stays correct even when the list is filtered.
                callback.callBack(index, shown.get(position));
            }
        });
        searchV = findViewById(R.id.filter_dialog_search);
        searchV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are dropped, so a search made only of spaces lists
                // everything.
                filter(s.toString().trim());
            }
        });
        // Runs the filter with no keyword, so the full list and the current check mark appear
        // before any typing.
        filter("");
    }

    private void filter(String keyword) {
        shown.clear();
        adapter.clear();
        // Choices are cleared because row positions change with each filter, and an old check
        // would otherwise land on a different option.
        listView.clearChoices();
        for (MNameValue option : options) {
            // A null name is treated as empty, so it matches only an empty keyword and is shown as
            // a blank row.
            String name = option.getName() == null ? "" : option.getName();
            // A case-sensitive substring match: for example, keyword "East" keeps "North East" but
            // drops "east side".
            if (name.contains(keyword)) {
                shown.add(option);
                adapter.add(name);
                if (name.equals(current)) {
                    // The row just added is at shown.size() - 1, so the check lands on it. If
                    // several names equal current, single-choice mode leaves only the last one
                    // checked.
                    listView.setItemChecked(shown.size() - 1, true);
                }
            }
        }
    }

    public void setSearchEnabled(boolean enabled) {
        // GONE hides the search box and frees its space; any keyword already typed keeps its
        // filter.
        searchV.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setAnimationStyle(int style) {
        getWindow().setWindowAnimations(style);
    }
}
