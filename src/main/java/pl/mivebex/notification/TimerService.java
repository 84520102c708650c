/*
 * Owns the shared polling timer and checks the stored user's login state. startTimer runs a
 * ScheduleTimerTask every 55 seconds, marking it logged out first when no user is logged in; the
 * static checkLogin and stopTimer let the notification window close itself and cancel that same
 * timer.
 */
package pl.mivebex.notification;

import java.util.Timer;

import javafx.stage.Stage;

import org.apache.log4j.Logger;

import pl.mivebex.config.UserService;
import pl.mivebex.login.form.Login;
import pl.mivebex.model.User;
import pl.mivebex.timer.ScheduleTimerTask;

public class TimerService {

    static final Logger logger = Logger.getLogger(TimerService.class.getName());
    /**
     * Static so that stopTimer, called from checkLogin, cancels the timer created by the last
     * startTimer call.
     */
    private static Timer timer;
    private static final int DELAY = 0;
    private ScheduleTimerTask scheduleTimerTask;

    public void startTimer() {
        timer = new Timer();
        scheduleTimerTask = new ScheduleTimerTask();
        checkLogUser(scheduleTimerTask);
        timer.scheduleAtFixedRate(scheduleTimerTask, DELAY, 55000);
    }

    private void checkLogUser(ScheduleTimerTask task) {
        UserService userService = new UserService();
        User user = userService.getUser();
        if(user != null) {
            if (!user.isLogin()) {
                task.logOut();
            }
        }else{
            task.logOut();
        }
    }

    public static void  stopTimer(){
        if(timer != null) {
            timer.cancel();
        }
    }

    /**
     * Treats a missing user and a logged-out user the same: the given stage is closed and the
     * timer cancelled.
     */
    public static void checkLogin(Stage stage) {
        UserService userService = new UserService();
        User user = userService.getUser();
        if (user == null) {
            logger.info("Stop timer");
            stage.close();
            stopTimer();
        } else if (!user.isLogin()) {
            logger.info("Stop timer");
            stage.close();
            stopTimer();
        }
    }

    public static boolean isLoginUser() {
        UserService userService = new UserService();
        User user = userService.getUser();
        return user != null && user.isLogin();
    }

    public static void startLoginPanel(){
        Login login = new Login();
        try {
            // A Stage can only be created on the JavaFX application thread, so this must be called
            // there; failures are only printed.
            login.start(new Stage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
