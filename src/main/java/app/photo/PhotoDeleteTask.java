/*
 * Deletes the file at one photo's path in runInBackground when run through AsyncRunner; onComplete
 * does nothing, so no result is reported back to the adapter.
 */
package app.photo;

import acap.util.TaskCallback;
import app.util.ComUtils;

import hik.wireless.main.entity.PhotoPathBean;

public class PhotoDeleteTask extends TaskCallback {
    public final PhotoPathBean photo;
    public PhotoDeleteTask(PhotoAdapter photoAdapter, PhotoPathBean photoPathBean){
        photo = photoPathBean;
    }
    @Override
    public void runInBackground() {
        ComUtils.deleteFile(photo.getPicPath());
    }

    @Override
    public void onComplete() {

    }
}
