/*
 * Chooser-dialog button that opens an image picker over external media with request code 1, so the
 * result can be told apart from the camera capture, which uses 0. The dialog is dismissed only
 * after the pick activity starts.
 */
package cn.ixrelin.module.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class OpenMerchantSubmitGalleryClickListener implements View.OnClickListener {

	final Dialog dialog;
	final OpenMerchantSubmitFrament fragment;
	
OpenMerchantSubmitGalleryClickListener(OpenMerchantSubmitFrament fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		 // Any exception while starting the picker, such as no app handling ACTION_PICK, is
		 // printed, and the dialog then stays open.
		 try {
             Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
             galleryIntent.setDataAndType(
            		 MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
             fragment.startActivityForResult(galleryIntent, 1);
             dialog.dismiss();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	}

}
