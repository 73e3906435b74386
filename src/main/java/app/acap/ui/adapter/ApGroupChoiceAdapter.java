/*
 * Feeds an ExpandableListView with access-point groups as parents and each group's AP list as
 * children, keeping each AP's selection flag on its bean rather than on a view. Callers load data
 * through updateGroups, which also expands every group, and toggle rows through setApSelected;
 * both trigger a redraw. Group and child rows reuse recycled views through holders kept in the
 * view tag, and every field is rebound on each call. Rows in the group named by currentGroupName
 * get a neutral gray marker instead of a selection state.
 */
package app.acap.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikwifi.R;
import app.ap.model.ApModelKtKt;

import hik.wireless.baseapi.entity.acap.APGroupList;

import java.util.ArrayList;
import java.util.List;

public class ApGroupChoiceAdapter extends BaseExpandableListAdapter {

    /**
     * The adapter owns this list and replaces its contents, not the list itself, so this reference
     * stays the same for the adapter's lifetime.
     */
    public List<APGroupList.APGroupListBean> groups;
    public Context context;
    /**
     * Compared against each group's name in getChildView by calling equals on it, so it must be
     * non-null whenever child rows are drawn.
     */
    public String currentGroupName;

    public ApGroupChoiceAdapter(Context context, String currentGroupName) {
        this.context = context;
        groups = new ArrayList<>();
        this.currentGroupName = currentGroupName;
    }

    /**
     * Data is swapped and the adapter notified before expanding, because expandGroup(i) needs
     * group i to exist; an empty list expands nothing.
     */
    public void updateGroups(List<APGroupList.APGroupListBean> list, ExpandableListView exListView) {
        groups.clear();
        groups.addAll(list);
        notifyDataSetChanged();

        for (int i = 0; i < list.size(); ++i) {
            exListView.expandGroup(i);
        }
    }

    /**
     * The flag lives on the bean, so it survives scrolling and view recycling; a group or child
     * index out of range throws from List.get.
     */
    public void setApSelected(int group, int child, boolean isSelected) {
        groups.get(group).getAPList().get(child).setSelected(isSelected);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return groups.get(i).getAPList().size();
    }

    @Override
    public Object getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return groups.get(i).getAPList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPos, boolean b, View convertView, ViewGroup parent) {
        View view;
        GroupViewHolder holder;

        // A recycled row already holds its holder in the tag set below, so view lookups are
        // skipped; only new rows are inflated and tagged.
        if (null != convertView) {
            view = convertView;
            holder = (GroupViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.acap_item_tool_group_choice_ap_group, null);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        }

        holder.groupNameText.setText(groups.get(groupPos).getAPGroupName());

        // The boolean is the framework's expanded state; both branches set the icon so a recycled
        // row never keeps the other group's state.
        if (b) {
            holder.closeButton.setBackground(context.getResources().getDrawable(R.drawable.com_expand_icon));
        } else {
            holder.closeButton.setBackground(context.getResources().getDrawable(R.drawable.com_collapse_icon));
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public View getChildView(int groupPos, int childPos, boolean b, View convertView, ViewGroup parent) {
        View view;
        ChildViewHolder holder;

        if (null != convertView) {
            view = convertView;
            holder = (ChildViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.acap_item_tool_group_choice_ap_item, null);
            holder = new ChildViewHolder(view);
            view.setTag(holder);
        }

        APGroupList.APGroupListBean.APListBean bean = groups.get(groupPos).getAPList().get(childPos);

        holder.nameText.setText(bean.getDeviceName());
        // The model is passed as the format argument of a string resource rather than shown raw.
        holder.typeText.setText(context.getString(R.string.com_model_detail, bean.getModel()));

        // 1 = panel, 2 = outdoor, 3 = mounting; anything else shows the panel icon
        int type = ApModelKtKt.getApType(bean.getModel());
        switch (type) {
            case 1:
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.com_ap_panel_icon));
                break;
            case 2:
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.com_ap_outdoor_icon));
                break;
            case 3:
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.com_ap_mounting_icon));
                break;
            // Unknown types reuse the panel icon, so every row gets some icon.
            default:
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.com_ap_panel_icon));
                break;
        }

        // Example: with currentGroupName "A", every AP under group "A" shows the gray marker even
        // when its flag is true; an AP under group "B" shows blue when selected and white
        // otherwise.
        if (currentGroupName.equals(groups.get(groupPos).getAPGroupName())) {
            holder.checkBox.setBackgroundResource(R.drawable.com_select_none_gray);
        } else {
            if (bean.isSelected()) {
                holder.checkBox.setBackgroundResource(R.drawable.com_select_blue);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.com_select_not_white);
            }
        }

        return view;
    }

    public static class GroupViewHolder {

        public TextView groupNameText;
        public View closeButton;

        public GroupViewHolder(View view) {
            groupNameText = (TextView) view.findViewById(R.id.group_item_group_name);
            closeButton = view.findViewById(R.id.group_item_group_close);
        }
    }

    public static class ChildViewHolder {

        public View checkBox;
        public ImageView icon;
        public TextView nameText, typeText;

        public ChildViewHolder(View view) {
            checkBox = view.findViewById(R.id.group_item_child_checkbox);
            icon = (ImageView) view.findViewById(R.id.group_item_child_icon);
            nameText = (TextView) view.findViewById(R.id.group_item_child_name);
            typeText = (TextView) view.findViewById(R.id.group_item_child_type);
        }
    }
}
