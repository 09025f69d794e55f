/*
 * Checks the help and about screens by their text lines, their scrolling and the colour of the
 * first painted line.
 */
package VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InfoTest extends EmulatorTest {
    /** Whether the first line of the screen has a pixel mostly of this colour (0xRRGGBB). */
    public static boolean firstLineIn(int colour) throws Exception {
        int[] pixels = painted();
        // Scans rows 2 to 13; a pixel matches when each of its three colour bytes differs from the
        // colour's by less than 0x60, so 0x3030E0 counts as 0x0000FF.
        for (int i = 2 * canvas.canvasWidth; i < 14 * canvas.canvasWidth; i++) {
            boolean like = true;
            for (int shift = 0; shift < 24; shift += 8) {
                like &= Math.abs((pixels[i] >> shift & 0xFF) - (colour >> shift & 0xFF)) < 0x60;
            }
            if (like) return true;
        }
        return false;
    }

    @Test
    public void helpAndAboutShowTheirLinesInColourAndScroll() throws Exception {
        command(canvas.cmdControl);
        assertEquals("informacie", canvas.screen);
        assertEquals("vľavo", canvas.infoLines[0].text);
        assertTrue(firstLineIn(0x0000FF));
        // Two presses of -2 are expected to reach 40 and one -1 to return to 20, steps of 20.
        key(-2);
        key(-2);
        assertEquals(40, canvas.infoScroll);
        key(-1);
        assertEquals(20, canvas.infoScroll);
        command(canvas.cmdOk);
        assertEquals("playlist", canvas.screen);

        command(canvas.cmdAbout);
        // The about screen has 26 lines and opens at the top, however far help had been scrolled.
        assertEquals(26, canvas.infoLineCount);
        assertEquals(0, canvas.infoScroll);
        assertTrue(firstLineIn(0xFF0000));
        command(canvas.cmdOk);
        assertEquals("playlist", canvas.screen);
    }
}
