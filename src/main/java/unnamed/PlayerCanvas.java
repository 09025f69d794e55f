/*
 * Implements a full-screen MIDP canvas for a media player: a playlist of up to 500 files, a file
 * browser that fills it, and playback through MMAPI players, with video drawn directly on this
 * canvas. The String field screen selects one of four views, and paint, keyPressed and clampScroll
 * all branch on it. The constructor leaves screen null, so switchScreen must run before the canvas
 * is first shown. switchScreen also rebuilds the command set, starts or stops the SleepLoop ticker
 * thread and switches the backlight through the Siemens API. openMedia decides whether to set up
 * video by looking up the file's extension in the format table. When a file ends, the next step is
 * chosen by integer settings read by name through getSettingInt.
 */
package unnamed;

import VideoPlayer.MainCl;

import com.siemens.mp.game.Light;
import com.siemens.mp.io.File;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

public final class PlayerCanvas extends Canvas implements CommandListener, PlayerListener {

    public MainCl mainMidlet;
    public Display display;
    public int canvasWidth;
    public int canvasHeight;
    public VideoControl videoControl;
    public VolumeControl volumeControl;
    public Player player;
    /**
     * Fixed-capacity array created in the constructor with 500 slots; only indexes below
     * playlistSize hold live entries, and every add path checks playlistSize against
     * playlist.length before writing.
     */
    public FileEntry[] playlist;
    public int playlistSize = 0;
    /**
     * Index of the highlighted entry, -1 when nothing is selected; cmdPlay only acts when it lies
     * in 0..playlistSize-1.
     */
    public int playlistIndex = -1;
    /**
     * Each playlist row draws two text lines, at offsets 2 and 14 inside the row, so the row must
     * stay tall enough for both.
     */
    public int playlistRowHeight = 26;
    /**
     * Pixel offset subtracted from every row's y in paint; clampScroll recomputes it from the
     * selection.
     */
    public int playlistScroll = 0;
    public int playlistTopPad = 0;

    /**
     * These Command fields are replaced with new instances on every switchScreen call, and
     * commandAction matches by reference, so internal calls must pass the current field value.
     */
    public Command cmdAdd;
    public Command cmdPlay;
    public Command cmdResumeVideo;
    public Command cmdRemove;
    public Command cmdClear;
    public Command cmdShuffle;
    public Command cmdSettings;
    public Command cmdOpen;
    public Command cmdSave;
    public Command cmdAbout;
    public Command cmdControl;

    public Command cmdBack;
    public Command cmdVolume;
    public Command cmdSeek;

    public Command cmdSelect;
    public Command cmdAddVideos;
    public Command cmdAddSounds;
    public Command cmdAddAll;
    public Command cmdUp;
    public Command cmdCancel;

    public Command cmdExit;
    public Command cmdOk;

    /**
     * Lines for the "informacie" view, filled by showAbout or showHelp; each Range carries its
     * text and an RGB colour that paint applies.
     */
    public Range[] infoLines;
    public int infoLineCount;
    public int infoLineHeight;
    /**
     * Vertical pixel offset of the info text, changed in steps of 20 by keyPressed and never below
     * 0.
     */
    public int infoScroll;

    /**
     * Stays null until the first loadFiles, which cmdAdd triggers lazily, so later visits to the
     * browser reopen the last directory.
     */
    public PathEntry[] fileEntries;
    /**
     * "" stands for the fixed root list built in loadFiles; otherwise it is a path without a
     * trailing slash, because loadFiles and cmdSelect add the "/" themselves.
     */
    public String currentDir = "";
    public int fileRowHeight;
    public int fileIndex;
    public int fileCount;
    public int fileScroll;
    public int fileTopPad = 0;

    /**
     * Holds one of "playlist", "prehravanie", "subory" or "informacie" once switchScreen has run.
     */
    public String screen;
    /**
     * openMedia sets this even when opening fails, so that closePlayer's guard lets the partly
     * built player be released.
     */
    public boolean mediaOpen = false;
    public boolean videoMode;
    /**
     * The playback state the user expects; pausePlayback(true) stops the player without clearing
     * it, so later code can tell whether to resume.
     */
    public boolean isPlaying = false;
    /**
     * Index of the entry whose media was last opened; the playlist view moves playlistIndex
     * freely, and cmdBack and cmdResumeVideo copy this value back.
     */
    public int savedIndex = -1;
    /**
     * In microseconds, as MMAPI reports it; seekTo uses it as the upper bound.
     */
    public long mediaDuration;
    
	 public boolean muted = false;
	 /**
	  * Kept in 0..100 in steps of 10 by keyPressed; the constructor overrides this initial value
	  * with 30.
	  */
	 public int volume = 10;
	 
    /**
     * Created fresh each time the "prehravanie" view opens and told to stop through its stopped
     * field when the playlist view opens.
     */
    public SleepLoop ticker;
    public Thread tickerThread;
    
    /**
     * Indexed by PathEntry.kind when the browser paints its icons.
     */
    public Image[] icons;
    
    public Setting[] settings;
    /**
     * Lookup table matched by exact extension text, so the comparison is case-sensitive.
     */
    public FileType[] formats;

