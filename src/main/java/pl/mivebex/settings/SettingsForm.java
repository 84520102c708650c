/*
 * Shows the settings window as an undecorated stage loaded from settings.fxml. The class registers
 * itself as the controller's SettingsListener, so the controller can hide this window. Before
 * showing the new stage, start queues a hide for every open stage titled "Ustawienia". This lets
 * an earlier settings window give way to the new one.
 */
package pl.mivebex.settings;

import pl.mivebex.StageHelper;

import java.awt.SystemTray;
import java.io.IOException;
import java.net.URL;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.imageio.ImageIO;

public class SettingsForm extends Application implements SettingsListener{
    public static final String SETTING_STAGE_NAME = "Ustawienia";
    /**
     * Kept so that onClose can hide the stage that start displayed.
     */
    private Stage primaryStage;

    private static SystemTray tray;
    @Override
    public void start(Stage stage) throws Exception {
        primaryStage = stage;
        FXMLLoader loader = new FXMLLoader(this.getClass().getResource("settings.fxml"));
        stage.setTitle(SETTING_STAGE_NAME);
        stage.initStyle(StageStyle.UNDECORATED);
        stage.getIcons().add(new Image("/favicon.png"));

        Pane anchorPane = initPane(loader);
        // The loader creates its controller only during load, so initPane must run before this
        // call.
        SettingsController settingsController = loader.getController();
        settingsController.setListener(this);

        Scene scene = new Scene(anchorPane);
        stage.setScene(scene);


        SettingsService settingsService = new SettingsService();
        settingsService.getSettings();
        stage.setTitle(SETTING_STAGE_NAME);
        // The matching stages are hidden later on the FX thread through runLater, not during this
        // call.
        checkIfExistAndStartStage();
        stage.show();
    }

    private Pane initPane(FXMLLoader loader) {
        // On an IOException the error is printed and null is returned instead of a pane.
        Pane flowPane = null;
        try {
            flowPane = loader.load();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flowPane;
    }

    public static void main(String[] args) {
        Runnable open = () -> {
            SettingsForm settingsForm = new SettingsForm();
            try {
                // Calls start directly on a new Stage rather than going through Application.launch.
                settingsForm.start(new Stage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        try {
            Platform.startup(open);
        } catch (IllegalStateException e) {
            // The JavaFX launcher has already started the toolkit.
            Platform.runLater(open);
        }
    }

    @Override
    public void onClose() {
        // Implicit exit is switched off so that hiding what may be the last visible window does
        // not stop the JavaFX runtime.
        Platform.setImplicitExit(false);
        primaryStage.hide();
    }

    private void hideApp(Stage stage) {
        tray = SystemTray.getSystemTray();

        java.awt.Image image = null;
        try {
            URL url = new URL("http://static.carportal.example/icon.png");
            image = ImageIO.read(url);
        } catch (IOException ex) {
            System.out.println(ex);
        }

        // A close request hides the stage when a system tray is supported, and otherwise exits the
        // JVM.
        stage.setOnCloseRequest(event -> hide(stage));
    }

    private void hide(final Stage stage) {
        Platform.runLater(() -> {
            if (SystemTray.isSupported()) {
                stage.hide();
            } else {
                System.exit(0);
            }
        });
    }


    private void checkIfExistAndStartStage() {
        ObservableList<Stage> stages = StageHelper.getStages();
        for(Stage s : stages) {
            checkExistStageName(s);
        }
    }

    private void checkExistStageName(Stage s) {
        if(s.getTitle().equals(SETTING_STAGE_NAME)) {
            Platform.runLater(()-> {
                Platform.setImplicitExit(false);
                s.hide();
            });
        }
    }
}
