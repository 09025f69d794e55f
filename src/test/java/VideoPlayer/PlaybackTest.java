/*
 * Plays sounds and videos through the build's media Manager, whose clock runs at 16000 bytes a
 * second and which tells listeners END_OF_MEDIA when a file's time is up. mediaFiles makes two
 * 60-second files and one of a tenth of a second, so a test can wait for SHORT to end while the
 * long ones stay STARTED. play selects an index and fires cmdPlay, and settings writes the three
 * values that endOfMediaFollowsTheSettings varies. The @After step leaves the playback screen, so
 * each test starts from the playlist.
 */
package VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlaybackTest extends EmulatorTest {
    public static final String SOUND = "0:/Sounds/long.mp3";
    public static final String VIDEO = "0:/Videos/long.3gp";
    public static final String SHORT = "0:/Sounds/short.mp3";

    @BeforeClass
    public static void mediaFiles() throws Exception {
        media(SOUND, 60 * 16000);
        media(VIDEO, 60 * 16000);
        media(SHORT, 1600);
    }

    @After
    public void backToThePlaylist() throws Exception {
        // cmdBack is sent only when a test ended on the playback screen.
        if (canvas.screen.equals("prehravanie")) command(canvas.cmdBack);
    }

    public static void play(int index) throws Exception {
        act(() -> canvas.playlistIndex = index);
        command(canvas.cmdPlay);
    }

    public static void settings(String endOfMedia, String order, String endOfList) {
        midlet.setSetting("prehravanie_koniecvidea", endOfMedia);
        midlet.setSetting("poradie", order);
        midlet.setSetting("prehravanie_koniecplaylistu", endOfList);
    }

    public static double seconds() {
        // getMediaTime is in microseconds, so 20000000 becomes 20.0 seconds.
        return canvas.player.getMediaTime() / 1000000.0;
    }

    @Test
    public void playOpensSoundsAndVideosAndSaysWhenAFileCannotBeOpened() throws Exception {
        // The third path has no file, so opening it fails. The value 200 is expected as the
        // playback background, the top-left pixel 0x0000C8.
        playlist(SOUND, VIDEO, "0:/Sounds/missing.mp3");
        midlet.setSetting("grafika_pozadie_b", "200");
        // -5 on the playlist plays entry 0, the long sound, so the canvas is not in video mode.
        key(-5);
        assertEquals("prehravanie", canvas.screen);
        assertFalse(canvas.videoMode);
        assertEquals(Player.STARTED, canvas.player.getState());
        int[] pixels = painted();
        assertEquals(0x0000C8, pixels[0]);
        int middle = canvas.canvasWidth * (canvas.canvasHeight / 2);
        boolean name = false;
        // Any pixel above 0x800000 in the twelve rows round the middle, such as white text on the
        // blue background, counts as the drawn name.
        for (int i = middle - 6 * canvas.canvasWidth; i < middle + 6 * canvas.canvasWidth; i++) name |= pixels[i] > 0x800000;
        assertTrue(name);
        command(canvas.cmdBack);

        play(1);
        assertTrue(canvas.videoMode);
        assertEquals(Player.STARTED, canvas.player.getState());
        // The player answers VideoControl with itself, so canvas.videoControl is expected to be
        // that object.
        assertEquals(canvas.videoControl, canvas.player.getControl("VideoControl"));
        command(canvas.cmdBack);

        // Index 2 is the missing file: playback is refused, and the alert's OK is pressed so later
        // steps see the canvas again.
        play(2);
        assertEquals("playlist", canvas.screen);
        assertAlert("Chyba pri otváraní súboru");
        formCommand(midlet.alertOkCommand, midlet.alert);
    }

    @Test
    public void playbackKeys() throws Exception {
        playlist(SOUND, VIDEO, SOUND);
        act(() -> {
            // Fixed starting values make the level checks exact: from 30, one -1 gives 40 and two
            // -2 give 20.
            canvas.volume = 30;
            canvas.muted = false;
        });
        play(0);
        key(-1);
        assertEquals(40, canvas.volumeControl.getLevel());
        key(-2);
        key(-2);
        assertEquals(20, canvas.volumeControl.getLevel());
        // -3 from index 0 wraps back to the last entry, 2, and -4 wraps forward to 0.
        key(-3);
        assertEquals(2, canvas.playlistIndex);
        key(-4);
        assertEquals(0, canvas.playlistIndex);
        assertEquals(Player.STARTED, canvas.player.getState());
        Player before = canvas.player;
        // '2' and '1' each replace the player with a new one; '2' keeps index 0 here.
        key('2');
        assertNotSame(before, canvas.player);
        assertEquals(0, canvas.playlistIndex);
        before = canvas.player;
        key('1');
        assertNotSame(before, canvas.player);
        assertEquals(Player.STARTED, canvas.player.getState());

        // -5 pauses, which leaves the player PREFETCHED, and a second -5 starts it again.
        key(-5);
        assertFalse(canvas.isPlaying);
        assertEquals(Player.PREFETCHED, canvas.player.getState());
        key(-5);
        assertEquals(Player.STARTED, canvas.player.getState());
        key('0');
        assertTrue(canvas.volumeControl.isMuted());
        key('0');
        assertFalse(canvas.volumeControl.isMuted());

        // '#' jumps 20 seconds forward and '*' 20 back; the 0.5-second tolerance covers the clock
        // running between calls.
        double start = seconds();
        key('#');
        assertEquals(start + 20, seconds(), 0.5);
        key('*');
        assertEquals(start, seconds(), 0.5);

        // -4 moves to the next entry, wrapping over three, and cmdBack must close the media while
        // keeping that index.
        int next = (canvas.playlistIndex + 1) % 3;
        key(-4);
        command(canvas.cmdBack);
        assertEquals("playlist", canvas.screen);
        assertFalse(canvas.mediaOpen);
        assertEquals(next, canvas.playlistIndex);
    }

    @Test
    public void endOfMediaFollowsTheSettings() throws Exception {
        // With endOfMedia 0, order 0 moves to the next entry when SHORT ends, 1 to the previous (1
        // to 0), and 2 to another index, so only index > 0 is awaited.
        settings("0", "0", "0");
        playlist(SHORT, SOUND);
        play(0);
        waitFor(() -> canvas.playlistIndex == 1);
        settings("0", "1", "0");
        playlist(SOUND, SHORT, SOUND);
        play(1);
        waitFor(() -> canvas.playlistIndex == 0);
        settings("0", "2", "0");
        playlist(SHORT, SOUND, SOUND, SOUND);
        play(0);
        waitFor(() -> canvas.playlistIndex > 0);

        // From the last entry, endOfList 0 starts the list over at 0 and keeps playing, while 1
        // stops playback.
        settings("0", "0", "0");
        playlist(SOUND, SHORT);
        play(1);
        waitFor(() -> canvas.playlistIndex == 0 && canvas.isPlaying);
        settings("0", "0", "1");
        play(1);
        waitFor(() -> !canvas.isPlaying);

        // endOfMedia 2 stops on the file that ended, keeping index 1.
        settings("2", "0", "0");
        play(1);
        waitFor(() -> !canvas.isPlaying);
        assertEquals(1, canvas.playlistIndex);

        // endOfMedia 1 restarts the same player: the counting listener must see two ends while
        // canvas.player and the index stay the same.
        settings("1", "0", "0");
        play(1);
        Player repeating = canvas.player;
        int[] ends = new int[1];
        repeating.addPlayerListener((player, event, data) -> ends[0]++);
        waitFor(() -> ends[0] >= 2);
        assertSame(repeating, canvas.player);
        assertEquals(1, canvas.playlistIndex);
        // Restores the values set at the start, since settings are shared with the other tests.
        settings("0", "0", "0");
    }

    @Test
    public void seekFormMovesTheMediaTime() throws Exception {
        playlist(SOUND);
        play(0);
        // Each pair is seconds and a mode index: mode 0 goes to 30, mode 1 adds 10 to reach 40,
        // mode 2 takes 15 off to reach 25.
        String[][] seeks = {{"30", "0"}, {"10", "1"}, {"15", "2"}};
        double[] expected = {30, 40, 25};
        for (int i = 0; i < seeks.length; i++) {
            key('4');
            assertSame(midlet.seekForm, midlet.display.getCurrent());
            // Opening the form with '4' pauses the player; OK seeks and starts it again.
            assertEquals(Player.PREFETCHED, canvas.player.getState());
            String[] seek = seeks[i];
            act(() -> {
                midlet.minutesField.setString("0");
                midlet.secondsField.setString(seek[0]);
                midlet.seekModeChoice.setSelectedIndex(Integer.parseInt(seek[1]), true);
            });
            formCommand(midlet.seekOkCommand, midlet.seekForm);
            assertEquals(expected[i], seconds(), 0.5);
            assertEquals(Player.STARTED, canvas.player.getState());
        }
        // Back leaves the form without seeking: the time stays at 25 and playback resumes.
        key('4');
        formCommand(midlet.seekBackCommand, midlet.seekForm);
        assertSame(canvas, midlet.display.getCurrent());
        assertEquals(Player.STARTED, canvas.player.getState());
        assertEquals(25, seconds(), 0.5);
    }

    @Test
    public void volumeFormSetsTheLevelAndMute() throws Exception {
        playlist(SOUND);
        play(0);
        // '5' opens the volume form; gauge 7 becomes level 70 and choice 0 turns mute on.
        key('5');
        assertSame(midlet.volumeForm, midlet.display.getCurrent());
        act(() -> {
            midlet.volumeGauge.setValue(7);
            midlet.muteChoice.setSelectedIndex(0, true);
        });
        formCommand(midlet.volumeOkCommand, midlet.volumeForm);
        assertEquals(70, canvas.volumeControl.getLevel());
        assertTrue(canvas.volumeControl.isMuted());
        assertEquals(Player.STARTED, canvas.player.getState());

        // After -5 has paused, Back from the form is expected to leave the player paused.
        key(-5);
        key('5');
        formCommand(midlet.volumeBackCommand, midlet.volumeForm);
        assertSame(canvas, midlet.display.getCurrent());
        assertEquals(Player.PREFETCHED, canvas.player.getState());
    }

    @Test
    public void snapshotOfAPlayingVideo() throws Exception {
        java.io.File pictures = phoneFile("0:/Misc/VideoPlayer/Pictures");
        playlist(SOUND, VIDEO);
        play(0);
        // '3' on the sound saves no picture; after -4 moves to the video, the snapshot is saved as
        // long_ with an 8-digit and a 6-digit stamp, a non-empty JPEG.
        key('3');
        assertEquals(0, pictures.list().length);
        key(-4);
        key('3');
        String[] taken = pictures.list();
        assertEquals(1, taken.length);
        assertTrue(taken[0], taken[0].matches("long_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(new java.io.File(pictures, taken[0]).length() > 0);
        assertEquals(Player.STARTED, canvas.player.getState());
    }
}
