/*
 * Stand-in for the phone's media engine (JSR-135), whose Manager.createPlayer the emulator answers
 * with null. It plays no real picture or sound: createPlayer("file://" + phone path) opens that
 * file through the phone's drives of com.siemens.mp.io.File and gives a player that decodes and
 * draws nothing. Its media time runs with the clock while it is started; the duration is the
 * file's size at a nominal BYTES_PER_SECOND, and at the end its listeners get END_OF_MEDIA. Its
 * volume control keeps what it is set to; a video source is SOURCE_WIDTH x SOURCE_HEIGHT, and a
 * snapshot is a blank frame of that size as a JPEG picture.
 * The build's classes come before the emulator's on the class path, so this Manager is the one
 * that runs.
 */
package javax.microedition.media;

import com.siemens.mp.io.File;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

public final class Manager {
    static final int BYTES_PER_SECOND = 16000;
    static final int SOURCE_WIDTH = 176;
    static final int SOURCE_HEIGHT = 144;

    public static Player createPlayer(String locator) throws IOException, MediaException {
        java.io.File file = File.toHost(locator.substring("file://".length()));
        if (!file.isFile()) throw new IOException("no file " + locator);
        return new FilePlayer(file.length() * 1000000L / BYTES_PER_SECOND);
    }

    private static final class FilePlayer implements Player, VolumeControl, VideoControl, Runnable {
        private final long duration;
        private final Vector listeners = new Vector();
        private int state = UNREALIZED;
        private long time;
        private long startedAt;
        private Thread clock;
        private int level = 100;
        private boolean muted;

        FilePlayer(long duration) {
            this.duration = duration;
        }

        public synchronized void realize() {
            if (state == UNREALIZED) state = REALIZED;
        }

        public synchronized void prefetch() {
            realize();
            if (state == REALIZED) state = PREFETCHED;
        }

        /**
         * Goes on from where it stopped, or from the start when it had reached the end.
         */
        public synchronized void start() {
            prefetch();
            if (state == STARTED) return;
            if (time >= duration) time = 0;
            state = STARTED;
            startedAt = System.currentTimeMillis();
            clock = new Thread(this);
            clock.start();
        }

        public synchronized void stop() {
            if (state != STARTED) return;
            time = getMediaTime();
            state = PREFETCHED;
            clock = null;
            notifyAll();
        }

        public synchronized void deallocate() {
            stop();
            if (state == PREFETCHED) state = REALIZED;
        }

        public synchronized void close() {
            stop();
            state = CLOSED;
        }

        public synchronized long setMediaTime(long now) {
            time = Math.max(0, Math.min(now, duration));
            startedAt = System.currentTimeMillis();
            notifyAll();
            return time;
        }

        public synchronized long getMediaTime() {
            if (state != STARTED) return time;
            return Math.min(duration, time + (System.currentTimeMillis() - startedAt) * 1000);
        }

        public synchronized int getState() {
            return state;
        }

        public long getDuration() {
            return duration;
        }

        public String getContentType() {
            return "application/octet-stream";
        }

        /**
         * The program never asks for loops: every start plays once.
         */
        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener listener) {
            listeners.addElement(listener);
        }

        public void removePlayerListener(PlayerListener listener) {
            listeners.removeElement(listener);
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public Control getControl(String type) {
            return type.endsWith("VolumeControl") || type.endsWith("VideoControl") ? this : null;
        }

        /**
         * The clock of one start: waits for the end of media, which a seek moves, and tells the
         * listeners; a stop, close or later start ends it.
         */
        public void run() {
            synchronized (this) {
                while (clock == Thread.currentThread() && getMediaTime() < duration) {
                    try {
                        wait(Math.max(1, (duration - getMediaTime()) / 1000));
                    } catch (InterruptedException e) {
                    }
                }
                if (clock != Thread.currentThread()) return;
                time = duration;
                state = PREFETCHED;
                clock = null;
            }
            for (int i = 0; i < listeners.size(); i++) {
                ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
            }
        }

        public synchronized void setMute(boolean mute) {
            muted = mute;
        }

        public synchronized boolean isMuted() {
            return muted;
        }

        public synchronized int setLevel(int level) {
            this.level = Math.max(0, Math.min(level, 100));
            return this.level;
        }

        public synchronized int getLevel() {
            return level;
        }

        public Object initDisplayMode(int mode, Object arg) {
            return null;
        }

        /**
         * Nothing is drawn, so full screen, place and visibility change nothing.
         */
        public void setDisplayFullScreen(boolean fullScreen) {
        }

        public void setDisplayLocation(int x, int y) {
        }

        public void setVisible(boolean visible) {
        }

        public int getSourceWidth() {
            return SOURCE_WIDTH;
        }

        public int getSourceHeight() {
            return SOURCE_HEIGHT;
        }

        public byte[] getSnapshot(String imageType) throws MediaException {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(SOURCE_WIDTH, SOURCE_HEIGHT, BufferedImage.TYPE_INT_RGB), "jpg", picture);
            } catch (IOException e) {
                throw new MediaException(e.toString());
            }
            return picture.toByteArray();
        }
    }
}
