/*
 * Writes the given bitmap as a JPEG into the wallpaper folder on external storage and reports the
 * outcome to the owner's UI handler. It sends 201 when storage is not mounted or writing throws,
 * 202 when a file of that name already exists, and 200 otherwise. After a write attempt it also
 * inserts the bitmap into the media store and broadcasts a media-mounted intent for the storage
 * root.
 */
package com.calvario.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 保存图片
 */
class SaveImageTask implements Runnable {

	final Bitmap bitmap;
	final LockScreenController owner;

	SaveImageTask(LockScreenController owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {

		String storageDir = Environment.getExternalStorageDirectory()
				+ AppConfig.getInstance().wallpaperDir;

		if (!this.owner.helper.isSdCardMounted()) {
			this.owner.uiHandler.sendEmptyMessage(201);
		} else {
			File dir = new File(storageDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String imgName = "";
			if (this.owner.selectedItem != null) {
				imgName = this.owner.selectedItem.getName();
			}
			// The name comes from the selected item, or else from the current time; an item named
			// sunset yields yxlock-sunset.jpg.
			if (!StringChecks.isNonEmptyString(imgName)) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				imgName = "yxlock-" + sdf.format(new Date()) + ".jpg";
			} else {
				imgName = "yxlock-" + imgName + ".jpg";
			}

			File file = new File(dir, imgName);
			if (file.exists()) {
				this.owner.uiHandler.sendEmptyMessage(202);
			} else {
				try {

					FileOutputStream out = new FileOutputStream(file);
					if (bitmap
							.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
						out.flush();
						out.close();
					}

					// Sent whenever no exception is thrown, whether or not compress reports
					// success.
					this.owner.uiHandler.sendEmptyMessage(200);

				} catch (Exception e) {
					e.printStackTrace();
					this.owner.uiHandler.sendEmptyMessage(201);
				}

				// send notification
				try {
					Uri uri = Uri.parse("file://"
							+ Environment.getExternalStorageDirectory());
					MediaStore.Images.Media.insertImage(
							this.owner.context.getContentResolver(), bitmap,
							imgName, "");
					this.owner.context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, uri));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

}
