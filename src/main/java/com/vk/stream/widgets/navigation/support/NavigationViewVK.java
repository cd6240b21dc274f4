/*
 * Flattens a MenuBuilder and a stack of header views into a RecyclerView of typed rows. Any change
 * to the menu, to one of its submenus or to the headers ends in MenuAdapter.update, which rebuilds
 * the Row list from scratch and notifies the whole adapter. Binding moves existing views (the
 * header LinearLayout, an item's action view) into the holder's FrameLayout instead of copying
 * them, so each such view sits in at most one row. The header LinearLayout is never added here
 * directly and appears only through the single header row.
 */
package com.vk.stream.widgets.navigation.support;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vk.stream.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer navigation panel in the manner of the design library's NavigationView: the menu from
 * getMenu is shown as a list, the header views from inflateHeaderView on top of it. Each item
 * shows its action view (or its title when it has none); a submenu shows its title and then its
 * items; a line separates groups. Tapping an item runs it like a menu item, so its
 * OnMenuItemClickListener gets the click. The list is a RecyclerView with a LinearLayoutManager
 * and is always the first child.
 */
public class NavigationViewVK extends FrameLayout {

    /**
     * update emits these in list order: a header row first, then items or a subheader with its
     * submenu items, with a separator between groups.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_SUBHEADER = 2;
    private static final int TYPE_SEPARATOR = 3;

    private NavigationMenu mMenu;
    /**
     * Holds every header view and is shown as a whole inside the one TYPE_HEADER row.
     */
    private LinearLayout mHeaders;
    private RecyclerView mRecycler;
    private MenuAdapter mAdapter;

    public NavigationViewVK(Context context) {
        super(context);
        init(context);
    }

    public NavigationViewVK(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationViewVK(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The adapter is created before the menu, so update must cope with mMenu still being null.
     */
    private void init(Context context) {
        setBackgroundColor(Color.WHITE);

        mHeaders = new LinearLayout(context);
        mHeaders.setOrientation(LinearLayout.VERTICAL);

        mAdapter = new MenuAdapter();
        mRecycler = new RecyclerView(context);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(mAdapter);
        // At index 0, so children added later, such as ones from a layout file, are drawn above
        // the list.
        addView(mRecycler, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mMenu = new NavigationMenu(context);
    }

    /**
     * Returns the live menu; items added to it reach the list through
     * NavigationMenu.onItemsChanged.
     */
    public Menu getMenu() {
        return mMenu;
    }

    /**
     * Inflates the layout as the last header view and returns it.
     */
    public View inflateHeaderView(@LayoutRes int res) {
        // Inflated with mHeaders as parent but not attached, so the root's layout params from the
        // file become LinearLayout params; it is then added at the end.
        View view = LayoutInflater.from(getContext()).inflate(res, mHeaders, false);
        mHeaders.addView(view);
        // Headers are not part of the menu, so the list must be rebuilt here; the first header
        // adds the header row.
        menuChanged();
        return view;
    }

    /**
     * RecyclerView throws IllegalStateException on adapter notifications while it computes layout,
     * so update is then posted to run after the pass; otherwise it runs at once.
     */
    private void menuChanged() {
        if (mRecycler.isComputingLayout()) {
            mRecycler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.update();
                }
            });
        } else {
            mAdapter.update();
        }
    }

    /**
     * The menu; every change to it or to its submenus rebuilds the list.
     */
    private class NavigationMenu extends MenuBuilder {

        NavigationMenu(Context context) {
            super(context);
        }

        @Override
        public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
            // addInternal inserts the item in the menu's order; using a NavigationSubMenu lets the
            // submenu's own changes reach this menu.
            MenuItemImpl item = (MenuItemImpl) addInternal(group, id, categoryOrder, title);
            NavigationSubMenu subMenu = new NavigationSubMenu(getContext(), this, item);
            item.setSubMenu(subMenu);
            return subMenu;
        }

