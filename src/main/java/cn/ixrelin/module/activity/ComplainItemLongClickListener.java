/*
 * Removes a picture from the complaint form's image grid on long press and keeps a trailing blank
 * ImageInfo (null uri) at the end of the list. The adapter's own list is edited and then written
 * back to both the activity's imageInfos field and the adapter.
 */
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
        // With no list there is nothing to remove, but returning true still consumes the long
        // press.
        if (this.activity.imageAdapter.getItems() == null) {
            return true;
        }
        // The empty last item is the add-picture slot and cannot be removed
        if (position == this.activity.imageAdapter.getItems().size() - 1) {
            ComplainActivity.ImageInfo lastItem = (ComplainActivity.ImageInfo) this.activity.imageAdapter.getItems().get(position);
            if (lastItem.uri == null) {
                return true;
            }
        }
        // A non-null uri in the last entry means the list has no blank slot, so one is appended
        // after removal; e.g. with three pictures, removing index 1 leaves two pictures plus a
        // blank.
        if (((ComplainActivity.ImageInfo) this.activity.imageAdapter.getItems().get(this.activity.imageAdapter.getItems().size() - 1)).uri != null) {
            this.activity.imageAdapter.removeItem(position);
            this.activity.imageInfos = this.activity.imageAdapter.getItems();
            this.activity.imageInfos.add(this.activity.new ImageInfo());
            this.activity.imageAdapter.setItems(this.activity.imageInfos);
        } else {
            this.activity.imageAdapter.removeItem(position);
            this.activity.imageInfos = this.activity.imageAdapter.getItems();
            this.activity.imageAdapter.setItems(this.activity.imageInfos);
        }
        return true;
    }
}
