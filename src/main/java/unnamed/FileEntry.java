package unnamed;

public final class FileEntry {
	/**
	 * includes the extension
	 */
	public String path;

	public String fileName = ""; // without extension

	public String extension = "";

	public int kind; // 1 = video, 2 = sound, 3 = unsupported

	public String description;

	public FileEntry(String fullPath, PlayerCanvas pc)
	{
		path = fullPath;

		// Process extension and file name
		int extOff = 0;
		// With no dot, every character before the last slash goes into fileName.
		if (!pc.hasDot(fullPath)) {
			extOff = 1;
		}

		// set once a slash has been passed while scanning backwards
		boolean pastSlash = false;
		// Scans backwards, e.g. "music/song.MP3" gives extension "mp3" and fileName "song"; later
		// dots stay in fileName.
		for (int i = fullPath.length() - 1; i >= 0; i--) {
			if (fullPath.charAt(i) == '.' && extOff == 0) {
				extOff = 1;
				continue;
			}

			if (fullPath.charAt(i) == '/') {
				pastSlash = true;
				continue;
			}

			if (extOff == 0 && !pastSlash) {
				extension = fullPath.charAt(i) + extension;
			}
			if (extOff == 1 && !pastSlash) {
				fileName = fullPath.charAt(i) + fileName;
			}
		}

		extension = extension.toLowerCase();

		// An empty description marks the extension as unsupported.
		if (pc.getFormatDescription(extension).equals("")) {
			kind = 3;
			description = "Nepodporovan\u00fd typ (" + extension + ")";
		} else {
			description = pc.getFormatDescription(extension);
			kind = (pc.findFormat(extension).isVideo) ? 1 : 2;
		}
	}
}
