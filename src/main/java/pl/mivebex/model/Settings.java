/*
 * Holds three user settings as strings and compares them by value. equals and hashCode both use
 * all three fields and treat two null fields as equal, so two instances built from the same stored
 * values are interchangeable as map keys. NotificationForm reads the sound field and plays a sound
 * only when it equals "1".
 */
package pl.mivebex.model;

public class Settings {


    private String sound;
    private String interval;
    private String autostart;

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getAutostart() {
        return autostart;
    }

    public void setAutostart(String autostart) {
        this.autostart = autostart;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Settings settings = (Settings) o;

        if (sound != null ? !sound.equals(settings.sound) : settings.sound != null) return false;
        if (interval != null ? !interval.equals(settings.interval) : settings.interval != null) return false;
        return autostart != null ? autostart.equals(settings.autostart) : settings.autostart == null;
    }

    /**
     * Folds the fields in order with multiplier 31 and 0 for null; e.g. all three null gives 0,
     * and only sound set gives sound.hashCode() times 961.
     */
    @Override
    public int hashCode() {
        int result = sound != null ? sound.hashCode() : 0;
        result = 31 * result + (interval != null ? interval.hashCode() : 0);
        result = 31 * result + (autostart != null ? autostart.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Settings{" +
                "sound='" + sound + '\'' +
                ", interval='" + interval + '\'' +
                ", autostart='" + autostart + '\'' +
                '}';
    }
}
