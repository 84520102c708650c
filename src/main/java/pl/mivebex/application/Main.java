/*
 * Starts the desktop app as a single instance, then shows either the login window or a system tray
 * icon. main first takes an exclusive lock on a file in the user's home folder. A second copy that
 * cannot get the lock writes one byte into a shared pipe file and exits. After log4j is configured
 * and JavaFX launches, start reads the stored user. When an API key exists, start runs the
 * notification timer and builds the tray icon and menu. The static tray, popup and icon fields let
 * the log-out handler remove what hideApp built.
 */
package pl.mivebex.application;

import pl.mivebex.StageHelper;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Properties;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.mivebex.config.Database;
import pl.mivebex.config.UserService;
import pl.mivebex.login.form.Login;
import pl.mivebex.model.User;
import pl.mivebex.notification.TimerService;
import pl.mivebex.service.OpenWebpageThread;
import pl.mivebex.settings.SettingsForm;

public class Main extends Application {

    private static Logger logger = LoggerFactory.getLogger(Main.class.getName());
    /**
     * Static so the log-out handler can remove the same icon that hideApp added to the tray.
     */
    private static TrayIcon trayIcon;
    /**
     * Gates the minimized balloon, which is cleared after the first message is shown.
     */
    private boolean firstTime;

    private static PopupMenu popup;
    private static SystemTray tray;

    private LogoutListener logoutListener;

    private static final int PORT = 9999;
    private static ServerSocket socket;
    /**
     * Kept in a static field, and its channel is never closed, so the lock lasts as long as the
     * process.
     */
    private static FileLock flk;
    /**
     * Path of the lock file whose exclusive lock marks a running instance.
     */
    public static final String LOCK = System.getProperty("user.home") + File.separator + "test.lock";
    /**
     * One-byte file that a second instance maps and sets to 1 before quitting.
     */
    public static final String PIPE = System.getProperty("user.home") + File.separator + "test.pipe";

    @Override
    public void start(Stage primaryStage) {
        UserService userService = new UserService();
        User user = userService.getUser();
        // A stored API key means an earlier login succeeded, so the login form is skipped and the
        // app goes straight to the tray.
        if (user.getApiKey() != null) {
            TimerService timerService = new TimerService();
            timerService.startTimer();
            hideApp(primaryStage);
        } else {
            startLoginPanel();
        }
    }

