package pl.mivebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXPasswordField;
import com.jfoenix.controls.JFXTextField;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.Permission;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import pl.mivebex.application.Main;
import pl.mivebex.config.Database;
import pl.mivebex.config.UserService;
import pl.mivebex.login.form.Login;
import pl.mivebex.notification.NotificationForm;
import pl.mivebex.notification.TimerService;
import pl.mivebex.service.ThreadService;
import pl.mivebex.settings.SettingsForm;
import pl.mivebex.settings.SettingsService;

/**
 * The program run through its own classes against stubs/ApiServer.java on a free port,
 * with user.home, PATH (stubs/reg) and REG_FILE set by the build.
 */
public class CarScoutTest {

    private static final String HOME = System.getProperty("user.home");
    private static final File REGISTRY = new File(System.getenv("REG_FILE"));
    private static Process api;
    private static boolean settingsOpenedAlone;

    @BeforeClass
    public static void startApiAndToolkit() throws Exception {
        new File(HOME).mkdirs();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        api = new ProcessBuilder(java(), "stubs/ApiServer.java", String.valueOf(port), "stubs/api-data.txt")
                .inheritIO().start();
        final int apiPort = port;
        assertTrue("API stand-in started", waitFor(() -> {
            try (Socket s = new Socket("localhost", apiPort)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        }));
        System.setProperty("carscout.api.url", "http://localhost:" + port + "/api/");
        System.setProperty("carscout.tray.image", "http://localhost:" + port + "/aim.png");

        // SettingsForm.main starts the toolkit and opens the settings window on its own.
        new Database().clearDatabase();
        new SettingsService().checkExistSetting();
        SettingsForm.main(new String[0]);
        settingsOpenedAlone = waitFor(() -> showing(SettingsForm.SETTING_STAGE_NAME) != null);
    }

    @AfterClass
    public static void stopApi() {
        TimerService.stopTimer();
        api.destroy();
    }

    @Before
    public void reset() throws Exception {
        TimerService.stopTimer();
        fx(() -> {
            Platform.setImplicitExit(false);
            new ArrayList<>(Window.getWindows()).forEach(Window::hide);
            return null;
        });
        for (TrayIcon icon : SystemTray.getSystemTray().getTrayIcons()) {
            SystemTray.getSystemTray().remove(icon);
        }
        assertTrue(new Database().clearDatabase());
        REGISTRY.delete();
    }

    @Test
    public void secondStartSaysAlreadyRunningAndExits() throws Exception {
        File home = new File(HOME, "start");
        home.mkdirs();
        Process first = start(home, new File(home, "first.log"));
        try {
            assertTrue("first start holds the lock", waitFor(() -> !lockFree(new File(home, "test.lock"))));
            File log = new File(home, "second.log");
            Process second = start(home, log);
            assertTrue(second.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, second.exitValue());
            String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            assertTrue(out, out.contains("alread running"));
            assertTrue(first.isAlive());
        } finally {
            first.destroyForcibly();
        }
    }

    @Test
    public void startOpensLoginWithoutUserAndTrayWithStoredUser() throws Exception {
        fx(() -> {
            new Main().start(new Stage());
            return null;
        });
        Stage login = showing("CarScout.example");
        assertNotNull(login);
        assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
        // With no tray icon to come back from, closing the login window quits.
        CompletableFuture<Integer> exit = new CompletableFuture<>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exit.complete(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            fx(() -> {
                login.fireEvent(new WindowEvent(login, WindowEvent.WINDOW_CLOSE_REQUEST));
                return null;
            });
            assertEquals(Integer.valueOf(0), exit.get(10, TimeUnit.SECONDS));
        } finally {
            System.setSecurityManager(null);
        }

        reset();
        new UserService().createUser("k7f3a9c2e1");
        new SettingsService().checkExistSetting();
        // The tray icon comes up even when the tray image cannot be downloaded.
        String image = System.getProperty("carscout.tray.image");
        System.setProperty("carscout.tray.image", image.replace("aim.png", "missing.png"));
        try {
            fx(() -> {
                new Main().start(new Stage());
                return null;
            });
        } finally {
            System.setProperty("carscout.tray.image", image);
        }
        assertNull(showing("CarScout.example"));
        assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
        assertTrue("the timer shows the notification", waitFor(() -> showing("Powiadomienie") != null));
    }

    @Test
    public void loginWithGoodPairStoresUserAndOpensTray() throws Exception {
        Stage stage = login("jan.kowalski", "1234");
        assertEquals("k7f3a9c2e1", new UserService().getUser().getApiKey());
        assertEquals("5000", new SettingsService().getSettings().getInterval());
        assertTrue(registry().contains("Autohunter24\tAutohunter24.exe"));
        assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
        assertFalse(stage.isShowing());
    }

    @Test
    public void loginWithWrongOrEmptyPairShowsErrorAndStoresNothing() throws Exception {
        for (String[] pair : new String[][]{{"jan.kowalski", "9876"}, {"", ""}}) {
            Stage stage = login(pair[0], pair[1]);
            Label error = (Label) stage.getScene().lookup("#incorrectData");
            assertTrue(stage.isShowing());
            assertTrue(error.isVisible());
            assertEquals("Nieprawidłowy login lub hasło.", error.getText());
            assertNull(new UserService().getUser().getApiKey());
            assertEquals("", registry());
            assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
        }
    }

    @Test
    public void trayMenuOpensSettingsAndLogsOut() throws Exception {
        login("jan.kowalski", "1234");
        PopupMenu menu = SystemTray.getSystemTray().getTrayIcons()[0].getPopupMenu();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getItemCount(); i++) {
            labels.add(menu.getItem(i).getLabel());
        }
        assertEquals(List.of("Mój profil", "Ustawienia", "Wyloguj się", "Zamknij"), labels);

        click(menu.getItem(1));
        assertTrue(waitFor(() -> showing(SettingsForm.SETTING_STAGE_NAME) != null));

        click(menu.getItem(2));
        assertTrue(waitFor(() -> showing("CarScout.example") != null));
        assertNull(new UserService().getUser().getApiKey());
        assertNull(new SettingsService().getSettings().getInterval());
        assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
    }

