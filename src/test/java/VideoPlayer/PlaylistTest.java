/*
 * Tests editing the playlist and saving playlists as files under 0:/Misc/VideoPlayer/Playlist.
 * paths() reads the playlist's paths back into an array, and each test sets its own list with
 * playlist(), which selects entry 0. A saved file is read back with a DataInputStream: an int
 * count, then one UTF string per path.
 */
package VideoPlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class PlaylistTest extends EmulatorTest {
    public static String[] paths() {
        String[] paths = new String[canvas.playlistSize];
        for (int i = 0; i < paths.length; i++) paths[i] = canvas.playlist[i].path;
        return paths;
    }

    @Test
    public void upDownWrapAndTheListIsEdited() throws Exception {
        playlist("0:/a.mp3", "0:/b.3gp", "0:/c.wav");
        // From entry 0, -1 wraps to the last entry, 2, and -2 wraps back to 0.
        key(-1);
        assertEquals(2, canvas.playlistIndex);
        key(-2);
        assertEquals(0, canvas.playlistIndex);
        // -2 selects b.3gp, which cmdRemove deletes, leaving the selection at 0.
        key(-2);
        command(canvas.cmdRemove);
        assertArrayEquals(new String[] {"0:/a.mp3", "0:/c.wav"}, paths());
        assertEquals(0, canvas.playlistIndex);

        playlist("0:/a.mp3", "0:/b.3gp", "0:/c.wav", "0:/d.amr");
        command(canvas.cmdShuffle);
        // The shuffled order is random, so it is sorted before comparing: the same four paths must
        // remain, with entry 0 selected.
        String[] shuffled = paths();
        Arrays.sort(shuffled);
        assertArrayEquals(new String[] {"0:/a.mp3", "0:/b.3gp", "0:/c.wav", "0:/d.amr"}, shuffled);
        assertEquals(0, canvas.playlistIndex);
        command(canvas.cmdClear);
        assertEquals(0, canvas.playlistSize);
        // An empty list selects -1, and -2 and -5 on it must not leave the playlist screen.
        assertEquals(-1, canvas.playlistIndex);
        key(-2);
        key(-5);
        assertEquals("playlist", canvas.screen);

        // a.mp3 exists and is the only entry; once it is removed, -5 must not start any playback.
        media("0:/a.mp3", 16000);
        playlist("0:/a.mp3");
        command(canvas.cmdRemove);
        key(-5);
        assertEquals("playlist", canvas.screen);
    }

    @Test
    public void savedPlaylistsAreListedOpenedAndDeleted() throws Exception {
        // The phone folder is new, so there is no saved playlist yet and Open shows the alert.
        command(canvas.cmdOpen);
        assertAlert("Neboli nájdené žiadne uložené súbory.");

        playlist("0:/Videos/a.3gp", "0:/Sounds/b.mp3");
        command(canvas.cmdSave);
        act(() -> midlet.fileNameField.setString("moj"));
        formCommand(midlet.saveOkCommand, midlet.saveForm);
        assertSame(canvas, midlet.display.getCurrent());
        try (DataInputStream in = new DataInputStream(new FileInputStream(phoneFile("0:/Misc/VideoPlayer/Playlist/moj")))) {
            assertEquals(2, in.readInt());
            assertEquals("0:/Videos/a.3gp", in.readUTF());
            assertEquals("0:/Sounds/b.mp3", in.readUTF());
        }

        // Saving again under the taken name moj must raise an alert and leave the first file's
        // length unchanged.
        long saved = phoneFile("0:/Misc/VideoPlayer/Playlist/moj").length();
        playlist("0:/other.wav");
        command(canvas.cmdSave);
        act(() -> midlet.fileNameField.setString("moj"));
        formCommand(midlet.saveOkCommand, midlet.saveForm);
        assertAlert("Názov už existuje.");
        assertEquals(saved, phoneFile("0:/Misc/VideoPlayer/Playlist/moj").length());

        command(canvas.cmdOpen);
        assertSame(midlet.fileList, midlet.display.getCurrent());
        assertEquals(1, midlet.fileList.size());
        assertEquals("moj", midlet.fileList.getString(0));
        // SELECT_COMMAND on the list opens the highlighted playlist with entry 0 selected.
        formCommand(List.SELECT_COMMAND, midlet.fileList);
        assertArrayEquals(new String[] {"0:/Videos/a.3gp", "0:/Sounds/b.mp3"}, paths());
        assertEquals(0, canvas.playlistIndex);

        command(canvas.cmdOpen);
        // Deleting the only saved playlist removes its file and shows the no-files alert at once.
        formCommand(midlet.deleteCommand, midlet.fileList);
        assertFalse(phoneFile("0:/Misc/VideoPlayer/Playlist/moj").exists());
        assertAlert("Neboli nájdené žiadne uložené súbory.");
    }
}
