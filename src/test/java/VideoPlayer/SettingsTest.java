/*
 * Walks the settings menu and its pages, checking that OK stores values both for playback and for
 * the next start, while Back drops changes. menu() selects an item of menuList and fires
 * SELECT_COMMAND the way a list selection would.
 */
package VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class SettingsTest extends EmulatorTest {
    public static void menu(int item) throws Exception {
        act(() -> midlet.menuList.setSelectedIndex(item, true));
        formCommand(List.SELECT_COMMAND, midlet.menuList);
    }

    @Test
    public void eachPageStoresItsValuesForThePlayerAndTheNextStart() throws Exception {
        command(canvas.cmdSettings);
        assertSame(midlet.menuList, midlet.display.getCurrent());
        menu(1);
        assertSame(midlet.settingsForm, midlet.display.getCurrent());
        act(() -> {
            midlet.endVideoChoice.setSelectedIndex(1, true);
            midlet.endPlaylistChoice.setSelectedIndex(1, true);
        });
        formCommand(midlet.settingsOkCommand, midlet.settingsForm);
        assertSame(midlet.menuList, midlet.display.getCurrent());
        // Page 2 reuses endVideoChoice; its index 2 comes out as poradie=2 in the stored list
        // below.
        menu(2);
        act(() -> midlet.endVideoChoice.setSelectedIndex(2, true));
        formCommand(midlet.settingsOkCommand, midlet.settingsForm);
        menu(3);
        // The colour is entered as decimal numbers: 10, 20 and 30 are 0x0A, 0x14 and 0x1E, the
        // pixel checked below.
        act(() -> {
            midlet.redField.setString("10");
            midlet.greenField.setString("20");
            midlet.blueField.setString("30");
        });
        formCommand(midlet.settingsOkCommand, midlet.settingsForm);
        // Changing page 1 and leaving with Back must not store it: prehravanie_koniecvidea stays
        // 1.
        menu(1);
        act(() -> midlet.endVideoChoice.setSelectedIndex(0, true));
        formCommand(midlet.settingsBackCommand, midlet.settingsForm);
        assertSame(midlet.menuList, midlet.display.getCurrent());
        menu(0);
        assertSame(canvas, midlet.display.getCurrent());

        media("0:/Sounds/a.mp3", 160000);
        playlist("0:/Sounds/a.mp3");
        command(canvas.cmdPlay);
        assertEquals(0x0A141E, painted()[0]);
        command(canvas.cmdBack);

        // initSettings resets the values in memory and loadSettings reads the stored ones back, so
        // the string checked is what was saved.
        midlet.initSettings();
        midlet.loadSettings();
        String stored = "";
        for (int i = 0; i < midlet.settings.length; i++) stored += midlet.settings[i].name + "=" + midlet.settings[i].value + ",";
        assertEquals("prehravanie_koniecvidea=1,prehravanie_koniecplaylistu=1,poradie=2,jazyk=1,"
                + "grafika_pozadie_r=10,grafika_pozadie_g=20,grafika_pozadie_b=30,", stored);
    }
}