    /**
     * Paint draws infoLineCount lines 12 px apart.
     */
    public final void showAbout() {
        // Each call allocates a new array, so the previous text is dropped; infoLineCount must
        // match the number of filled slots because paint reads that many.
        infoLines = new Range[26];
        infoLineCount = infoLines.length;
        infoLines[0] = new Range("VideoPlayer", 255, 0, 0);
        infoLines[1] = new Range("  verzia 1.3", 255, 0, 0);
        infoLines[2] = new Range("", 0, 0, 0);

        infoLines[3] = new Range("Copyright (c) 2005-2006", 0, 0, 255);
        infoLines[4] = new Range("Jan Novak", 0, 0, 255);

        infoLines[5] = new Range("e-mail/MSN:", 0, 0, 0);
        infoLines[6] = new Range("  author@mail.example", 100, 100, 100);

        infoLines[7] = new Range("ICQ:", 0, 0, 0);
        infoLines[8] = new Range("  123456789", 100, 100, 100);

        infoLines[9] = new Range("www:", 0, 0, 0);
        infoLines[10] = new Range("  videoplayer.example", 100, 100, 100);
        infoLines[11] = new Range("", 0, 0, 0);

        infoLines[12] = new Range("Autor programu", 255, 0, 0);
        infoLines[13] = new Range("nie je zodpovedný", 255, 0, 0);
        infoLines[14] = new Range("za akékoľvek škody", 255, 0, 0);
        infoLines[15] = new Range("spôsobené používaním", 255, 0, 0);
        infoLines[16] = new Range("programu.", 255, 0, 0);
        infoLines[17] = new Range("Podmienky používania:", 255, 0, 0);
        infoLines[18] = new Range("http://videoplayer.example", 255, 0, 0);
        infoLines[19] = new Range("/podmienky", 255, 0, 0);
        infoLines[20] = new Range("", 0, 0, 0);

        infoLines[21] = new Range("Viac informácií", 0, 0, 0);
        infoLines[22] = new Range("a nové verzie:", 0, 0, 0);
        infoLines[23] = new Range("http://videoplayer.example", 0, 0, 0);
        infoLines[24] = new Range("/java/video_player", 0, 0, 0);
        infoLines[25] = new Range("", 0, 0, 0);

        // keyPressed multiplies this by infoLineCount to decide whether text remains below the
        // screen.
        infoLineHeight = 12;
        infoScroll = 0;
    }

    public final void showHelp() {
        // Lines alternate a blue key label with its black action text; infoScroll returns to 0 so
        // the text starts at its first line.
        infoLines = new Range[25];
        infoLineCount = infoLines.length;
        infoLines[0] = new Range("vľavo", 0, 0, 255);
        infoLines[1] = new Range("- predchádzajúci súbor", 0, 0, 0);
        infoLines[2] = new Range("vpravo", 0, 0, 255);
        infoLines[3] = new Range("- ďalší súbor", 0, 0, 0);
        infoLines[4] = new Range("hore", 0, 0, 255);
        infoLines[5] = new Range("- zvýšiť hlasitosť", 0, 0, 0);
        infoLines[6] = new Range("dole", 0, 0, 255);
        infoLines[7] = new Range("- znížiť hlasitosť", 0, 0, 0);
        infoLines[8] = new Range("1", 0, 0, 255);
        infoLines[9] = new Range("- náhodný súbor", 0, 0, 0);
        infoLines[10] = new Range("2", 0, 0, 255);
        infoLines[11] = new Range("- znovu otvoriť", 0, 0, 0);
        infoLines[12] = new Range("3", 0, 0, 255);
        infoLines[13] = new Range("- obrázok", 0, 0, 0);
        infoLines[14] = new Range("4", 0, 0, 255);
        infoLines[15] = new Range("- prejsť na...", 0, 0, 0);
        infoLines[16] = new Range("5", 0, 0, 255);
        infoLines[17] = new Range("- hlasitosť...", 0, 0, 0);
        infoLines[18] = new Range("0", 0, 0, 255);
        infoLines[19] = new Range("- zapnúť/vypnúť zvuk", 0, 0, 0);
        infoLines[20] = new Range("*", 0, 0, 255);
        infoLines[21] = new Range("- o 20 sekúnd dozadu", 0, 0, 0);
        infoLines[22] = new Range("#", 0, 0, 255);
        infoLines[23] = new Range("- o 20 sekúnd dopredu", 0, 0, 0);
        infoLines[24] = new Range("", 0, 0, 0);

        infoLineHeight = 12;
        infoScroll = 0;
    }

    /**
     * True for a dot anywhere, including a leading or trailing one.
     */
    public final boolean hasDot (String input) {
        return input.indexOf('.') >= 0;
    }
    
    public final void initFormats() {
		formats = new FileType[9];
		
		// The boolean is the video flag that openMedia receives through findFormat and uses to
		// decide whether to create a VideoControl.
		formats[0] = new FileType("3gp", "3gp video", true);
		formats[1] = new FileType("mp4", "mp4 video", true);
		formats[2] = new FileType("wav", "wav - zvukový súbor", false);
		formats[3] = new FileType("amr", "amr - zvukový súbor", false);
		formats[4] = new FileType("mid", "mid - zvukový súbor", false);
		formats[5] = new FileType("mp3", "mp3 - zvukový súbor", false);
		formats[6] = new FileType("mmf", "mmf - zvukový súbor", false);
		formats[7] = new FileType("srt", "srt - zvukový súbor", false);
		formats[8] = new FileType("imy", "imy - zvukový súbor", false);
    }
    
    /**
     * Returns the description of the matching format, or "" when the extension is not listed.
     */
    public final String getFormatDescription(String extension) {
		String result = "";
		// Calls findFormat twice, once to test for a match and once to read the description.
		if (findFormat(extension) != null) result = findFormat(extension).description;
		return result;
    }
    
    /**
     * Linear scan returning the first entry whose name equals the extension, or null when none
     * does.
     */
    public final FileType findFormat (String extension) {
		FileType result = null;
		for(int i = 0; i < formats.length; i++) if (formats[i].name.equals(extension)) {
			result = formats[i];
			break;
		}
		return result;
    }

