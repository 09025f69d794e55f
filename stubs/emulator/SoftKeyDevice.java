/*
 * The emulator's default device with working soft keys on a full-screen canvas, which this phone
 * has and MicroEmulator lacks: the phone offers the canvas's commands on its soft keys, where the
 * emulator sends a full-screen canvas only their key codes. Here a soft key that holds a command
 * fires it, one command on a key and the others in the emulator's "Menu" list, as on any other
 * screen. The start command passes it with "--device emulator.SoftKeyDevice".
 */
package emulator;

import javax.microedition.lcdui.Command;

import org.microemu.CommandManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEInputMethod;

public class SoftKeyDevice extends J2SEDevice {
    private final J2SEInputMethod inputMethod = new J2SEInputMethod() {
        public void buttonPressed(J2SEButton button, char keyChar) {
            Command command = button instanceof SoftButton ? ((SoftButton) button).getCommand() : null;
            if (command != null) {
                CommandManager.getInstance().commandAction(command);
            } else {
                super.buttonPressed(button, keyChar);
            }
        }
    };

    public InputMethod getInputMethod() {
        return inputMethod;
    }
}
