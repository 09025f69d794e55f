/*
 * Runs a MIDlet that shows a player canvas and handles every command from the dialogs around it.
 * startApp loads the settings and builds the canvas; helper methods build the volume, seek, save,
 * file-list and settings screens. Each screen sends its commands back to commandAction, which
 * writes the result into the canvas's public fields and returns to the canvas. Settings are a
 * fixed array of name/value strings, shared by reference with the canvas and stored as one record.
 * Playlists are files in one directory, each holding an int count followed by that many UTF paths.
 */
package VideoPlayer;

import com.siemens.mp.io.File;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.Setting;
import unnamed.FileEntry;
import unnamed.PlayerCanvas;

public class MainCl extends MIDlet implements CommandListener {
    public Display display;
    public PlayerCanvas player;
    public Form addForm;
    public TextField addField;
    public Command addOkCommand;
    public Command addBackCommand;
    public String menuItems[];
    public List menuList;
    public Command menuBackCommand;
    public Form settingsForm = new Form("");
    /**
     * These two commands are replaced by new instances each time showSettingsPage builds a page,
     * and commandAction compares against whichever instances the fields currently hold.
     */
    public Command settingsOkCommand = new Command("OK", Command.SCREEN, 1);
    public Command settingsBackCommand = new Command("Späť", Command.BACK, 2);
    public TextField redField;
    public TextField greenField;
    public TextField blueField;
    public ChoiceGroup endVideoChoice;
    public ChoiceGroup endPlaylistChoice;
    /**
     * Holds the page name last passed to showSettingsPage; the settings OK branch of commandAction
     * uses it to decide which fields to read back.
     */
    public String currentScreen;
    /**
     * The same array is handed to the canvas in startApp and again after each save, so both sides
     * see one set of values.
     */
    public Setting[] settings;
    public RecordStore recordStore;
    public ByteArrayInputStream inputBuffer;
    public DataInputStream dataInput;
    public ByteArrayOutputStream outputBuffer;
    public DataOutputStream dataOutput;
    public Form saveForm;
    public Command saveOkCommand;
    public Command saveBackCommand;
    public TextField fileNameField;
    public List fileList;
    public Command deleteCommand;
    public Command fileBackCommand;
    public Form seekForm;
    public Command seekOkCommand;
    public Command seekBackCommand;
    public TextField hoursField;
    public TextField minutesField;
    public TextField secondsField;
    public ChoiceGroup seekModeChoice;
    public Form volumeForm;
    public Command volumeOkCommand;
    public Command volumeBackCommand;
    public ChoiceGroup muteChoice;
    public Gauge volumeGauge;
    public Alert alert;
    public Command alertOkCommand;
    /**
     * The screen that becomes current when the alert's OK command is pressed.
     */
    public Displayable alertReturn;
    /**
     * Holds the bytes last read from or written to the settings record.
     */
    public byte recordData[] = null;

    /**
     * Builds a new form on each call. The gauge runs from 0 to 10 and starts at the canvas volume
     * divided by ten with integer division, so 75 shows as level 7. On OK, commandAction
     * multiplies the level by ten, so a volume of 75 comes back as 70 even if the user changes
     * nothing.
     */
    public final void showVolumeForm() {
        volumeForm = new Form("Hlasitosť");
        volumeOkCommand = new Command("OK", Command.SCREEN, 1);
        volumeBackCommand = new Command("Späť", Command.BACK, 2);
        muteChoice = new ChoiceGroup("", Choice.MULTIPLE);
        muteChoice.append("bez zvuku", null);
        // The single checkbox at index 0 mirrors the canvas mute flag; commandAction reads the
        // same index back.
        muteChoice.setSelectedIndex(0, player.muted);
        volumeGauge = new Gauge("", true, 10, player.volume / 10);
        volumeForm.append(volumeGauge);
        volumeForm.append(muteChoice);
        volumeForm.setCommandListener(this);
        volumeForm.addCommand(volumeOkCommand);
        volumeForm.addCommand(volumeBackCommand);
        display.setCurrent(volumeForm);
    }

    /**
     * Creates a new alert each time and stores returnTo, so that OK in commandAction goes back to
     * the screen that raised the message.
     */
    public final void showAlert(String message, Displayable returnTo) {
        alert = new Alert("");
        alert.setString(message);
        alertOkCommand = new Command("OK", Command.SCREEN, 1);
        alert.setCommandListener(this);
        alert.addCommand(alertOkCommand);
        alertReturn = returnTo;
        display.setCurrent(alert);
    }