    /**
     * Fills fileEntries for currentDir and resets the selection and scroll. When the directory
     * yields nothing, fileEntries keeps the previous listing and the browser steps up one level
     * instead.
     */
    public final void loadFiles() {
        boolean listEmpty = false;

        String list[] = null;

        // The root is a fixed list of drives and folders rather than a file system query, so it is
        // never empty.
        if (currentDir.equals(""))
            list = new String[] {"0:", "b:", "3:", "4:", "0:/Videos", "0:/Sounds", "4:/Videos", "4:/Sounds"};
        else
        {
            try
            {
                // File.list throwing, returning null and returning an empty array are all handled
                // the same way below: the directory is treated as empty.
                list = File.list(currentDir + "/", true);
            }
            catch (Exception e)
            {
                listEmpty = true;
            }
        }

        if (list == null) listEmpty = true;
        else if (list.length == 0) listEmpty = true;

        if (!listEmpty)
        {
            fileEntries = new PathEntry[list.length];
            for (int i = 0; i < list.length; i++)
                fileEntries[i] = new PathEntry(list[i], currentDir, this);
            fileRowHeight = 16;
            fileIndex = 0;
            fileCount = fileEntries.length;
            fileScroll = 0;
        }

        if (listEmpty)
        {
            // The cmdUp branch calls loadFiles on the parent, so a chain of empty directories is
            // climbed one level per call. It ends at the root, where the cmdUp guard on "" stops
            // it and the fixed list is never empty.
            commandAction(cmdUp, this);
            mainMidlet.showAlert("Adresár neobsahuje žiadne súbory.", this);
        }
    }

    /**
     * Builds the canvas state but does not set screen; the caller has to call switchScreen before
     * this canvas is displayed.
     */
    public PlayerCanvas(MainCl mainMidlet, Display display, Setting[] settings) {

        this.mainMidlet = mainMidlet;
        this.display = display;
        this.settings = settings;

        // Full-screen mode is set before getWidth and getHeight are read, so the stored size
        // covers the whole display.
        setFullScreenMode(true);

        canvasWidth = getWidth();
        canvasHeight = getHeight();

        playlist = new FileEntry[500];
        playlistSize = 0;
        volume = 30;
        
        icons = new Image[4];
        for (int i = 0; i < icons.length; i++) {
				// Loads resources "/0.png" to "/3.png"; a failed load leaves that slot null.
				try { icons[i] = Image.createImage("/" + i + ".png"); } catch (IOException e) {}
			}
			
		  initFormats();
    }

    /**
     * Each view paints its own background, so only the branch for the current screen draws
     * anything.
     */
    public final void paint(Graphics g) {

        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        if (screen.equals("playlist")) {

            g.setColor(255, 255, 255);
            g.fillRect(0, 0, canvasWidth, canvasHeight);

            if (playlistSize != 0) {
                for (int i = 0; i < playlistSize; i++) {

                    // Row y is index * row height - scroll; with scroll 0, entry 3 starts at 78,
                    // its name at 80 and its description at 92.
                    if (i == playlistIndex) {
                        g.setColor(200, 255, 200);
                        g.fillRect(0, i * playlistRowHeight - playlistScroll, canvasWidth - 1, playlistRowHeight);
                        g.setColor(0, 0, 0);
                        g.drawRect(0, i * playlistRowHeight - playlistScroll, canvasWidth - 1, playlistRowHeight);
                    }

                    // Kind 1 is drawn red and kind 2 green, the same colours the browser uses for
                    // those kinds.
                    if (playlist[i].kind == 1) g.setColor(255, 0, 0);
                    else if (playlist[i].kind == 2) g.setColor(0, 150, 0);
                    else g.setColor(0, 0, 0);

                    g.drawString(playlist[i].fileName, 2, i * playlistRowHeight - playlistScroll + 2, Graphics.LEFT | Graphics.TOP);
                    g.drawString(playlist[i].description, 2, i * playlistRowHeight - playlistScroll + 14, Graphics.LEFT | Graphics.TOP);
                }
            }
            else {
                g.setColor(0, 0, 0);
                g.drawString("Playlist neobsahuje\nžiadne súbory.\nPoužite možnosť\nPRIDAŤ pre pridanie\nsúborov do playlistu.", 2, 2, Graphics.LEFT | Graphics.TOP);
            }
        }

        if (screen.equals("prehravanie")) {

            // The background colour comes from three integer settings. For video nothing more is
            // drawn here because the VideoControl paints the picture over the canvas.
            g.setColor(getSettingInt("grafika_pozadie_r"), getSettingInt("grafika_pozadie_g"), getSettingInt("grafika_pozadie_b"));
            g.fillRect(0, 0, canvasWidth, canvasHeight);
		      g.fillRect(0, canvasHeight - 12, canvasWidth, 12);

            if (!videoMode) {
                g.setColor(0, 0, 0);
                // For audio, a black band 16 px high across the vertical centre shows the current
                // entry's file name.
                g.fillRect(0, canvasHeight / 2 - 8, canvasWidth, 16);
                g.setColor(255, 255, 255);
                g.drawString(playlist[playlistIndex].fileName, canvasWidth / 2, canvasHeight/ 2 - 6, Graphics.HCENTER | Graphics.TOP);
            }
        }

        if (screen.equals("subory")) {

            g.setColor(255, 255, 255);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.setColor(0, 0, 0);

            for (int i = 0; i < fileEntries.length; i++) {
                if (i == fileIndex) {
                    g.setColor(200, 255, 200);
                    g.fillRect(0, i * fileRowHeight - fileScroll, canvasWidth - 1, fileRowHeight);
                    g.setColor(0, 0, 0);
                    g.drawRect(0, i * fileRowHeight - fileScroll, canvasWidth - 1, fileRowHeight);
                }
                
                // Icon at x 2 and text at x 15; kind 0, the kind cmdSelect treats as a directory,
                // is drawn blue, kinds 1 and 2 red and green, and anything else grey.
                g.drawImage(icons[fileEntries[i].kind], 2, i * fileRowHeight - fileScroll + 2, Graphics.LEFT | Graphics.TOP);
                
                if (fileEntries[i].kind == 0) g.setColor(0, 0, 255);
                else if (fileEntries[i].kind == 1) g.setColor(255, 0, 0);
                else if (fileEntries[i].kind == 2) g.setColor(0, 150, 0);
                else g.setColor(150, 150, 150);
                g.drawString(fileEntries[i].path, 15, i * fileRowHeight - fileScroll + 3, Graphics.LEFT | Graphics.TOP);
            }

            // Bottom 14 px bar shows currentDir, right-aligned 20 px from the right edge.
            g.setColor(0xA8D6F4);
            g.fillRect(0, canvasHeight - 14, canvasWidth, 14);
            g.setColor(0, 0, 0);
            g.drawString(currentDir, canvasWidth - 20, canvasHeight - 12, Graphics.RIGHT | Graphics.TOP);
        }

        if (screen.equals("informacie")) {

            g.setColor(255, 255, 255);
            g.fillRect(0, 0, canvasWidth, canvasHeight);

            for (int i = 0; i < infoLineCount; i++) {
                g.setColor(infoLines[i].red, infoLines[i].green, infoLines[i].blue);
                // Line i is drawn at i * infoLineHeight + 2 - infoScroll, so with height 12 and
                // scroll 20 the third line (i = 2) lands at y 6.
                g.drawString(infoLines[i].text, 2, i * infoLineHeight + 2 - infoScroll, Graphics.LEFT | Graphics.TOP);
            }
        }

    }

