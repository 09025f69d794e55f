package VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Main;

import unnamed.FileEntry;
import unnamed.PlayerCanvas;

/**
 * Starts the MIDlet in the emulator, as the phone does, with the phone's drives in a new folder,
 * and drives it on the emulator's event thread.
 */
public abstract class EmulatorTest {
    public static File phone;
    public static MainCl midlet;
    public static PlayerCanvas canvas;

    @BeforeClass
    public static void startMidlet() throws Exception {
        phone = Files.createTempDirectory("phone").toFile();
        System.setProperty("phone.root", phone.getPath());
        phoneFile("0:/Misc/VideoPlayer/Playlist").mkdirs();
        phoneFile("0:/Misc/VideoPlayer/Pictures").mkdirs();
        Main.main(new String[] {"--appclassloader", "system", "--rms", "memory", "VideoPlayer.MainCl"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof MainCl && ((MainCl) MIDletBridge.getCurrentMIDlet()).player != null);
        midlet = (MainCl) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.player;
        act(() -> { });
    }

    public static File phoneFile(String path) {
        return new File(phone, path.replace(":", ""));
    }

    /** Writes a file of that many bytes; the media stand-in plays 16000 bytes a second. */
    public static void media(String path, int bytes) throws Exception {
        phoneFile(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(phoneFile(path))) {
            out.write(new byte[bytes]);
        }
    }

    /**
     * Runs the action on the emulator's event thread, where keys and commands arrive, then the
     * screen changes that it asked for, and throws what it throws.
     */
    public static void act(Runnable action) throws Exception {
        RuntimeException[] thrown = new RuntimeException[1];
        for (Runnable step : new Runnable[] {action, () -> { }}) {
            CountDownLatch done = new CountDownLatch(1);
            midlet.display.callSerially(() -> {
                try {
                    step.run();
                } catch (RuntimeException e) {
                    thrown[0] = e;
                } finally {
                    done.countDown();
                }
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
        if (thrown[0] != null) throw thrown[0];
    }

    public static void command(Command command) throws Exception {
        act(() -> canvas.commandAction(command, canvas));
    }

    public static void formCommand(Command command, Displayable form) throws Exception {
        act(() -> midlet.commandAction(command, form));
    }

    public static void key(int code) throws Exception {
        act(() -> canvas.keyPressed(code));
    }

    public static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    public static void assertAlert(String message) {
        assertSame(midlet.alert, midlet.display.getCurrent());
        assertEquals(message, midlet.alert.getString());
    }

    /** Sets the playlist to these phone paths with the first selected, as Otvoriť does. */
    public static void playlist(String... paths) throws Exception {
        act(() -> {
            canvas.playlistSize = paths.length;
            for (int i = 0; i < paths.length; i++) canvas.playlist[i] = new FileEntry(paths[i], canvas);
            canvas.playlistIndex = 0;
        });
    }

    /** The colour (0xRRGGBB) of each pixel of the canvas as it paints itself now. */
    public static int[] painted() throws Exception {
        Image image = Image.createImage(canvas.canvasWidth, canvas.canvasHeight);
        int[] pixels = new int[canvas.canvasWidth * canvas.canvasHeight];
        act(() -> canvas.paint(image.getGraphics()));
        image.getRGB(pixels, 0, canvas.canvasWidth, 0, 0, canvas.canvasWidth, canvas.canvasHeight);
        for (int i = 0; i < pixels.length; i++) pixels[i] &= 0xFFFFFF;
        return pixels;
    }
}