    /**
     * Builds the seek form without showing it. The three numeric fields allow two digits each and
     * start at "0". Mode 0 jumps to an absolute time, mode 1 moves forward from the current media
     * time and mode 2 moves back from it.
     */
    public final void createSeekForm() {
        seekForm = new Form("Prejsť na...");
        hoursField = new TextField("Hodiny:", "0", 2, TextField.NUMERIC);
        minutesField = new TextField("Minúty:", "0", 2, TextField.NUMERIC);
        secondsField = new TextField("Sekundy:", "0", 2, TextField.NUMERIC);
        seekModeChoice = new ChoiceGroup("Prejsť:", Choice.EXCLUSIVE);
        seekModeChoice.append("na tento čas", null);
        seekModeChoice.append("o tento čas ďalej", null);
        seekModeChoice.append("o tento čas späť", null);
        seekForm.append(hoursField);
        seekForm.append(minutesField);
        seekForm.append(secondsField);
        seekForm.append(seekModeChoice);
        seekForm.setCommandListener(this);
        seekOkCommand = new Command("OK", Command.SCREEN, 1);
        seekBackCommand = new Command("Späť", Command.BACK, 2);
        seekForm.addCommand(seekOkCommand);
        seekForm.addCommand(seekBackCommand);
    }

    /**
     * Lists the playlist directory. If listing throws or returns null, an alert is shown that
     * returns to the canvas. Otherwise an implicit list appears, where picking an entry opens that
     * playlist through commandAction and the delete command removes it.
     */
    public final void showFileList() {
        String files[] = null;
        boolean noPlaylists = false;
        try {
            files = File.list("0:/Misc/VideoPlayer/Playlist/");
        } catch (Exception e) {
            noPlaylists = true;
        }
        if ((noPlaylists) || (files == null)) {
            showAlert("Neboli nájdené žiadne uložené súbory.", player);
        } else {
            fileList = new List("Otvoriť", Choice.IMPLICIT, files, null);
            fileList.setCommandListener(this);
            deleteCommand = new Command("Vymazať", Command.SCREEN, 2);
            fileBackCommand = new Command("Späť", Command.BACK, 3);
            fileList.addCommand(deleteCommand);
            fileList.addCommand(fileBackCommand);
            display.setCurrent(fileList);
        }
    }

    /**
     * Builds the save form without showing it; the name field starts as a default word and takes
     * at most 40 characters.
     */
    public final void createSaveForm() {
        saveForm = new Form("Uložiť");
        fileNameField = new TextField("Názov súboru:", "nový", 40, TextField.ANY);
        saveForm.append(fileNameField);
        saveForm.setCommandListener(this);
        saveOkCommand = new Command("OK", Command.SCREEN, 1);
        saveBackCommand = new Command("Späť", Command.BACK, 2);
        saveForm.addCommand(saveOkCommand);
        saveForm.addCommand(saveBackCommand);
    }

    /**
     * Sets the seven defaults. Their order is the order in which saveSettings writes the pairs,
     * and loadSettings reads as many pairs as there are entries here.
     */
    public final void initSettings() {
        settings = new Setting[7];
        settings[0] = new Setting("prehravanie_koniecvidea", "0");
        settings[1] = new Setting("prehravanie_koniecplaylistu", "0");
        settings[2] = new Setting("poradie", "0");
        settings[3] = new Setting("jazyk", "1");
        settings[4] = new Setting("grafika_pozadie_r", "0");
        settings[5] = new Setting("grafika_pozadie_g", "0");
        settings[6] = new Setting("grafika_pozadie_b", "0");
    }

