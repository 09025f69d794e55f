/*
 * Fires the exit command on the event thread and waits until the emulator no longer runs this
 * MIDlet.
 */
package VideoPlayer;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends EmulatorTest {
    @Test
    public void koniecEndsTheMidlet() throws Exception {
        midlet.display.callSerially(() -> canvas.commandAction(canvas.cmdExit, canvas));
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