    public final void playerUpdate(Player player, String event, Object eventData) {
        // Only END_OF_MEDIA is acted on; other player events are ignored.
        if (event.equals(PlayerListener.END_OF_MEDIA)) onEndOfMedia();
    }

    /**
     * "prehravanie_koniecvidea" selects the action: 0 moves by "poradie" (0 next, 1 previous, 2
     * random) and opens the new entry, 1 rewinds and plays again, 2 pauses, and 3 pauses and
     * rewinds.
     */
    public final void onEndOfMedia() {

        if (getSettingInt("prehravanie_koniecvidea")== 0) {

            if (getSettingInt("poradie")== 0) playlistIndex += 1;
            if (getSettingInt("poradie")== 1) playlistIndex -= 1;
            if (getSettingInt("poradie")== 2) playlistIndex = new Random().nextInt(playlistSize);

            // ensureIndexInRange returns true after handing an out-of-range index to
            // onPlaylistEnd, so this open only runs for an index that is still valid.
            if (!ensureIndexInRange()) openMedia(playlist[playlistIndex].path, findFormat(playlist[playlistIndex].extension).isVideo);
        }

        if (getSettingInt("prehravanie_koniecvidea")== 1) {
            seekTo(0);
            resumePlayback();
        }

        if (getSettingInt("prehravanie_koniecvidea")== 2) pausePlayback(false);

        if (getSettingInt("prehravanie_koniecvidea")== 3) {
            pausePlayback(false);
            seekTo(0);
        }
    }

    /**
     * Returns true when the index lies outside the playlist; for example, with size 5 and index 5
     * it calls onPlaylistEnd before returning.
     */
    public final boolean ensureIndexInRange() {
        if (playlistIndex < 0 || playlistIndex > playlistSize - 1) {
            onPlaylistEnd();
            return true;
        }

        return false;
    }

    /**
     * With "prehravanie_koniecplaylistu" 0 the index wraps: -1 becomes the last entry and
     * playlistSize becomes 0, then playback starts. With 1 the player pauses and the index keeps
     * its out-of-range value until cmdBack or cmdResumeVideo restores savedIndex.
     */
    public final void onPlaylistEnd() {

        if (getSettingInt("prehravanie_koniecplaylistu")== 0) {

            if (playlistIndex < 0) playlistIndex = playlistSize - 1;
            if (playlistIndex > playlistSize - 1)playlistIndex = 0;
            openMedia(playlist[playlistIndex].path, findFormat(playlist[playlistIndex].extension).isVideo);
        }

        if (getSettingInt("prehravanie_koniecplaylistu")== 1) pausePlayback(false);
    }

