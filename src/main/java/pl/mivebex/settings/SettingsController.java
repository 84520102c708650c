/*
 * Backs the settings window. On initialization it loads the stored settings through a
 * SettingsService and copies them into the sound and autostart check boxes and the interval field.
 * Save writes the current control values back as "1"/"0" flags plus the interval text. The actions
 * that finish the window's work call the listener's onClose, so setListener must be called before
 * those handlers run. Logging out clears the database, hides the notification stage, removes the
 * tray icon and opens the login window.
 */
package pl.mivebex.settings;

import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXTextField;
import pl.mivebex.StageHelper;

import java.awt.SystemTray;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

import pl.mivebex.config.Database;
import pl.mivebex.login.form.Login;
import pl.mivebex.model.Settings;
import pl.mivebex.service.OpenWebpageThread;

public class SettingsController implements Initializable {
    final static Logger logger = Logger.getLogger(SettingsController.class);

    private SettingsService service;
    private Settings currentSettings;
    /**
     * Receives onClose when the window should be dismissed; it stays null until setListener is
     * called.
     */
    private SettingsListener listener;


    public SettingsListener getListener() {
        return listener;
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    @FXML
    private Button exitBtn;
    @FXML
    private JFXCheckBox sound;
    @FXML
    private JFXCheckBox autostart;
    @FXML
    private JFXTextField interval;

    @FXML
    void onChangeInterval(ActionEvent event) {

    }

    @FXML
    void onChangeSound(ActionEvent event) {

    }

    @FXML
    void closeWindow(ActionEvent event) {
        listener.onClose();
    }

    @FXML
    void save(ActionEvent event) {
        // A selected check box is stored as "1" and a cleared one as "0", the same encoding that
        // initSettingsInView reads back.
        String soundOn = sound.isSelected() ? "1" : "0";
        String autostartOn = autostart.isSelected() ? "1" : "0";
        // Before updating, the service compares the autostart flag with the stored one and adds or
        // removes the startup registry entry to match.
        service.changeInterval(interval.getText(), soundOn, autostartOn);
        listener.onClose();
    }

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Fields marked @FXML are injected before initialize runs, so the controls can be filled
        // here.
        service = new SettingsService();
        currentSettings = service.getSettings();
        initSettingsInView();
    }

    private void initSettingsInView() {
        // Only the exact string "1" selects a box; any other stored value leaves it cleared.
        sound.setSelected(currentSettings.getSound().equals("1"));
        interval.setText(currentSettings.getInterval());
        autostart.setSelected(currentSettings.getAutostart().equals("1"));
    }

    private void hideTray() {
        SystemTray tray = SystemTray.getSystemTray();

    }


    /**
     * Scans the open JavaFX stages and hides those titled "Powiadomienie". Each hide is queued on
     * the FX thread, and implicit exit is switched off first so that hiding the last visible
     * window does not end the JavaFX runtime.
     */
    private static void closeNotification() {
        ObservableList<Stage> stages = StageHelper.getStages();
        for (Stage s : stages) {
            logger.info("s: " + s);
            if (s.getTitle().equals("Powiadomienie")) {
                Platform.runLater(() -> {
                    Platform.setImplicitExit(false);
                    s.hide();
                });
            }
        }
    }

    /**
     * Ends the whole JVM with status 0, not just this window.
     */
    public void close(ActionEvent actionEvent) {
        System.exit(0);
    }

    public void goToWebsite(ActionEvent actionEvent) {
        // The page is opened on its own thread, so the FX thread that handles this click is not
        // held up.
        Thread thread = new Thread(new OpenWebpageThread("http://www.carportal.example/filtry/lista"));
        thread.start();
        listener.onClose();
    }

    public void logOut(ActionEvent actionEvent) {
        SystemTray tray = SystemTray.getSystemTray();
        logger.info("here");
        Database db = new Database();
        // The teardown steps run only when clearDatabase reports success; otherwise only an error
        // is logged and the window stays open.
        boolean deleted = db.clearDatabase();
        if (deleted) {
            logger.info("User removed");
            closeNotification();
            // Removes the first icon registered with the system tray.
            tray.remove(tray.getTrayIcons()[0]);
            startLoginPanel();
            listener.onClose();
        } else {
            logger.error("Cannot removed user");
        }
    }

    /**
     * Runs the login application's start method on a fresh Stage; any exception is printed, and
     * logOut still closes this window afterwards.
     */
    public void startLoginPanel() {
        Login login = new Login();
        try {
            login.start(new Stage());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
