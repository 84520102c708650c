/*
 * Shows a small always-on-top window in the bottom-right corner of the primary screen listing
 * filters with their counts, after first checking that a user is logged in. start drives the flow:
 * it loads the FXML, builds the scene, fills the controller's grid with one row per filter while
 * growing the heightPanel field by 30 per row, plays a sound if enabled, then positions and shows
 * the stage. The window is hidden by a timer after 18 seconds or by the controller through
 * onClose.
 */
package pl.mivebex.notification;

import pl.mivebex.StageHelper;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Line;
import javafx.scene.text.Font;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.Logger;

import pl.mivebex.Utilities;
import pl.mivebex.model.Filter;
import pl.mivebex.settings.SettingsService;

public class NotificationForm extends Application implements OnCloseListener {

    private static Logger logger = Logger.getLogger(NotificationForm.class.getName());
    private List<Filter> filters;
    /**
     * Starting window height in pixels; createMessageFilter adds 30 per filter and
     * setPositionNotification reads the result, so rows must be built before positioning.
     */
    private int heightPanel = 220;

    public NotificationForm(List<Filter> filters) {
        this.filters = filters;
    }

    private Stage primaryStage;

    @Override
    public void start(Stage stage) throws IOException {
        // Closes the stage and stops the shared polling timer when no user is logged in; nothing
        // is shown for an empty filter list either.
        TimerService.checkLogin(stage);
        if(filters.isEmpty() || !TimerService.isLoginUser()){
            return;
        }
        primaryStage = stage;
        FXMLLoader loader = new FXMLLoader(getClass().getResource("notification.fxml"));
        stage.initStyle(StageStyle.UNDECORATED);
        setScene(loader);
        setNotificationController(loader, primaryStage);
        setSettings();
        setPositionNotification(stage);
        // If a stage with this title already exists, a hide is queued with runLater; it runs after
        // the current FX task, so the stage is shown and then hidden at once.
        if(checkIfExistAndStartStage()){
            Platform.runLater(() -> {
                Platform.setImplicitExit(false);
                stage.hide();
            });
            stage.show();
        }else{
            stage.show();
        }
        startTimerToHideNotification(stage);
    }

    private void startTimerToHideNotification(Stage stage) {
        // Fires once after 18000 ms; the task cancels the timer itself, so the 200000 ms repeat
        // period never takes effect.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                Platform.runLater(() -> {
                    if (stage.isShowing()) {
                        // Keeps the JavaFX runtime from exiting when this window hides, even if no
                        // other window is showing.
                        Platform.setImplicitExit(false);
                        stage.hide();
                    }
                    t.cancel();
                });
            }
        }, 18000, 200000);
    }

    private void setScene(FXMLLoader loader) {
        Pane pane = initPane(loader);
        Scene scene = new Scene(pane);
        setStage(scene);
    }

    private void setNotificationController(FXMLLoader loader, Stage stage) {
        NotificationController controller = loader.getController();
        controller.setOnCloseListener(this);
        controller.getHeader().setWrapText(true);
        controller.setHeader(String.valueOf(countItem(filters)));
        GridPane grid = controller.getFilter();
        buildFilterMessage(filters, stage, grid);
        controller.setFilter(grid);

    }

    private void setStage(Scene scene) {
        primaryStage.setScene(scene);
        primaryStage.setTitle("Powiadomienie");
        primaryStage.initModality(Modality.NONE);
        primaryStage.setAlwaysOnTop(true);
        primaryStage.getIcons().add(new Image("/favicon.png"));
    }

    private void setSettings() {
        SettingsService settingsService = new SettingsService();
        String sound = settingsService.getSettings().getSound();
        // Only the stored value "1" enables the sound; any other value is silent.
        if (sound.equals("1")) {
            Utilities.playSound("sound.wav");
        }
    }

    /**
     * Ors the title check over every open stage, so one match is enough; with no stages the result
     * is false.
     */
    private boolean checkIfExistAndStartStage() {
        ObservableList<Stage> stages = StageHelper.getStages();
        boolean result = false;
        for(Stage s: stages) {
            result = result || checkExistStageName(s);
        }
        return result;
    }

    private boolean checkExistStageName(Stage s) {
        if(s.getTitle().equals("Powiadomienie")){
            return true;
        }
        return false;
    }

    /**
     * Sum of all filter counts, shown as the header; e.g. counts 5 and 3 give 8.
     */
    private int countItem(List<Filter> filters) {
        int counter = 0;
        for (Filter filter : filters) {
            counter += filter.getCount();
        }
        return counter;
    }

    private void buildFilterMessage(List<Filter> filters, Stage stage, GridPane gridPane) {
        processFilter(filters, stage, gridPane, 1);
    }

    /**
     * row starts at 1 and each filter takes the next row, so filters occupy rows 2 onward and row
     * 1 gets nothing here.
     */
    private void processFilter(List<Filter> filters, Stage stage, GridPane gridPane, int row) {
        for(Filter filter : filters) {
            row = createMessageFilter(filters, stage, gridPane, row, filter);
        }
    }

    private int createMessageFilter(List<Filter> filters, Stage stage, GridPane gridPane, int row, Filter filter) {
        row++;
        
        Label count = new Label(String.valueOf(filter.getCount()));
        count.setStyle("-fx-text-fill: #be3330;");
        count.setFont(new Font(21));
        GridPane.setMargin(count, new Insets(0, 0, 10, 20));

        Label name = new Label(filter.getTitle());
        GridPane.setMargin(name, new Insets(0, 0, 10, 0));

        checkSizeAndCreateLine(filters, gridPane, row);

        gridPane.add(count, 0, row);
        gridPane.add(name, 1, row);
        // Grows the shared height by 30 and applies it; with three filters heightPanel ends at
        // 310.
        stage.setHeight(heightPanel += 30);
        gridPane.setStyle("-fx-cursor: hand;");
        return row;
    }

    // Draws a separator under every filter except the last one
    private void checkSizeAndCreateLine(List<Filter> filters, GridPane gridPane, int row) {
        // row - 1 is the filter's position counting from 1; e.g. with 3 filters rows 2, 3 and 4
        // give 1, 2 and 3, so only row 4 gets no line.
        if (filters.size() != row - 1) {
            Line line = new Line(-100, 0, 220, 0);
            line.setLayoutY(50);
            line.setStyle("-fx-stroke: #868686;");
            line.setStrokeWidth(0.4);
            GridPane.setMargin(line, new Insets(0, 0, -20, 10));
            gridPane.add(line, 0, row);
        }
    }

    private void setPositionNotification(Stage stage) {
        Rectangle2D primaryScreenBounds = Screen.getPrimary().getVisualBounds();
        double height = primaryScreenBounds.getHeight();
        // Right-aligns a 350-pixel-wide window within the visual bounds, which exclude taskbars,
        // and puts its bottom edge at the bottom; e.g. a 1040-high area at minY 0 with heightPanel
        // 310 gives y 730.
        stage.setX(primaryScreenBounds.getMinX() + primaryScreenBounds.getWidth() - 350);
        stage.setY(primaryScreenBounds.getMinY() + primaryScreenBounds.getHeight() - heightPanel);
        stage.setWidth(350);
        stage.setHeight(heightPanel);
    }

    private Pane initPane(FXMLLoader loader) {
        Pane flowPane = null;
        try {
            // On an IOException the trace is printed and null is returned.
            flowPane = loader.load();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flowPane;
    }

    @Override
    public void onClose() {
        Platform.setImplicitExit(false);
        primaryStage.hide();
    }

}
