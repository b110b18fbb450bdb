/*
 * Bottom sheet of three lists in which picking a region fills the next list with its children.
 * chosen keeps the current pick at each level. When a pick has no children or sits in the last
 * list, the names from province down to that level are joined and sent together with that pick's
 * id.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.utils.AddressUtils.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区县三列选择。选到没有下级的地区时回调 callBack(0, "省 市 区县_地区id") 并关闭。
 */
public class AddrPickerDialog extends Dialog {

    private final ResultCallback callback;
    private final ListView[] lists = new ListView[3];
    private final Region[] chosen = new Region[3];

    @SuppressWarnings("unchecked")
    public AddrPickerDialog(Context context, int theme, ResultCallback callback, Object cityData, int type) {
        super(context, theme);
        this.callback = callback;
        setContentView(R.layout.dialog_addr_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        lists[0] = findViewById(R.id.lv_province);
        lists[1] = findViewById(R.id.lv_city);
        lists[2] = findViewById(R.id.lv_district);
        // cityData is expected to be the List of Region produced by AddressUtils.parseCityData.
        fill(0, (List<Region>) cityData);
    }

    public void setWindowAnimation(int style) {
        getWindow().setWindowAnimations(style);
    }

    private void fill(final int level, final List<Region> regions) {
        List<String> names = new ArrayList<>();
        for (Region region : regions) {
            names.add(region.name);
        }
        lists[level].setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        lists[level].setOnItemClickListener((parent, view, position, id) -> {
            chosen[level] = regions.get(position);
            for (int i = level + 1; i < lists.length; i++) {
                // Clears the deeper lists so that children of an earlier pick do not stay visible.
                lists[i].setAdapter(null);
            }
            List<Region> next = chosen[level].children;
            // Stops descending at the third list even if that region has children.
            if (level + 1 < lists.length && next != null && !next.isEmpty()) {
                fill(level + 1, next);
                return;
            }
            // Only chosen[0..level] is read, so stale entries deeper than level are ignored.
            // Example: province "A", then city "B" without children, sends "A B_" plus B's id with
            // code 0.
            StringBuilder name = new StringBuilder(chosen[0].name);
            for (int i = 1; i <= level; i++) {
                name.append(' ').append(chosen[i].name);
            }
            // Dismissed before the callback, so a callback that opens another dialog finds this
            // one already closed.
            dismiss();
            callback.callBack(0, name + "_" + chosen[level].id);
        });
    }
}