    @Test
    public void notificationShowsTotalAndOneRowPerFilter() throws Exception {
        new UserService().createUser("k7f3a9c2e1");
        new SettingsService().checkExistSetting();
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        new ThreadService().run();
        Stage stage = fx(() -> showing("Powiadomienie"));
        assertNotNull(stage);
        assertEquals("9", ((Label) stage.getScene().lookup("#header")).getText());
        List<String> rows = new ArrayList<>();
        for (Node node : ((GridPane) stage.getScene().lookup("#filter")).getChildren()) {
            if (node instanceof Label) {
                rows.add(((Label) node).getText());
            }
        }
        assertEquals(List.of("3", "BMW M3 od 2015", "5", "Audi A4 Avant diesel", "1", "Toyota Corolla do 40 000 zł"), rows);

        // A popup that shows, though another window opened after it, gets no second one.
        openSettings();
        new ThreadService().run();
        fx(() -> null);
        assertEquals(1, (int) fx(() -> StageHelper.getStages().filtered(s -> "Powiadomienie".equals(s.getTitle())).size()));

        fx(() -> {
            button(stage, "X").fire();
            return null;
        });
        assertFalse(stage.isShowing());
        // Each popup's hide timer ends after its 18 s.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                thread.join(25000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void noFiltersOrNoLoggedInUserShowNoPopup() throws Exception {
        new UserService().createUser("unknown-key");
        new SettingsService().checkExistSetting();
        new ThreadService().run();
        assertNull(fx(() -> showing("Powiadomienie")));

        reset();
        fx(() -> {
            new NotificationForm(new ArrayList<>()).start(new Stage());
            return null;
        });
        assertNull(showing("Powiadomienie"));
    }

    @Test
    public void settingsSaveStoresValuesAndRemovesAutostart() throws Exception {
        new UserService().createUser("k7f3a9c2e1");
        new SettingsService().checkExistSetting();
        Stage stage = openSettings();
        fx(() -> {
            JFXCheckBox autostart = (JFXCheckBox) stage.getScene().lookup("#autostart");
            JFXTextField interval = (JFXTextField) stage.getScene().lookup("#interval");
            assertTrue(((JFXCheckBox) stage.getScene().lookup("#sound")).isSelected());
            assertTrue(autostart.isSelected());
            assertEquals("5000", interval.getText());
            autostart.setSelected(false);
            interval.setText("60000");
            button(stage, "Zapisz").fire();
            return null;
        });
        assertFalse(stage.isShowing());
        assertEquals("60000", new SettingsService().getSettings().getInterval());
        assertEquals("0", new SettingsService().getSettings().getAutostart());
        assertEquals("", registry());
    }

