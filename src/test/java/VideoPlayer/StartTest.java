/*
 * Checks the state right after start: the canvas showing an empty playlist, the default settings
 * and a white bottom row. Then saveSettings stores values that initSettings drops and loadSettings
 * brings back.
 */
package VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends EmulatorTest {
    @Test
    public void startShowsTheEmptyPlaylistAndKeepsStoredSettings() throws Exception {
        assertSame(canvas, midlet.display.getCurrent());
        assertEquals("playlist", canvas.screen);
        assertEquals(0, canvas.playlistSize);
        assertEquals("0", midlet.getSetting("prehravanie_koniecvidea"));
        assertEquals("1", midlet.getSetting("jazyk"));
        assertEquals(0xFFFFFF, painted()[canvas.canvasWidth * (canvas.canvasHeight - 1)]);

        midlet.setSetting("poradie", "2");
        midlet.setSetting("grafika_pozadie_b", "200");
        midlet.saveSettings();
        // initSettings gives the default 0 again, and loadSettings restores the saved 2 and 200,
        // while the never-changed setting stays 0.
        midlet.initSettings();
        assertEquals("0", midlet.getSetting("poradie"));
        midlet.loadSettings();
        assertEquals("2", midlet.getSetting("poradie"));
        assertEquals("200", midlet.getSetting("grafika_pozadie_b"));
        assertEquals("0", midlet.getSetting("prehravanie_koniecplaylistu"));
    }
}
