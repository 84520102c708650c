/*
 * Each timer run starts a new ThreadService thread. logOut interrupts the most recently started
 * one, which is kept in a static field shared by all instances.
 */
package pl.mivebex.timer;

import java.util.TimerTask;

import pl.mivebex.application.LogoutListener;
import pl.mivebex.service.ThreadService;

public class ScheduleTimerTask extends TimerTask implements LogoutListener{


    private ThreadService threadService;

    public ScheduleTimerTask() {
        threadService = new ThreadService();
    }

    public static volatile Thread thread;

    @Override
    public void run() {
        thread = new Thread(threadService);
        thread.start();
    }

    @Override
    public void logOut() {
        if(thread != null) {
            thread.interrupt();
        }
    }
}
