package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.common.adapter.PicAdapter;
import cn.ixrelin.common.util.DebugLog;

class ComplainItemLongClickListener implements PicAdapter.OnItemLongClickListener {

    final ComplainActivity activity;

    ComplainItemLongClickListener(ComplainActivity complaintActivity) {
        this.activity = complaintActivity;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        DebugLog.log("ComplainActivity", "setOnItemLongClickListener position=" + position);
        if (this.activity.picAdapter.getItems() == null) {
            return true;
        }
        // The empty last item is the add-picture slot and cannot be removed
        if (position == this.activity.picAdapter.getItems().size() - 1) {
            ComplainActivity.PictureItem lastItem = (ComplainActivity.PictureItem) this.activity.picAdapter.getItems().get(position);
            if (lastItem.picture == null) {
                return true;
            }
        }
        if ((position == this.activity.picAdapter.getItems().size() - 1) && (((ComplainActivity.PictureItem) this.activity.picAdapter.getItems().get(position)).picture != null)) {
            this.activity.picAdapter.removeItem(position);
            this.activity.pictureItems = this.activity.picAdapter.getItems();
            this.activity.pictureItems.add(this.activity.new PictureItem());
            this.activity.picAdapter.setItems(this.activity.pictureItems);
        } else {
            this.activity.picAdapter.removeItem(position);
            this.activity.pictureItems = this.activity.picAdapter.getItems();
            this.activity.picAdapter.setItems(this.activity.pictureItems);
        }
        return true;
    }
}
