/*
 * Opens the undecorated login window from login.fxml. When a system tray exists, the window's
 * close request goes to hide instead of the default close. hide turns off implicit JavaFX exit,
 * then either hides the stage or exits the process, depending on tray support and whether trayIcon
 * is set. showProgramIsMinimizedMsg shows a tray balloon only while firstTime is true, then clears
 * it.
 */
package pl.mivebex.login.form;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.Logger;

public class Login extends Application {

    private static Logger logger = Logger.getLogger(Login.class);
    private boolean firstTime;
    private TrayIcon trayIcon;

    @Override
    public void start(Stage stage) throws Exception {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("login.fxml"));
        // initStyle must be called before the stage is first shown, so it comes ahead of show
        // below.
        stage.initStyle(StageStyle.UNDECORATED);

        AnchorPane anchorPane = loader.load();

        if (SystemTray.isSupported()) {
            hideApp(stage);
        }

        stage.getIcons().add(new Image("/favicon.png"));
        stage.setTitle("CarScout.example");

        Scene scene = new Scene(anchorPane);
        stage.setScene(scene);
        stage.show();
    }


    private void hideApp(Stage stage) {

        SystemTray tray = SystemTray.getSystemTray();

        stage.setOnCloseRequest(event -> hide(stage));

        ActionListener closeListener = event -> System.exit(0);
    }

    public void showProgramIsMinimizedMsg() {
        if (firstTime) {
            trayIcon.displayMessage("Some message.", "Some other message.", TrayIcon.MessageType.INFO);
            firstTime = false;
        }
    }

    private void hide(final Stage stage) {
        // Set before hiding so the JavaFX runtime stays alive with no visible window.
        Platform.setImplicitExit(false);
        Platform.runLater(() -> {
            // Hiding needs both tray support and a tray icon; if either is missing the process
            // exits.
            if (SystemTray.isSupported() && trayIcon != null) {
                stage.hide();
                showProgramIsMinimizedMsg();
            } else {
                System.exit(0);
            }
        });
    }

}
