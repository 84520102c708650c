/*
 * Lists the open JavaFX stages; stands where com.sun.javafx.stage.StageHelper.getStages() stood
 * before JavaFX 9.
 */
package pl.mivebex;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.stage.Stage;
import javafx.stage.Window;

public class StageHelper {

    public static ObservableList<Stage> getStages() {
        ObservableList<Stage> stages = FXCollections.observableArrayList();
        for (Window window : Window.getWindows()) {
            if (window instanceof Stage) {
                stages.add((Stage) window);
            }
        }
        return stages;
    }
}