        @Override
        public void onItemsChanged(boolean structureChanged) {
            // The base call runs first so the item lists are current when update reads
            // getVisibleItems.
            super.onItemsChanged(structureChanged);
            // Changes that arrive before mAdapter is assigned are ignored.
            if (mAdapter != null) {
                menuChanged();
            }
        }
    }

    /**
     * Passes its changes on to the parent menu, so they reach the list.
     */
    private static class NavigationSubMenu extends SubMenuBuilder {

        NavigationSubMenu(Context context, MenuBuilder parent, MenuItemImpl item) {
            super(context, parent, item);
        }

        @Override
        public void onItemsChanged(boolean structureChanged) {
            // The parent is the NavigationMenu passed in addSubMenu, so this ends in a rebuild of
            // the list.
            super.onItemsChanged(structureChanged);
            ((MenuBuilder) getParentMenu()).onItemsChanged(structureChanged);
        }
    }

    /**
     * item is set only for TYPE_ITEM rows and title only for TYPE_SUBHEADER rows.
     */
    private static class Row {
        final int type;
        final MenuItemImpl item;
        final CharSequence title;

        Row(int type, MenuItemImpl item, CharSequence title) {
            this.type = type;
            this.item = item;
            this.title = title;
        }
    }

    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Row> mRows = new ArrayList<>();

        /**
         * Example: headers present, group 1 items A and B, then group 2 item C with submenu "More"
         * holding D and E gives header, A, B, separator, subheader "More", D, E; C itself is not a
         * row.
         */
        void update() {
            mRows.clear();
            if (mHeaders.getChildCount() > 0) {
                mRows.add(new Row(TYPE_HEADER, null, null));
            }
            if (mMenu != null) {
                Integer lastGroup = null;
                for (MenuItemImpl item : mMenu.getVisibleItems()) {
                    // Integer against int unboxes, so this compares group ids by value.
                    if (lastGroup != null && lastGroup != item.getGroupId()) {
                        mRows.add(new Row(TYPE_SEPARATOR, null, null));
                    }
                    lastGroup = item.getGroupId();
                    if (item.hasSubMenu()) {
                        // A submenu with a null or empty title gets no subheader, only its items.
                        if (item.getTitle() != null && item.getTitle().length() > 0) {
                            mRows.add(new Row(TYPE_SUBHEADER, null, item.getTitle()));
                        }
                        // One level only: a submenu item that has its own submenu becomes a plain
                        // TYPE_ITEM row.
                        for (MenuItemImpl subItem : ((MenuBuilder) item.getSubMenu()).getVisibleItems()) {
                            mRows.add(new Row(TYPE_ITEM, subItem, null));
                        }
                    } else {
                        mRows.add(new Row(TYPE_ITEM, item, null));
                    }
                }
            }
            // A full notify, so every visible row is rebound.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).type;
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Sizes are in dp turned into pixels; at density 2 a padding of 16 becomes 32 px.
            float density = context.getResources().getDisplayMetrics().density;
            View view;
            switch (viewType) {
                case TYPE_SUBHEADER:
                    TextView subheader = new TextView(context);
                    // At density 3: 48 px at the sides, 24 px above and below.
                    int padding = (int) (16 * density);
                    subheader.setPadding(padding, padding / 2, padding, padding / 2);
                    subheader.setTextColor(ContextCompat.getColor(context, R.color.live_text_grey));
                    subheader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    view = subheader;
                    break;
                case TYPE_SEPARATOR:
                    FrameLayout separator = new FrameLayout(context);
                    View line = new View(context);
                    line.setBackgroundResource(R.drawable.ph_divider);
                    // One dp thick but at least one pixel, since (int) density is 0 below density
                    // 1, e.g. 0.75.
                    FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density));
                    lineParams.topMargin = (int) (8 * density);
                    lineParams.bottomMargin = (int) (8 * density);
                    separator.addView(line, lineParams);
                    view = separator;
                    break;
                case TYPE_ITEM:
                    FrameLayout row = new FrameLayout(context);
                    TypedValue value = new TypedValue();
                    // The theme's pressed background is set only when the attribute resolves;
                    // otherwise the row has none.
                    if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                        row.setBackgroundResource(value.resourceId);
                    }
                    view = row;
                    break;
                case TYPE_HEADER:
                default:
                    // Header rows, and any unknown type, get an empty FrameLayout that binding
                    // fills.
                    view = new FrameLayout(context);
                    break;
            }
            // Rows fill the width and take their content's height.
            view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the click listener below acts on the item of this binding.
            final Row row = mRows.get(position);
            switch (row.type) {
                case TYPE_HEADER:
                    // moveInto takes mHeaders out of whichever holder showed it last.
                    moveInto((FrameLayout) holder.itemView, mHeaders);
                    break;
                case TYPE_SUBHEADER:
                    ((TextView) holder.itemView).setText(row.title);
                    break;
                case TYPE_ITEM:
                    FrameLayout itemRow = (FrameLayout) holder.itemView;
                    // An action view is moved between holders on rebinds; without one, a fresh
                    // title TextView is made on every bind.
                    View content = row.item.getActionView();
                    if (content == null) {
                        TextView title = new TextView(itemRow.getContext());
                        int padding = (int) (16 * itemRow.getResources().getDisplayMetrics().density);
                        title.setPadding(padding, padding, padding, padding);
                        title.setText(row.item.getTitle());
                        content = title;
                    }
                    moveInto(itemRow, content);
                    // Each bind sets a new listener, replacing the one for the item this holder
                    // showed before.
                    itemRow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs the item the way a menu does, with no flags.
                            mMenu.performItemAction(row.item, 0);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        /**
         * A content view lives in one row at a time; it is taken from the row that showed it
         * before.
         */
        private void moveInto(FrameLayout row, View content) {
            // Already in place: nothing is removed, so rebinding the same content keeps it as it
            // is.
            if (content.getParent() == row) {
                return;
            }
            // Clears what the holder showed before, e.g. a title TextView from an earlier item.
            row.removeAllViews();
            // A view can have only one parent, and addView throws IllegalStateException if the
            // content is still in the row that showed it before.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // The content fills the row's width, and its height sets the row's height.
            row.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
