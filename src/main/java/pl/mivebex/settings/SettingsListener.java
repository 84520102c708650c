/*
 * Callback the settings controller uses to ask its window to close.
 */
package pl.mivebex.settings;

public interface SettingsListener {
    void onClose();
}