    /**
     * Opens the store "mlvideoudaje", creating it if absent, and reads record 1 as a run of UTF
     * name/value pairs. Each pair goes through setSetting, so stored values are matched by name
     * and override the defaults. A pair that fails to read is skipped and keeps its default. A
     * store error ends the read early.
     */
    public final void loadSettings() {
        try {
            recordStore = RecordStore.openRecordStore("mlvideoudaje", true);
            if (RecordStore.listRecordStores().length > 0) {
                recordData = recordStore.getRecord(1);
                inputBuffer = new ByteArrayInputStream(recordData);
                dataInput = new DataInputStream(inputBuffer);
                for (int i = 0; i < settings.length; i++) {
                    try {
                        setSetting(dataInput.readUTF(), dataInput.readUTF());
                    } catch (IOException e) {
                    }
                }
            }
        } catch (RecordStoreException e) {
        }
        // The store is closed after reading so the next open in saveSettings starts fresh.
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Rewrites the settings from scratch: the whole store is deleted and recreated, so the new
     * data lands in record 1, which is where loadSettings reads it. Every entry is written as two
     * UTF strings, name then value, into one byte buffer that becomes a single record.
     */
    public final void saveSettings() {
        // vymazať všetko
        try {
            RecordStore.deleteRecordStore("mlvideoudaje");
        } catch (RecordStoreException e) {
        }
        try {
            recordStore = RecordStore.openRecordStore("mlvideoudaje", true);
            // Removes any records still present, so the record added below is the only one.
            while (recordStore.getNumRecords() > 0) {
                recordStore.deleteRecord(1);
            }
            outputBuffer = new ByteArrayOutputStream();
            dataOutput = new DataOutputStream(outputBuffer);
            // uloži všetko do streamu
            for (int i = 0; i < settings.length; i++) {
                try {
                    dataOutput.writeUTF(settings[i].name);
                    dataOutput.writeUTF(settings[i].value);
                } catch (IOException e) {
                }
            }
            // With the defaults, the buffer holds fourteen UTF strings: seven names, each followed
            // by its value.
            recordData = outputBuffer.toByteArray();
            recordStore.addRecord(recordData, 0, recordData.length);
        } catch (RecordStoreException e) {
        }
        // uzavrie recordstore
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Scans linearly and returns the index of the first entry whose name matches exactly, or -1 if
     * none does.
     */
    public final int findSettingIndex(final String name) {
        // najde parameter a vrati číslo
        int index = -1;
        for (int i = 0; i < settings.length; i++) {
            if (settings[i].name.equals(name)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The name must be one of the seven set in initSettings, because the found index is used
     * directly as an array index.
     */
    public final void setSetting(final String name, final String value) {
        // nastavenie parametra
        settings[findSettingIndex(name)].value = value;
    }

    /**
     * Stores the number as a decimal string, so 2 is kept as "2", which getIntSetting parses back.
     */
    public final void setIntSetting(final String name, final int value) {
        // nastavenie parametra
        settings[findSettingIndex(name)].value = "" + value;
    }

    /**
     * Returns the raw string; the colour pages use this to seed their text fields.
     */
    public final String getSetting(final String name) {
        // vráti hodnotu parametra
        return settings[findSettingIndex(name)].value;
    }

    /**
     * Parses the stored string, so "1" gives 1; the choice pages use the result as a selection
     * index.
     */
    public final int getIntSetting(final String name) {
        // vráti hodnotu parametra ako číslo
        return Integer.parseInt(settings[findSettingIndex(name)].value);
    }

    public MainCl() {
    }

    /**
     * Order matters: the defaults must exist before loadSettings, because setSetting indexes into
     * the array, and the settings must be loaded before the canvas receives the array.
     */
    public final void startApp() {
        display = Display.getDisplay(this);
        initSettings();
        loadSettings();
        player = new PlayerCanvas(this, display, settings);
        player.switchScreen("playlist");
        display.setCurrent(player);
        // pripojí poslucháč
        settingsForm.setCommandListener(this);
    }

    public final void destroyApp(boolean unconditional) {
    }

    public final void pauseApp() {
    }

    /**
     * Each screen is checked by its own independent if, so only the block for the displayable that
     * sent the command acts on it. The settings OK and back commands are matched by identity
     * alone, whichever screen sent them.
     */
    public final void commandAction(Command command, Displayable cd) {
        if ((cd == alert) && (command == alertOkCommand)) {
            display.setCurrent(alertReturn);
        }
        if (cd == volumeForm) {
            if (command == volumeOkCommand) {
                // Converts the gauge level back to a volume; for example, level 7 gives 70.
                player.volume = volumeGauge.getValue() * 10;
                player.muted = muteChoice.isSelected(0);
                player.applyVolume();
                display.setCurrent(player);
                // Playback resumes only if the canvas was playing before the form opened.
                if (player.isPlaying == true) {
                    player.resumePlayback();
                }
            }
            if (command == volumeBackCommand) {
                display.setCurrent(player);
                if (player.isPlaying == true) {
                    player.resumePlayback();
                }
            }
        }
        if (cd == seekForm) {
            if (command == seekOkCommand) {
                long usecs;
                // Converts hours, minutes and seconds to microseconds. For 1, 2 and 3 that is 3600
                // + 120 + 3 = 3723 seconds, or 3,723,000,000 µs. The two-digit fields keep the int
                // product small, at most 99 × 3600, before it is widened by the long factor.
                if (seekModeChoice.isSelected(0)) {
                    usecs = 1000000L * (Integer.parseInt(hoursField.getString()) * 60 * 60);
                    usecs += 1000000L * (Integer.parseInt(minutesField.getString()) * 60);
                    usecs += 1000000L * (Integer.parseInt(secondsField.getString()));
                    player.seekTo(usecs);
                }
                if (seekModeChoice.isSelected(1)) {
                    usecs = 1000000L * (Integer.parseInt(hoursField.getString()) * 60 * 60);
                    usecs += 1000000L * (Integer.parseInt(minutesField.getString()) * 60);
                    usecs += 1000000L * (Integer.parseInt(secondsField.getString()));
                    // Forward mode adds the offset to the current media time of the canvas's inner
                    // player.
                    usecs += player.player.getMediaTime();
                    player.seekTo(usecs);
                }
                if (seekModeChoice.isSelected(2)) {
                    usecs = 1000000L * (Integer.parseInt(hoursField.getString()) * 60 * 60);
                    usecs += 1000000L * (Integer.parseInt(minutesField.getString()) * 60);
                    usecs += 1000000L * (Integer.parseInt(secondsField.getString()));
                    // Back mode subtracts the offset from the current media time, so 10 seconds
                    // back from 25 s gives 15,000,000 µs.
                    usecs = player.player.getMediaTime() - usecs;
                    player.seekTo(usecs);
                }
                display.setCurrent(player);
                if (player.isPlaying == true) {
                    player.resumePlayback();
                }
            }
            if (command == seekBackCommand) {
                display.setCurrent(player);
                if (player.isPlaying == true) {
                    player.resumePlayback();
                }
            }
        }
        // OK appends the entered path at index playlistSize, grows the count and selects the new
        // entry.
        if (cd == addForm) {
            if (command == addBackCommand) {
                display.setCurrent(player);
            }
            if (command == addOkCommand) {
                player.playlist[player.playlistSize] = new FileEntry(addField.getString(), player);
                player.playlistSize++;
                player.playlistIndex = player.playlistSize - 1;
                display.setCurrent(player);
            }
        }
        // Back returns to the canvas and delete removes the selected file. Any other command,
        // which is the list's implicit select, loads the selected playlist.
        if (cd == fileList) {
            if (command == fileBackCommand) {
                display.setCurrent(player);
            } else // Vymaže vybraný súbor            
            if (command == deleteCommand) {
                try {
                    // The file path is the playlist directory plus the list entry's text.
                    File.delete("0:/Misc/VideoPlayer/Playlist/" + fileList.getString(fileList.getSelectedIndex()));
                } catch (Exception e) {
                    System.out.print("chyba: " + e + "\n");
                }
                display.setCurrent(player);
                // Rebuilding the list shows the remaining files, or the alert if none can be
                // listed.
                showFileList();
            } else // ak nie je vykonaná žiadna z vyššie uvedených akcií, otvoriť súbor
            {
                // The count is reset first, so a failed open or read leaves an empty playlist.
                // With no bytes read, readInt throws an EOFException, which is caught, and the
                // size stays 0.
                player.playlistSize = 0;
                byte[] data = new byte[0];
                int j = 0;
                File f;
                try {
                    f = new File();
                    j = f.open("0:/Misc/VideoPlayer/Playlist/" + fileList.getString(fileList.getSelectedIndex()));
                    data = new byte[f.length(j)];
                    f.read(j, data, 0, data.length);
                    f.close(j);
                } catch (Exception e) {
                    System.out.print("chyba: " + e + "\n");
                }
                ByteArrayInputStream inBuffer = new ByteArrayInputStream(data);
                DataInputStream dataIn = new DataInputStream(inBuffer);
                try {
                    // Reads the layout written by the save branch: an int count, then that many
                    // UTF paths. playlistSize is set only after every path has been read.
                    int count = dataIn.readInt();
                    for (int i = 0; i < count; i++) {
                        player.playlist[i] = new FileEntry(dataIn.readUTF(), player);
                    }
                    player.playlistSize = count;
                } catch (IOException e) {
                }
                // Selects the first entry only when something was loaded.
                if (player.playlistSize > 0) {
                    player.playlistIndex = 0;
                }
                // Scroll is adjusted and the canvas repainted, because the playlist has just been
                // replaced.
                player.clampScroll();
                player.repaint();
                display.setCurrent(player);
            }
        }
        // OK saves only if no existing file in the directory has exactly the entered name, using a
        // case-sensitive equals. If listing fails, files stays null and the name is treated as
        // free.
        if (cd == saveForm) {
            if (command == saveOkCommand) {
                String files[] = null;
                // získa zoznam súborov
                try {
                    files = File.list("0:/Misc/VideoPlayer/Playlist/");
                } catch (Exception e) {
                    System.out.print(e + "\n");
                }
                // skontroluje, či súbor s rovnakým názvom existuje
                boolean ok = true;
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].equals(fileNameField.getString())) {
                            ok = false;
                            break;
                        }
                    }
                }
                // ak neexistuje, uloží playlist...
                if (ok) {
                    // zapíše playlist do streamu
                    ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
                    DataOutputStream dataOut = new DataOutputStream(outBuffer);
                    try {
                        int count = player.playlistSize;
                        // Writes the same layout the open branch reads: an int count followed by
                        // one UTF path per entry.
                        dataOut.writeInt(count);
                        for (int i = 0; i < count; i++) {
                            dataOut.writeUTF(player.playlist[i].path);
                        }
                    } catch (IOException e) {
                    }
                    // uloží stream do súboru playlistu
                    byte[] data = outBuffer.toByteArray();
                    File f;
                    try {
                        f = new File();
                        // The whole buffer is written to a file named after the entered text in
                        // the playlist directory.
                        int j = f.open("0:/Misc/VideoPlayer/Playlist/" + fileNameField.getString());
                        f.write(j, data, 0, data.length);
                        f.close(j);
                    } catch (Exception e) {
                        System.out.print(e + "\n");
                    }
                    // vráti sa do hlavného kanvasu
                    display.setCurrent(player);
                } // ak súbor s rovnakým názvom existuje, zobrazí upozornenie
                else {
                    // The alert returns to the save form so a different name can be typed.
                    showAlert("Názov už existuje.", saveForm);
                }
            }
            if (command == saveBackCommand) {
                display.setCurrent(player);
            }
        }
        // Back, or picking the first entry, returns to the canvas; entries 1 to 3 open the
        // matching settings page.
        if (cd == menuList) {
            if (command == menuBackCommand) {
                display.setCurrent(player);
            } else // zobrazí formulár podľa selectnutého parametra
            {
                switch (menuList.getSelectedIndex()) {
                    case 0:
                        display.setCurrent(player);
                        break;
                    case 1:
                        showSettingsPage("prehravanie");
                        break;
                    case 2:
                        showSettingsPage("poradie");
                        break;
                    case 3:
                        showSettingsPage("grafika");
                        break;
                }
            }
        }
        // Reads the widgets of the page that is open into the settings array, goes back to the
        // menu, then saves everything and hands the array to the canvas. The order page reuses
        // endVideoChoice for its single choice group, so that field holds the order choice there.
        if (command == settingsOkCommand) {
            // uloží konfiguráciu
            if (currentScreen == "prehravanie") {
                setIntSetting("prehravanie_koniecvidea", endVideoChoice.getSelectedIndex());
                setIntSetting("prehravanie_koniecplaylistu", endPlaylistChoice.getSelectedIndex());
            }
            if (currentScreen == "poradie") {
                setIntSetting("poradie", endVideoChoice.getSelectedIndex());
            }
            if (currentScreen == "grafika") {
                setSetting("grafika_pozadie_r", redField.getString());
                setSetting("grafika_pozadie_g", greenField.getString());
                setSetting("grafika_pozadie_b", blueField.getString());
            }
            // vráti sa do menu
            showSettingsPage("menu");
            // uloží natavenia, nastaví premennú settings v player canvase
            saveSettings();
            // This is the same array reference, so the canvas sees the new values without copying.
            player.settings = settings;
        }
        if (command == settingsBackCommand) {
            // zobrazí menu
            showSettingsPage("menu");
        }
    }

    /**
     * Builds the settings menu without showing it; showSettingsPage("menu") displays it.
     */
    public final void createMenu() {
        menuItems = new String[4];
        menuItems[0] = "Späť";
        menuItems[1] = "Prehrávanie";
        menuItems[2] = "Poradie";
        menuItems[3] = "Grafika";
        menuList = new List("Nastavenia", Choice.IMPLICIT, menuItems, null);
        menuBackCommand = new Command("Späť", Command.BACK, 1);
        menuList.addCommand(menuBackCommand);
        menuList.setCommandListener(this);
    }

    /**
     * Clears the shared form and removes its old commands, then rebuilds the widgets and new
     * commands for the requested page. The page names are compared with ==, so callers must pass
     * the same interned literals used here, which every call in this class does. "menu" shows the
     * menu list instead, and any other name leaves the form empty and the display unchanged.
     */
    public final void showSettingsPage(final String page) {
        // vymaže všetko
        settingsForm.deleteAll();
        // odpojí príkazy
        settingsForm.removeCommand(settingsOkCommand);
        settingsForm.removeCommand(settingsBackCommand);
        currentScreen = page;
        // vytvorí a zobrazí obsah
        if (currentScreen == "prehravanie") {
            endVideoChoice = new ChoiceGroup("Po skončení prehrávania:", Choice.EXCLUSIVE);
            endVideoChoice.append("Otvoriť ďalšie", null);
            endVideoChoice.append("Opakovať", null);
            endVideoChoice.append("Zastaviť", null);
            // Preselects the stored index; a stored "2" selects the third option.
            endVideoChoice.setSelectedIndex(getIntSetting("prehravanie_koniecvidea"), true);
            endPlaylistChoice = new ChoiceGroup("Po skončení zoznamu:", Choice.EXCLUSIVE);
            endPlaylistChoice.append("Pokračovať od začiatku", null);
            endPlaylistChoice.append("Zastaviť", null);
            endPlaylistChoice.setSelectedIndex(getIntSetting("prehravanie_koniecplaylistu"), true);
            settingsForm.append(endVideoChoice);
            settingsForm.append(endPlaylistChoice);
            settingsOkCommand = new Command("OK", Command.SCREEN, 1);
            settingsBackCommand = new Command("Späť", Command.BACK, 2);
            settingsForm.addCommand(settingsOkCommand);
            settingsForm.addCommand(settingsBackCommand);
            display.setCurrent(settingsForm);
        }
        if (currentScreen == "poradie") {
            endVideoChoice = new ChoiceGroup("Poradie prehrávania:", Choice.EXCLUSIVE);
            endVideoChoice.append("Dopredu", null);
            endVideoChoice.append("Dozadu", null);
            endVideoChoice.append("Náhodné", null);
            endVideoChoice.setSelectedIndex(getIntSetting("poradie"), true);
            settingsForm.append(endVideoChoice);
            settingsOkCommand = new Command("OK", Command.SCREEN, 1);
            settingsBackCommand = new Command("Späť", Command.BACK, 2);
            settingsForm.addCommand(settingsOkCommand);
            settingsForm.addCommand(settingsBackCommand);
            display.setCurrent(settingsForm);
        }
        if (currentScreen == "grafika") {
            // Each colour field starts with its stored string and accepts up to three digits.
            redField = new TextField("r:", getSetting("grafika_pozadie_r"), 3, TextField.NUMERIC);
            greenField = new TextField("g:", getSetting("grafika_pozadie_g"), 3, TextField.NUMERIC);
            blueField = new TextField("b:", getSetting("grafika_pozadie_b"), 3, TextField.NUMERIC);
            settingsForm.append("Farba pozadia:");
            settingsForm.append(redField);
            settingsForm.append(greenField);
            settingsForm.append(blueField);
            settingsOkCommand = new Command("OK", Command.SCREEN, 1);
            settingsBackCommand = new Command("Späť", Command.BACK, 2);
            settingsForm.addCommand(settingsOkCommand);
            settingsForm.addCommand(settingsBackCommand);
            display.setCurrent(settingsForm);
        }
        if (currentScreen == "menu") {
            display.setCurrent(menuList);
        }
    }

    /**
     * Ends the MIDlet through notifyDestroyed; destroyApp is not called on this path.
     */
    public final void exitApp() {
        notifyDestroyed();
    }
}
