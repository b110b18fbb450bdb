/*
 * Shows a list of icon-and-title items in a popup below an anchor view. The constructor inflates
 * the layout, sizes the popup from the item count and installs the adapter. Tapping a row sends
 * its position and title to the ResultCallback and closes the popup. toggle() opens or closes the
 * popup against the same anchor. Each row hides its icon and moves its divider to the left edge
 * when the item uses NO_ICON.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;

import java.util.List;

public class DropDownMenu extends PopupWindow {

    /**
     * An icon value equal to this hides the row's icon and sets the divider's start margin to
     * zero.
     */
    public static int NO_ICON = -1000;
    private ResultCallback callback;
    private List<MenuItem> items;
    private ListView listView;
    private Context context;

    public DropDownMenu(Context context, List<MenuItem> items, ResultCallback callback) {
        super(context);

        this.callback = callback;
        this.items = items;
        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.common_pop_layout, null, false);
        listView = (ListView) contentView.findViewById(R.id.content);
        setContentView(contentView);

        // Focusable plus outside-touchable lets a tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        int width = (int) this.context.getResources().getDimension(R.dimen.dimen_375_dip);
        setWidth(width);
        // The height grows with the item count: each row takes dimen_120_dip plus a single
        // dimen_10_dip for the whole list. Example: 3 items give 3 × dimen_120_dip + dimen_10_dip.
        int height = (int) (items.size() * this.context.getResources().getDimension(R.dimen.dimen_120_dip)
                + this.context.getResources().getDimension(R.dimen.dimen_10_dip));
        setHeight(height);
        // The background is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setupList();
    }

    private void setupList() {
        MenuAdapter adapter = new MenuAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no callback the popup stays open after a tap, because dismiss() is inside
                // this branch.
                if (null != callback) {
                    callback.callBack(position, items.get(position).getTitle());
                    dismiss();
                }
            }
        });
    }

    /**
     * Opens the popup below the anchor if it is hidden, otherwise closes it.
     */
    public void toggle(View anchorView) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchorView);
        }
    }

    /**
     * One menu row; the no-argument constructor leaves icon at 0, which is not NO_ICON, so the
     * icon stays visible.
     */
    public static class MenuItem {
        private int icon;
        private String title;

        public MenuItem() {

        }

        public MenuItem(int icon, String title) {

            this.icon = icon;
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            // A null title is shown as an empty string.
            return null == title ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row gets a ViewHolder stored in its tag; a recycled row reuses the one it
            // already has.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_pop_item_layout, null, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            MenuItem item = items.get(index);
            // Rows are recycled, so both branches must set the icon's visibility and the divider
            // margin.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.divider.getLayoutParams();
            if (item.getIcon() == NO_ICON) {
                viewHolder.icon.setVisibility(View.INVISIBLE);
                int marginStart = 0;
                params.setMargins(marginStart, params.topMargin, params.rightMargin, params.bottomMargin);
                viewHolder.divider.setLayoutParams(params);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(item.getIcon());
                params.setMargins(viewHolder.dividerMargin, params.topMargin, params.rightMargin, params.bottomMargin);
                viewHolder.divider.setLayoutParams(params);
            }
            viewHolder.title.setText(item.getTitle());

            // The last row hides its divider; every other row shows it again, because recycled
            // rows may arrive hidden.
            if (index == getCount() - 1) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            return view;
        }

        private class ViewHolder {
            ImageView icon;
            TextView title;
            TextView divider;
            /**
             * The divider's left margin as set in the layout, captured when the row is inflated so
             * rows with icons can get it back after a NO_ICON row set it to zero.
             */
            int dividerMargin;

            public ViewHolder(View view) {
                this.icon = (ImageView) view.findViewById(R.id.img);
                this.title = (TextView) view.findViewById(R.id.title);
                this.divider = (TextView) view.findViewById(R.id.line);
                this.dividerMargin = ((ConstraintLayout.LayoutParams) divider.getLayoutParams()).leftMargin;
            }

        }
    }
}