    public static void main(String[] args) {
        // Runs before log4j is configured and before JavaFX starts, so a second instance exits
        // without opening any window.
        checkRunningApplication();
        InputStream input;
        try {
            input = Main.class.getClassLoader().getResourceAsStream("resource/log4j.properties");
            Properties prop = new Properties();
            prop.load(input);
            PropertyConfigurator.configure(prop);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Hands control to JavaFX, which calls start on its application thread.
        launch(args);
    }

    private static void checkRunningApplication() {
        try {
            FileChannel pipeChannel = null;
            FileChannel lockChannel = new RandomAccessFile(Main.LOCK, "rw").getChannel();
            try {
                // tryLock returns null when another process holds the lock. A lock already held in
                // this JVM throws instead, which the catch absorbs, leaving flk null.
                flk = lockChannel.tryLock();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (flk == null || !flk.isValid()) {
                System.out.println("alread running, leaving a message to pipe and quitting...");
                try {
                    pipeChannel = new RandomAccessFile(Main.PIPE, "rw").getChannel();
                    // Maps only the first byte for reading and writing, and force flushes it to
                    // the file so the running instance can see the flag.
                    MappedByteBuffer bb = pipeChannel.map(FileChannel.MapMode.READ_WRITE, 0, 1);
                    bb.put(0, (byte) 1);
                    bb.force();
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    if (pipeChannel != null) {
                        try {
                            pipeChannel.close();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
                // Exit status 0 treats a second launch as a normal outcome.
                System.exit(0);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binding port 9999 on loopback only fails with BindException when another process already
     * holds that port, and then the process exits with status 2.
     */
    private static void checkIfRunning() {
        try {
            //Bind to the localhost adapter only
            socket = new ServerSocket(PORT, 0, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        } catch (BindException e) {
            System.err.println("Already running.");
            System.exit(2);
        } catch (IOException e) {
            System.err.println("Unexpected error.");
            e.printStackTrace();
            System.exit(2);
        }
    }

    public void startLoginPanel() {
        Login login = new Login();
        try {
            // A new Stage is passed in, so the login window is separate from the primary stage.
            login.start(new Stage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void hideApp(Stage stage) {

        tray = SystemTray.getSystemTray();
        // The bundled favicon is the fallback image and is kept if reading the image below fails.
        Image image = Toolkit.getDefaultToolkit().getImage(Main.class.getResource("/favicon.png"));
        try {
            // The image location comes from a system property, with a built-in default when the
            // property is unset.
            URL url = new URL(System.getProperty("carscout.tray.image", "http://images.example/aim.png"));
            image = ImageIO.read(url);
        } catch (IOException ex) {
            System.out.println(ex);
        }

        // Closing the window hides it instead of ending the app.
        stage.setOnCloseRequest(event -> hide(stage));

        ActionListener closeListener = event -> System.exit(0);

        // AWT menu listeners run on the AWT event thread, so JavaFX work is sent to the FX thread
        // with runLater.
        ActionListener showListener = event -> Platform.runLater(() -> {
            SettingsForm settingsForm = new SettingsForm();
            try {
                settingsForm.start(new Stage());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });

        ActionListener logOut = event -> Platform.runLater(() -> {
            Database db = new Database();
            // Only a successful wipe of the stored data tears down the tray; otherwise the icon
            // stays and the error is logged.
            boolean deleted = db.clearDatabase();
            if (deleted) {
                closeNotification();
                // Emptying the menu and removing the icon before login means a later start builds
                // a fresh tray entry rather than adding a second one.
                popup.removeAll();
                tray.remove(trayIcon);
                startLoginPanel();
            }else{
                logger.error("Cannot removed user");
            }
        });

        ActionListener myProfileListener = event -> Platform.runLater(() -> {
            // Opens the profile page on a new thread so the FX thread is not held.
            Thread thread = new Thread(new OpenWebpageThread("http://carscout.example/moj-profil"));
            thread.start();
        });

        popup = new PopupMenu();
        popup.setEnabled(true);
        MenuItem myProfileMenu = new MenuItem("Mój profil");
        myProfileMenu.addActionListener(myProfileListener);
        popup.add(myProfileMenu);

        MenuItem showItem = new MenuItem("Ustawienia");
        showItem.addActionListener(showListener);
        popup.add(showItem);

        MenuItem logOutMenu = new MenuItem("Wyloguj się");
        logOutMenu.addActionListener(logOut);
        popup.add(logOutMenu);
        MenuItem closeItem = new MenuItem("Zamknij");
        closeItem.addActionListener(closeListener);
        popup.add(closeItem);

        // The popup is attached to the icon, so it offers these four entries.
        trayIcon = new TrayIcon(image, "CarScout", popup);
        trayIcon.setImageAutoSize(true);
        // The action listener fires on the platform's default icon activation, separate from the
        // left-button click handled below.
        trayIcon.addActionListener(showListener);
        trayIcon.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    Platform.runLater(() -> {
                        SettingsForm settingsForm = new SettingsForm();
                        try {
                            settingsForm.start(new Stage());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    });
                }
            }
        });

        try {
            // add throws AWTException when the tray is unavailable; the error is printed and the
            // app keeps running without an icon.
            tray.add(trayIcon);
        } catch (AWTException e) {
            System.err.println(e);
        }
    }

    public void showProgramIsMinimizedMsg() {
        // The balloon appears at most once, because firstTime is cleared after it is displayed.
        if (firstTime) {
            trayIcon.displayMessage("Some message.", "Some other message.", TrayIcon.MessageType.INFO);
            firstTime = false;
        }
    }

    private static void closeNotification(){
        ObservableList<Stage> stages = StageHelper.getStages();
        for (Stage s: stages) {
            // Matches notification windows by exact title, and every stage with that title is
            // hidden.
            if(s.getTitle().equals("Powiadomienie")){
                Platform.runLater(() -> {
                    // Turns off implicit exit so hiding the last visible window does not shut down
                    // the JavaFX runtime.
                    Platform.setImplicitExit(false);
                    s.hide();
                });
            }
        }
    }

    private void hide(final Stage stage) {
        Platform.runLater(() -> {
            // Without a system tray there is nothing to restore from, so the app exits instead of
            // hiding.
            if (SystemTray.isSupported()) {
                stage.hide();
                showProgramIsMinimizedMsg();
            } else {
                System.exit(0);
            }
        });
    }

}
