package pl.mivebex.service;

import java.awt.Desktop;
import java.net.URI;

import org.apache.log4j.Logger;

public class OpenWebpageThread implements Runnable {

    private static Logger logger = Logger.getLogger(OpenWebpageThread.class.getName());
    private String url;

    public OpenWebpageThread(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            logger.error("Cannot open " + url, e);
        }
    }
}