    /**
     * The checks are separate ifs, not an else chain; each compares by reference against the
     * Command instances that switchScreen created most recently.
     */
    public final void commandAction(Command c, Displayable d) {

        if (c == cmdExit) mainMidlet.exitApp();
        if (c == cmdAdd) {
            // Listing happens only on the first visit; later visits show the directory left open
            // last time.
            if (fileEntries == null) loadFiles();
            switchScreen("subory");
        }

        if (c == cmdPlay) {
            if (playlistIndex > -1 && playlistIndex < playlistSize) {
                switchScreen("prehravanie");
                // savedIndex is set before opening so that cmdBack can restore the selection even
                // if openMedia fails before its own assignment.
                savedIndex = playlistIndex;
                openMedia(playlist[playlistIndex].path, findFormat(playlist[playlistIndex].extension).isVideo);
            }
        }
        if (c == cmdResumeVideo) {
           if (mediaOpen) {
                switchScreen("prehravanie");
					   try
					   {
				         // The player is restarted only if it was playing when the user left, so a
				         // paused file stays paused.
				         if (isPlaying) player.start();
					   }
					   catch (Exception e)
					   {
						   System.out.print("Chyba:\n" + e + "\n");
					   }
					   playlistIndex = savedIndex;
					}
        }

        if (c == cmdRemove && playlistSize > 0) {
            // Shifts the entries after the selection one slot left and moves the selection to the
            // previous entry, floored at 0; with size 4 and index 2, entry 3 moves to slot 2, the
            // size becomes 3 and the index 1.
            for (int i = playlistIndex; i < playlistSize - 1; i++) playlist[i] = playlist[i + 1];
            playlistSize--;
            playlistIndex--;
            if (playlistIndex < 0) playlistIndex = 0;
            repaint();
        }

        if (c == cmdClear) {
            for (int i = 0; i < playlistSize; i++) playlist[i] = null;
            playlistSize = 0;
            playlistIndex = -1;
            repaint();
        }
        
		  if (c == cmdShuffle) {

			Random random = new Random();
			// Performs playlistSize * 4 swaps of two random slots, which may be the same slot;
			// with an empty playlist the loop runs zero times, so nextInt is never called with 0.
			for (int i = 0; i < playlistSize * 4; i++) {
			    int index1 = random.nextInt(playlistSize);
			    int index2 = random.nextInt(playlistSize);
			    FileEntry tmp = playlist[index1];
			    
			    playlist[index1] = playlist[index2];
			    playlist[index2] = tmp;
			}

			playlistIndex = 0;
			repaint();
		  }


        if (c == cmdSettings) {
            // The settings menu is built once and reused on later visits.
            if (mainMidlet.menuList == null) mainMidlet.createMenu();
            display.setCurrent(mainMidlet.menuList);
        }

        if (c == cmdBack)
        {
            closePlayer();
				pausePlayback(true);
            switchScreen("playlist");
            playlistIndex = savedIndex;
        }

        // At the root a directory's fileName becomes the whole currentDir, so selecting "0:" makes
        // currentDir "0:"; deeper entries are appended after a "/". Files of kind 3 are ignored,
        // and other files are appended with their full path and selected if capacity remains.
        if (c == cmdSelect)
        {
            if (fileEntries[fileIndex].kind == 0)
            {
                if (currentDir.equals("")) currentDir = fileEntries[fileIndex].fileName;
                else currentDir += "/" + fileEntries[fileIndex].fileName;

                loadFiles();
                switchScreen("subory");
            }
            else if (fileEntries[fileIndex].kind != 3 && playlistSize < playlist.length)
            {
                playlist[playlistSize] = new FileEntry(currentDir + "/" + fileEntries[fileIndex].path, this);
                playlistSize++;
                playlistIndex = playlistSize-1;
                playlistScroll = 0;
                switchScreen("playlist");
            }
        }

        // Kind 1 entries only; once the playlist is full, further matches are skipped silently.
        // With an empty playlist and no matches, the selection ends at -1.
        if (c == cmdAddVideos) {
            for (int i = 0; i < fileCount; i++) {
                if (fileEntries[i].kind == 1 && playlistSize < playlist.length) {
                    playlist[playlistSize] = new FileEntry(currentDir + "/" + fileEntries[i].path, this);
                    playlistSize++;
                }
            }

            playlistIndex = playlistSize - 1;
            playlistScroll = 0;
            switchScreen("playlist");
        }

        // Same as cmdAddVideos but for kind 2 entries.
        if (c ==  cmdAddSounds) {
            for (int i = 0; i < fileCount; i++) {
                if (fileEntries[i].kind == 2 && playlistSize < playlist.length) {
                    playlist[playlistSize] = new FileEntry(currentDir + "/" + fileEntries[i].path, this);
                    playlistSize++;
                }
            }

            playlistIndex = playlistSize - 1;
            playlistScroll = 0;
            switchScreen("playlist");
        }

        // Adds kinds 1 and 2 in listing order, up to the playlist capacity.
        if (c ==  cmdAddAll) {

            for (int i = 0; i < fileCount; i++) {

                if (((fileEntries[i].kind == 1) || (fileEntries[i].kind == 2)) && playlistSize < playlist.length) {
                    playlist[playlistSize] = new FileEntry(currentDir + "/" + fileEntries[i].path, this);
                    playlistSize++;
                }
            }

            playlistIndex = playlistSize - 1;
            playlistScroll = 0;
            switchScreen("playlist");
        }

        // Strips the last path component and keeps it in leftDir so that the directory just left
        // can be reselected. "0:/Videos/clips" becomes "0:/Videos" with "clips" selected. "0:"
        // becomes "", which shows the drive list again with "0:" selected.
        if (c ==  cmdUp && !currentDir.equals("")) {

            StringBuffer input = new StringBuffer(currentDir.length());
            input.append(currentDir);

            // The last character is moved unconditionally, so a name ending just before the cut is
            // never mistaken for the separator; the loop then moves characters until a '/' or the
            // start of the string is reached.
            String leftDir = "" + input.charAt(input.length() - 1);
            input.deleteCharAt(input.length() - 1);

            while (true)
            {
                if (input.charAt(input.length() - 1) == '/') break;
                leftDir = input.charAt(input.length() - 1) + leftDir;
                input.deleteCharAt(input.length() - 1);
                if (input.length() == 0) break;
            }

            // Drops the '/' that separated the parent from leftDir; when the loop ran to the
            // start, nothing is left to drop.
            if (input.length() > 0) input.deleteCharAt(input.length() - 1);
            currentDir = input.toString();

            loadFiles();

            // If no entry has that name, fileIndex stays at the 0 that loadFiles set.
            for (int j = 0; j < fileEntries.length; j++)
            {
                if (fileEntries[j].fileName.equals(leftDir))
                {
                    fileIndex = j;
                    break;
                }
            }

            switchScreen("subory");
        }

        if (c ==  cmdCancel) {
            switchScreen("playlist");
        }

        if (c == cmdOpen) {
            mainMidlet.showFileList();
        }

        if (c == cmdSave) {
            mainMidlet.createSaveForm();
            display.setCurrent(mainMidlet.saveForm);
        }

        if (c == cmdOk) {
            switchScreen("playlist");
        }

        if (c ==  cmdControl) {
            showHelp();
            switchScreen("informacie");
        }

        if (c == cmdAbout) {
            showAbout();
            switchScreen("informacie");
        }

        if (c == cmdSeek)
        {
			   // Stops the player but keeps isPlaying, so the seek form can later resume only what
			   // was playing.
			   pausePlayback(true);
				 
            if (mainMidlet.seekForm == null) mainMidlet.createSeekForm();
            display.setCurrent(mainMidlet.seekForm);
        }
        
        if (c == cmdVolume) {
			// Same pause-without-state-change as for seeking, before the volume form takes the
			// display.
			pausePlayback(true);
            mainMidlet.showVolumeForm();
        }
    }

