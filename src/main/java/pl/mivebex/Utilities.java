/*
 * Plays sound resources without blocking the caller: playSound starts a new thread that loads the
 * named classpath file under /resource/, buffers it, opens it into a Clip and starts playback; the
 * Clip closes when playback stops.
 */
package pl.mivebex;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

public class Utilities {



        /**
         * The class lock covers only creating and starting the thread, so calls return at once and
         * several sounds can overlap.
         */
        public static synchronized void playSound(final String url) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {

                        try (InputStream in = getClass().getResourceAsStream("/resource/"+url)) {
                            // Play now.
                            InputStream bufferedIn = new BufferedInputStream(in);
                            try (AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(bufferedIn)) {
                                Clip clip = AudioSystem.getClip();
                                clip.addLineListener(event -> {
                                    if (event.getType() == LineEvent.Type.STOP) {
                                        clip.close();
                                    }
                                });
                                clip.open(audioInputStream);
                                clip.start();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

}