    @Test
    public void autostartValueChangesOnlyWithTheFlag() throws Exception {
        SettingsService service = new SettingsService();
        service.checkExistSetting();
        assertTrue(service.changeInterval("5000", "1", "0"));
        assertEquals("", registry());
        service.changeInterval("5000", "1", "1");
        assertTrue(registry().contains("Autohunter24"));

        REGISTRY.delete();
        service.changeInterval("7000", "0", "1");
        assertEquals("", registry());
        assertEquals("7000", service.getSettings().getInterval());
    }

    @Test
    public void checkExistSettingInsertsDefaultsOnce() throws Exception {
        SettingsService service = new SettingsService();
        service.checkExistSetting();
        REGISTRY.delete();
        service.checkExistSetting();
        Database database = new Database();
        try (ResultSet rows = database.getConnection().createStatement()
                .executeQuery("SELECT COUNT(*), sound, interval_notification, autostart FROM settings")) {
            assertTrue(rows.next());
            assertEquals(1, rows.getInt(1));
            assertEquals("1", rows.getString(2));
            assertEquals("5000", rows.getString(3));
            assertEquals("1", rows.getString(4));
        } finally {
            database.closeConnection();
        }
        assertEquals("", registry());
    }

    @Test
    public void settingsLogOutEmptiesDatabaseAndShowsLogin() throws Exception {
        login("jan.kowalski", "1234");
        Stage stage = openSettings();
        fx(() -> {
            button(stage, "Wyloguj się").fire();
            return null;
        });
        assertFalse(stage.isShowing());
        assertNotNull(showing("CarScout.example"));
        assertNull(new UserService().getUser().getApiKey());
        assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
    }

    @Test
    public void settingsFormMainOpensTheWindowOnItsOwn() {
        assertTrue(settingsOpenedAlone);
    }

    private static Stage login(String user, String pin) throws Exception {
        return fx(() -> {
            Stage stage = new Stage();
            new Login().start(stage);
            ((JFXTextField) stage.getScene().lookup("#login")).setText(user);
            ((JFXPasswordField) stage.getScene().lookup("#password")).setText(pin);
            ((Button) stage.getScene().lookup("#loginButton")).fire();
            return stage;
        });
    }

    private static Stage openSettings() throws Exception {
        return fx(() -> {
            Stage stage = new Stage();
            new SettingsForm().start(stage);
            return stage;
        });
    }

    private static Button button(Stage stage, String text) {
        for (Node node : stage.getScene().getRoot().getChildrenUnmodifiable()) {
            if (node instanceof Button && text.equals(((Button) node).getText())) {
                return (Button) node;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void click(MenuItem item) throws Exception {
        item.getActionListeners()[0].actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
        fx(() -> null);
    }

    private static Stage showing(String title) {
        for (Stage stage : StageHelper.getStages()) {
            if (title.equals(stage.getTitle())) {
                return stage;
            }
        }
        return null;
    }

    private static String registry() throws Exception {
        return REGISTRY.exists() ? new String(Files.readAllBytes(REGISTRY.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static boolean lockFree(File file) {
        try (FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.WRITE);
             FileLock lock = channel.tryLock()) {
            return lock != null;
        } catch (Exception e) {
            return true;
        }
    }

    /** Starts Main in its own JVM, with JavaFX on the module path as its launcher needs. */
    private static Process start(File home, File log) throws Exception {
        List<String> fx = new ArrayList<>();
        List<String> rest = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            (entry.contains("openjfx") ? fx : rest).add(entry);
        }
        return new ProcessBuilder(java(), "--module-path", String.join(File.pathSeparator, fx),
                "--add-modules", "javafx.controls,javafx.fxml",
                "@jfoenix.args",
                "-Duser.home=" + home, "-Dcarscout.api.url=" + System.getProperty("carscout.api.url"),
                "-cp", String.join(File.pathSeparator, rest), Main.class.getName())
                .redirectErrorStream(true).redirectOutput(log).start();
    }

    private static String java() {
        return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    }

    private static <T> T fx(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
