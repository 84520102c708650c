/*
 * Callback a notification controller uses to ask its owner to hide the window.
 */
package pl.mivebex.notification;

public interface OnCloseListener {
    void onClose();
}
