/*
 * Runs on the UI thread after AvatarCropTask rewrites the file, and starts the avatar upload
 * through that task's editor.
 */
package app.passport.editinfo;

class UiRefreshTask implements Runnable {
    final AvatarCropTask task;

    UiRefreshTask(AvatarCropTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        task.editor.startAvatarUpload();
    }
}
