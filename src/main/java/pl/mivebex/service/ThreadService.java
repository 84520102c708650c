/*
 * Fetches filters and opens a NotificationForm for them when run.
 */
package pl.mivebex.service;

import javafx.application.Platform;
import javafx.stage.Stage;

import pl.mivebex.notification.NotificationForm;

public class ThreadService implements Runnable{

    private NotificationService service;

    @Override
    public void run() {
        // Runs on the JavaFX thread because NotificationForm creates and shows a Stage; any
        // exception, including a failed fetch, is only printed.
        Platform.runLater(() -> {
            try {
                service = new NotificationService();
                NotificationForm form = new NotificationForm(service.getFilter());
                form.start(new Stage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
