/*
 * Controller for the login form. It hashes the typed password with MD5 and asks LoginService for
 * an API key. On success it stores the key, checks the settings table, starts Main in a new stage
 * and closes the login window. An empty key counts as a failed login and restores the form with an
 * error label. Two links open web pages on separate threads, and closing the window ends the
 * process.
 */
package pl.mivebex.login.form;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXPasswordField;
import com.jfoenix.controls.JFXSpinner;
import com.jfoenix.controls.JFXTextField;

import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

import pl.mivebex.application.Main;
import pl.mivebex.config.UserService;
import pl.mivebex.model.User;
import pl.mivebex.service.LoginService;
import pl.mivebex.service.NotificationService;
import pl.mivebex.service.OpenWebpageThread;
import pl.mivebex.settings.SettingsService;

public class LoginController implements Initializable {

    private static Logger logger = Logger.getLogger(LoginController.class.getName());

    @FXML
    private JFXTextField login;

    @FXML
    private JFXPasswordField password;

    @FXML
    private JFXButton loginButton;

    @FXML
    private JFXSpinner spinner;

    @FXML
    private Label waitText;

    @FXML
    private Label incorrectData;

    private NotificationService notificationService = new NotificationService();

    @FXML
    void onForgetPin(MouseEvent event) {
        // Runs on its own thread so opening the page does not hold the FX thread.
        Thread thread = new Thread(new OpenWebpageThread("http://www.carscout.example/moj-profil"));
        thread.start();
    }

    @FXML
    void onRegister(MouseEvent event) {
        Thread thread = new Thread(new OpenWebpageThread("http://www.carscout.example/rejestracja"));
        thread.start();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The progress spinner and wait text start hidden and appear only while a login is in
        // progress.
        spinner.setVisible(false);
        waitText.setVisible(false);
    }

    @FXML
    void makeLogin() {
        LoginService loginService = new LoginService();
        String username = login.getText();
        String pass = password.getText();
        // Swaps the button for the spinner before the lookup; failLoginUser reverses this on
        // failure.
        setVisibleOnMakeLogin();
        // The User carries the MD5 hex digest of the password rather than the typed text.
        String apiKey = loginService.validUserAndGetSecretKey(new User(username, MD5(pass)));
        logger.info("Api key length: " + apiKey.length());
        if (!apiKey.isEmpty()) {
            logger.info("Successful user login.");
            // The key must be stored before startStageMain, because Main.start reads the stored
            // user and takes the tray path only when it finds a key.
            successfulLogin(apiKey);
            startStageMain();
        } else {
            logger.info("Incorrect login or password.");
            failLoginUser();
        }
    }

    private void successfulLogin(String apiKey) {
        UserService userService = new UserService();
        userService.createUser(apiKey);
        SettingsService settingsService = new SettingsService();
        try {
            // A SQLException here is logged but does not stop the login.
            settingsService.checkExistSetting();
        } catch (SQLException e) {
            logger.error("Setting table is not correct", e);
        }
    }

    private void failLoginUser() {
        incorrectData.setVisible(true);
        incorrectData.setText("Nieprawidłowy login lub hasło.");
        spinner.setVisible(false);
        waitText.setVisible(false);
        loginButton.setVisible(true);
    }

    private void startStageMain() {
        Main main = new Main();
        main.start(new Stage());

        // The login window is found through a field's scene and closed only after Main has built
        // its tray.
        Stage stage = (Stage) login.getScene().getWindow();
        stage.close();
    }

    private void setVisibleOnMakeLogin() {
        spinner.setVisible(true);
        waitText.setVisible(true);
        loginButton.setVisible(false);
    }

    @FXML
    void closeWindow() {
        // System.exit ends the JVM at once.
        System.exit(0);
        Platform.exit();
    }

    public String MD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII passwords are hashed in
            // that encoding.
            byte[] array = md.digest(text.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, so substring keeps the last two,
                // zero-padded. Byte 0x0A gives 10a then 0a, and 0xFF gives 1ff then ff, so the 16
                // digest bytes yield 32 characters.
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

}
