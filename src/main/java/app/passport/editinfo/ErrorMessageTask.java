/*
 * Posts a nickname error to the editor's view. It hides the loading indicator first and then shows
 * the message.
 */
package app.passport.editinfo;

class ErrorMessageTask implements Runnable {
    final PersonalAvatarEditor editor;
    final String message;

    ErrorMessageTask(PersonalAvatarEditor editor, String message) {
        this.editor = editor;
        this.message = message;
    }

    @Override
    public void run() {
        editor.view.dismissLoading();
        editor.view.onNameError(message);
    }
}
