/*
 * Backs the notification window loaded from FXML: the loader injects the header label, filter grid
 * and panel, and the owner registers an OnCloseListener that both click handlers call to hide the
 * window. NotificationForm sets the header text to the total count and fills the filter grid with
 * one row per filter.
 */
package pl.mivebex.notification;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import pl.mivebex.service.OpenWebpageThread;

public class NotificationController implements Initializable {

    private OnCloseListener onCloseListener;

    public OnCloseListener getOnCloseListener() {
        return onCloseListener;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void setTitleHeader() {
        header.setText("header");
    }

    @FXML
    private Label header;

    public void setHeader(String header) {
        this.header.setText(header);
    }

    @FXML
    private GridPane filter;

    public GridPane getFilter() {
        return filter;
    }

    public void setFilter(GridPane filter) {
        this.filter = filter;
    }

    public void setPanel(HBox panel) {
        this.panel = panel;
    }

    @FXML
    private HBox panel;

    public Label getHeader() {
        return header;
    }

    public void setHeader(Label header) {
        this.header = header;
    }

    public HBox getPanel() {
        return panel;
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }

    /**
     * The listener is called without a null check, so setOnCloseListener must run before the
     * window can be clicked; NotificationForm sets it right after loading.
     */
    @FXML
    void closeWindow() {
        onCloseListener.onClose();
    }

    @FXML
    void onGoToWebSite(MouseEvent event) {
        // The page is opened on a separate thread, so the handler returns and closes the window
        // without waiting for it.
        Thread thread = new Thread(new OpenWebpageThread("http://www.carnotifier.example/filtry/lista"));
        thread.start();
        onCloseListener.onClose();
    }

}