    /**
     * Each view's branch returns, so a key press is never handled by more than one view.
     */
    public final void keyPressed(int code) {
    	
        if (screen.equals("playlist")) {

            if (code == -59 || code == -1) {
                playlistIndex -= 1;
                if (playlistIndex < 0) playlistIndex = playlistSize - 1;
            }

            if (code == -60 || code == -2) {
                playlistIndex += 1;
                if (playlistIndex > playlistSize - 1) playlistIndex = 0;
            }

            // The third code pair acts as a confirm key and plays the highlighted entry.
            if (code == -26 || code == -5) commandAction(cmdPlay, this);

            clampScroll();
            repaint();

            return;
        }

        if (screen.equals("subory")) {

            if (code == -59 || code == -1) {
                fileIndex -= 1;
                if (fileIndex < 0) fileIndex = fileCount - 1;
            }

            if (code == -60 || code == -2) {
                fileIndex += 1;
                if (fileIndex > fileCount - 1) fileIndex = 0;
            }

            if (code == -26 || code == -5) commandAction(cmdSelect, this);

            clampScroll();
            repaint();

            return;
        }

        if (screen.equals("informacie")) {

            if (code == -59 || code == -1) {
                infoScroll -= 20;
                if (infoScroll < 0) infoScroll = 0;
            }

            if (code == -60 || code == -2) {
                // Scrolls only while text remains below the screen; 25 lines at 12 px on a 160 px
                // screen let the offset grow 0, 20, ... 140, where 300 - 140 no longer exceeds
                // 160.
                if (infoLineCount*infoLineHeight - infoScroll > canvasHeight) infoScroll += 20;
            }

            clampScroll();
            repaint();

            return;
        }

        if (screen.equals("prehravanie")) {

            // These codes change volume in the "prehravanie" view and move the selection in the
            // list views.
            if (code == -59 || code == - 1) {
                volume += 10;
                if (volume > 100) volume = 100;
                applyVolume();
            }

            if (code == -60 || code == - 2) {
                volume -= 10;
                if (volume < 0) volume = 0;
                applyVolume();
            }

            // Previous and next both wrap around the playlist and reopen media immediately.
            if (code == -61 || code == - 3) {
                playlistIndex  -= 1;
                if (playlistIndex< 0) playlistIndex= playlistSize - 1;
                
                openMedia(playlist[playlistIndex].path, findFormat(playlist[playlistIndex].extension).isVideo);
            }

            if (code == -62 || code == - 4) {
                playlistIndex += 1;
                if (playlistIndex > playlistSize - 1) playlistIndex = 0;
                
                openMedia(playlist[playlistIndex].path, findFormat(playlist[playlistIndex].extension).isVideo);
            }

            // Digit keys are matched by their character codes, which is how MIDP reports the
            // number keys.
            if (code == '1') {
                playlistIndex = new Random().nextInt(playlistSize);
                openMedia(playlist[playlistIndex].path, findFormat(playlist[playlistIndex].extension).isVideo);
            }

            if (code == '2') {
                openMedia(playlist[playlistIndex].path, findFormat(playlist[playlistIndex].extension).isVideo);
            }

            if (code == -26 || code == - 5) {
                // Toggles between pause and play based on isPlaying, not on the player's own
                // state.
                if (isPlaying) pausePlayback(false); 
                else resumePlayback();
            }

            if (code == '0') {
                muted = !muted;
                applyVolume();
            }

            if (code == '3') {
                if (videoMode) saveSnapshot();
            }

            if (code == '4') commandAction(cmdSeek, this);
            if (code == '5') commandAction(cmdVolume, this);

            if (code == '*') {
                pausePlayback(false);
                // Media time is in microseconds, so 20000000 is 20 seconds; pausing with false and
                // then resuming sets isPlaying true, so these keys leave the file playing even if
                // it was paused.
                seekTo(player.getMediaTime() - 20000000);
                resumePlayback();
            }

            if (code == '#') {
                pausePlayback(false);
                seekTo(player.getMediaTime() + 20000000);
                resumePlayback();
            }
        }
    }

    /**
     * volumeControl only exists after openMedia, so this must not run before a file has been
     * opened; both mute and level are reapplied on every call.
     */
    public final void applyVolume() {
		volumeControl.setMute(muted);
		volumeControl.setLevel(volume);
	 }

    /**
     * Keeps the selected row visible with margins: the row above it stays on screen, and below it
     * two more rows in the browser or one more in the playlist. Selecting index 0 resets the
     * offset to 0.
     */
    public final void clampScroll() {

        if (screen.equals("subory")) {

            if (fileIndex == 0) {
                fileScroll = 0;
            }
            else {
                if (fileIndex * fileRowHeight - fileRowHeight + fileTopPad - fileScroll < 0) fileScroll = fileIndex * fileRowHeight - fileRowHeight + fileTopPad;
            }

            // With 16 px rows on a 160 px screen, fileIndex 8 gives 128 + 48 = 176 > 160, so the
            // offset becomes 16 and rows 8 to 10 end exactly at the bottom.
            if (fileIndex * fileRowHeight + fileRowHeight * 3 + fileTopPad - fileScroll > canvasHeight) fileScroll = fileIndex * fileRowHeight + fileRowHeight * 3 + fileTopPad - canvasHeight;
        }

        if (screen.equals("playlist")) {

            if (playlistIndex == 0) {
                playlistScroll = 0;
            }
            else {
                if (playlistIndex * playlistRowHeight -  playlistRowHeight + playlistTopPad - playlistScroll < 0) playlistScroll = playlistIndex * playlistRowHeight -  playlistRowHeight + playlistTopPad;
            }

            // With 26 px rows on a 160 px screen, playlistIndex 5 gives 130 + 52 = 182 > 160, so
            // the offset becomes 22 and row 6 ends at y 160.
            if (playlistIndex * playlistRowHeight + playlistRowHeight * 2 + playlistTopPad - playlistScroll > canvasHeight) playlistScroll = playlistIndex * playlistRowHeight + playlistRowHeight * 2 + playlistTopPad - canvasHeight;
        }
    }

