/*
 * Exercises the file browser on a folder tree that folders() builds once: 0:/Videos with a
 * subfolder and three files of different kinds, plus an empty 0:/Empty. open() points the canvas
 * at a directory, reloads it and shows the browser screen. listed() flattens the entries into one
 * string, so a whole listing is checked by a single assertEquals. The canvas is static and shared,
 * so playlist and screen state carry from one test to the next.
 */
package VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class BrowseTest extends EmulatorTest {
    @BeforeClass
    public static void folders() throws Exception {
        phoneFile("0:/Videos/Sub").mkdirs();
        phoneFile("0:/Empty").mkdirs();
        // The build's media Manager plays 16000 bytes a second, so 160000 bytes make clip.3gp last
        // ten seconds, long enough to still be STARTED when it is played below.
        media("0:/Videos/clip.3gp", 160000);
        media("0:/Videos/notes.txt", 10);
        media("0:/Videos/song.mp3", 16000);
    }

    public static void open(String dir) throws Exception {
        // All three steps run as one event-thread step, so no key or paint falls between setting
        // the folder and loading its entries.
        act(() -> {
            canvas.currentDir = dir;
            canvas.loadFiles();
            canvas.switchScreen("subory");
        });
    }

    public static String listed() {
        String names = "";
        // The expected strings show folders and drives as kind 0, and clip.3gp, song.mp3 and
        // notes.txt as kinds 1, 2 and 3.
        for (int i = 0; i < canvas.fileCount; i++) names += canvas.fileEntries[i].path + " " + canvas.fileEntries[i].kind + ",";
        return names;
    }

    @Test
    public void browseEntersFoldersAndGoesBackUp() throws Exception {
        command(canvas.cmdAdd);
        assertEquals("subory", canvas.screen);
        assertEquals("0: 0,b: 0,3: 0,4: 0,0:/Videos 0,0:/Sounds 0,4:/Videos 0,4:/Sounds 0,", listed());
        // Four presses of -2 from the first entry reach the fifth, 0:/Videos, which -5 then opens.
        for (int i = 0; i < 4; i++) key(-2);
        key(-5);
        assertEquals("0:/Videos", canvas.currentDir);
        assertEquals("Sub 0,clip.3gp 1,notes.txt 3,song.mp3 2,", listed());
        painted(); // draws each entry with its icon and path

        // Going up from 0:/Videos lands on drive 0: with the cursor back on the Videos folder it
        // came from.
        command(canvas.cmdUp);
        assertEquals("0:", canvas.currentDir);
        assertEquals("Videos", canvas.fileEntries[canvas.fileIndex].path);
        command(canvas.cmdCancel);
        assertEquals("playlist", canvas.screen);
    }

    /**
     * Selecting a folder without files is expected to leave the parent listing shown, with the
     * cursor on that folder, and to raise an alert whose OK returns to the canvas.
     */
    public static void selectEmpty(String dir, int index, String up, String reselected) throws Exception {
        open(dir);
        act(() -> canvas.fileIndex = index);
        command(canvas.cmdSelect);
        assertEquals(up, canvas.currentDir);
        assertEquals(reselected, canvas.fileEntries[canvas.fileIndex].path);
        assertAlert("Adresár neobsahuje žiadne súbory.");
        formCommand(midlet.alertOkCommand, midlet.alert);
        assertSame(canvas, midlet.display.getCurrent());
    }

    @Test
    public void anEmptyOrMissingFolderSaysSoAndGoesUp() throws Exception {
        // 0:/Empty exists but is empty; b: is the second root entry and has no folder under the
        // phone root, so it covers the missing case.
        selectEmpty("0:", 0, "0:", "Empty");
        selectEmpty("", 1, "", "b:");
    }

    @Test
    public void addedFilesKeepTheirExtensionAndPlay() throws Exception {
        command(canvas.cmdClear);
        open("0:/Videos");
        // Index 2 is notes.txt, which adds nothing; index 1, clip.3gp, is added and returns to the
        // playlist.
        act(() -> canvas.fileIndex = 2);
        command(canvas.cmdSelect);
        assertEquals(0, canvas.playlistSize);
        act(() -> canvas.fileIndex = 1);
        command(canvas.cmdSelect);
        assertEquals("playlist", canvas.screen);
        open("0:/Videos");
        // The three commands append videos only, sounds only, then all media, never notes.txt or
        // Sub; with the clip added before, that makes five entries.
        command(canvas.cmdAddVideos);
        open("0:/Videos");
        command(canvas.cmdAddSounds);
        open("0:/Videos");
        command(canvas.cmdAddAll);

        String added = "";
        for (int i = 0; i < canvas.playlistSize; i++) added += canvas.playlist[i].path + " " + canvas.playlist[i].description + ",";
        assertEquals("0:/Videos/clip.3gp 3gp video,0:/Videos/clip.3gp 3gp video,0:/Videos/song.mp3 mp3 - zvukový súbor,"
                + "0:/Videos/clip.3gp 3gp video,0:/Videos/song.mp3 mp3 - zvukový súbor,", added);
        assertEquals(4, canvas.playlistIndex);

        // The ten-second clip is still STARTED here; cmdBack then leaves the playback screen.
        command(canvas.cmdPlay);
        assertEquals("prehravanie", canvas.screen);
        assertEquals(Player.STARTED, canvas.player.getState());
        command(canvas.cmdBack);
    }
}