    public final void keyReleased(int code) {

    }

    /**
     * Removes every command first, then creates new ones for the target view; commandAction
     * therefore only ever sees the commands of the current view from the user.
     */
    public final void switchScreen(String newScreen) {

        // ODSTRANENIE PRIKAZOV:
        removeCommand(cmdAdd);
        removeCommand(cmdPlay);
        removeCommand(cmdResumeVideo);
        removeCommand(cmdRemove);
        removeCommand(cmdClear);
        removeCommand(cmdShuffle);
        removeCommand(cmdSettings);
        removeCommand(cmdOpen);
        removeCommand(cmdSave);
        removeCommand(cmdAbout);
        removeCommand(cmdControl);

        removeCommand(cmdBack);
        removeCommand(cmdVolume);
        removeCommand(cmdSeek);

        removeCommand(cmdSelect);
        removeCommand(cmdAddVideos);
        removeCommand(cmdAddSounds);
        removeCommand(cmdAddAll);
        removeCommand(cmdUp);
        removeCommand(cmdCancel);
        removeCommand(cmdExit);
        removeCommand(cmdOk);

        // DOPLNENIE PRIKAZOV:
        if (newScreen.equals("playlist")) {
            // Hiding the video lets the list painted on the canvas show; the ticker is signalled
            // to stop through its flag rather than joined.
            if (videoControl != null) videoControl.setVisible(false);

            cmdAdd = new Command("Pridať", Command.SCREEN, 1);
            cmdPlay = new Command("Prehrať", Command.SCREEN, 2);
            cmdResumeVideo = new Command("Späť na video", Command.BACK, 3);

            cmdRemove = new Command("Vymazať", Command.SCREEN, 4);
            cmdClear = new Command("Vymazať všetko", Command.SCREEN, 5);
            cmdShuffle = new Command("Náhodné", Command.SCREEN, 6);

            cmdSettings = new Command("Nastavenia", Command.SCREEN, 7);
            cmdOpen = new Command("Otvoriť", Command.SCREEN, 8);
            cmdSave = new Command("Uložiť", Command.SCREEN, 9);

            cmdControl = new Command("Ovládanie...", Command.SCREEN, 10);
            cmdAbout = new Command("O aplikácii...", Command.SCREEN, 11);

            cmdExit = new Command("Koniec", Command.SCREEN, 50);

            addCommand(cmdAdd);
            addCommand(cmdPlay);
            addCommand(cmdRemove);
            addCommand(cmdClear);
            addCommand(cmdShuffle);
            addCommand(cmdSettings);
            addCommand(cmdOpen);
            addCommand(cmdSave);
            addCommand(cmdControl);
            addCommand(cmdAbout);
            addCommand(cmdExit);
            
				if (ticker != null) {
						ticker.stopped = true;
						ticker = null;
						tickerThread = null;
					}
					
            Light.setLightOff();
        }

        if (newScreen.equals("prehravanie")) {
            if (videoControl != null) videoControl.setVisible(true);

            cmdBack = new Command("Späť", Command.BACK, 1);
            cmdVolume = new Command("Hlasitosť", Command.SCREEN, 2); 
            cmdSeek = new Command("Prejsť na...", Command.SCREEN, 3);
            cmdExit = new Command("Koniec", Command.SCREEN, 50);
            
            addCommand(cmdBack);
            addCommand(cmdVolume);
            addCommand(cmdSeek);
            addCommand(cmdExit);

            // A new ticker thread starts on every entry into this view and runs until the playlist
            // view sets its stopped flag.
            ticker = new SleepLoop(this);
				tickerThread = new Thread(ticker);
				tickerThread.start();
				
            Light.setLightOn();
        }

        if (newScreen.equals("subory")) {
            cmdSelect = new Command("Vybrať", Command.SCREEN, 1);
            cmdAddVideos = new Command("Všetky videá", Command.SCREEN, 2);
            cmdAddSounds = new Command("Všetky zvukové súbory", Command.SCREEN, 3);
            cmdAddAll = new Command("Všetky", Command.SCREEN, 4);
            cmdUp = new Command("Späť", Command.BACK, 6);
            cmdCancel = new Command("Zrušiť", Command.SCREEN, 7);

            addCommand(cmdSelect);
            addCommand(cmdAddVideos);
            addCommand(cmdAddSounds);
            addCommand(cmdAddAll);
            addCommand(cmdUp);
            addCommand(cmdCancel);
        }

        if (newScreen.equals("informacie")) {
            cmdOk = new Command("OK", Command.BACK, 1);
            addCommand(cmdOk);
        }

        // screen is assigned after the commands change and before clampScroll, so the scroll clamp
        // and the repaint use the new view.
        setCommandListener(this);
        screen = newScreen;

        clampScroll();
        repaint();
    }

    /**
     * Any open player is closed first. The new one goes through realize and prefetch before its
     * controls are requested, and the volume settings are reapplied to it. Playback starts inside
     * the same try block.
     */
    public final void openMedia(String path, boolean isVideoMedia) {

        if (mediaOpen) closePlayer();

        boolean isError = false;

        try {
            player = Manager.createPlayer("file://" + path);
            player.addPlayerListener(this);
            player.realize();
            player.prefetch();

				volumeControl = (VolumeControl)player.getControl("VolumeControl");
				applyVolume();
				
            if (isVideoMedia) {
                videoControl = (VideoControl)player.getControl("VideoControl");
                // The video is drawn directly on this canvas and centred: on a 176 px wide screen
                // a 128 px source gets x = 88 - 64 = 24.
                videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
                videoControl.setDisplayFullScreen(true);
                videoControl.setDisplayLocation(canvasWidth / 2 - videoControl.getSourceWidth() / 2, canvasHeight / 2 - videoControl.getSourceHeight() / 2);
            }
            mediaDuration = player.getDuration();
            repaint();
            resumePlayback();
            isPlaying = true;
            // savedIndex and isPlaying are updated only when every step above succeeded.
            savedIndex = playlistIndex;
        }
        catch(Exception e) { isError = true; }

        mediaOpen = true;
        videoMode = isVideoMedia;

        // On failure the partly opened player is released, the playlist view returns and an alert
        // is shown.
        if(isError) {
            closePlayer();
            switchScreen("playlist");
            mainMidlet.showAlert("Chyba pri otváraní súboru", this); }
    }

    public final void closePlayer()
    {
    	// Does nothing unless mediaOpen is set, so openMedia has to set that flag even for a
    	// failed open.
    	if(mediaOpen) {
    		if(player != null) player.close();
    		player = null;
    		videoControl = null;
    		mediaOpen = false;
    	}
    }

    public final void resumePlayback() {
    	try
    	{
	      player.start();
	      // isPlaying changes only when start succeeds; failures are printed and otherwise
	      // ignored.
	      isPlaying = true;
      }
      catch (Exception e)
      {
		   System.out.print("Chyba:\n" + e + "\n");
	   }      	
    }

    /**
     * With true the player stops but isPlaying keeps its value, so a caller such as saveSnapshot
     * can resume only if playback was running.
     */
    public final void pausePlayback(boolean dontChangeState) {
        try {
			   player.stop();
		   	if (!dontChangeState) isPlaying = false;
		   	
		  }
		  catch(Exception e)
		  {
			  System.out.print("Chyba:\n" + e + "\n");
		  }
    }

    public final void seekTo(long location) {
    	
		// Clamps in microseconds: 5 s minus 20 s gives -15000000, which becomes 0, and a target
		// past the end becomes mediaDuration - 1.
		if(location < 0) location = 0;
		if(location > mediaDuration) location = mediaDuration - 1;
		
		try
		{
			player.setMediaTime(location);
		}
		catch(Exception e)
		{
			System.out.print("Chyba:\n" + e + "\n");
		}
    }

    public final void saveSnapshot()
    {
        // Pauses without changing isPlaying so that the final line resumes only what was playing.
        pausePlayback(true);
        
        try
        {
            String dirname = "0:/Misc/VideoPlayer/Pictures/";
            String filename = null;
            String dateTime = "";
				String year = "";
				String month = "";
				String day = "";
				String hour = "";
				String minute = "";
				String second = "";

            Calendar c = Calendar.getInstance();
            c.setTime (new Date());

				year = "" + c.get(Calendar.YEAR);
				month = "" + (c.get(Calendar.MONTH) + 1);
				day = "" + c.get(Calendar.DAY_OF_MONTH);

				hour = "" + c.get(Calendar.HOUR_OF_DAY);
				minute = "" + c.get(Calendar.MINUTE);
				second = "" + c.get(Calendar.SECOND);

				while (month.length() < 2) month = "0" + month;
				while (day.length() < 2) day = "0" + day;
				while (hour.length() < 2) hour = "0" + hour;
				while (minute.length() < 2) minute = "0" + minute;
				while (second.length() < 2) second = "0" + second;
				
				// Every part but the year is zero-padded to two digits, so month 3 becomes "03"
				// and the stamp has the form yyyyMMdd_HHmmss.
				dateTime = year + month + day + "_" + hour + minute + second;
				filename = playlist[playlistIndex].fileName + "_" + dateTime + ".jpg";

            // getSnapshot(null) asks for the device's default image format; the file name always
            // ends in ".jpg" regardless.
            byte[] data = videoControl.getSnapshot(null);
            File file = new File();
            int hdl = file.open(dirname + filename);

            // TEST MIESTA:
            int available = File.spaceAvailable();
            // The file is opened and closed even when free space is too small, but the bytes are
            // written only if they fit.
            if (available >= data.length) file.write(hdl, data, 0, data.length);

            file.close(hdl);
        }
        catch (Exception e)
        {
            System.out.print(e + "\n");
        }
        
        if (isPlaying) resumePlayback();
    }

    /**
     * An unknown name gives index -1 and so an array index exception, and a non-numeric value
     * makes parseInt throw.
     */
    public final int getSettingInt (String name) {
        int setting = indexOfSetting(name);
        return Integer.parseInt(settings[setting].value);
    }

    /**
     * Linear scan returning the first exact name match, or -1.
     */
    public final int indexOfSetting (String name) {
        int result = -1;

        for (int i = 0; i < settings.length; i++)
        {
            if (settings[i].name.equals(name)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Returns everything before the last dot. "a.b.3gp" gives "a.b", and a name
     * with no dot gives "".
     */
    public final String getNameBeforeDot(String filename)
    {
        String result = "";
        boolean pastDot = false;

        // Scans from the end; once the last dot has been passed, every earlier character is
        // prepended to the result.
        for (int i = filename.length() - 1; i >= 0; i--)
        {
            if (pastDot) result = filename.charAt(i) + result;
            if (filename.charAt(i) == '.') pastDot = true;
        }

        return result;
    }
    
    /**
     * Collects characters from the end up to the first dot found: "a.b.3gp" gives "3gp", a name
     * with no dot comes back whole, and a trailing dot gives "".
     */
    public final String getSuffixAfterDot(String input) {
		String result = "";
		
		for (int i = input.length() - 1; i >= 0; i--) {
			if (input.charAt(i) == '.') break;
			else result = input.charAt(i) + result;
		}
		
		return result;
    }

}
