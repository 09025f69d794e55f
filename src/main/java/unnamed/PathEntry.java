/*
 * Builds one directory-listing entry from a name and its parent path. It strips one leading and
 * one trailing slash or backslash, splits the name from the lowercased extension with the canvas
 * helpers, then sets kind from a Siemens directory query or the canvas format table.
 */
package unnamed;

import com.siemens.mp.io.File;

import java.io.IOException;

public final class PathEntry {
	/**
	 * includes the extension
	 */
	public String path;

	public String fileName = "";

	public String extension = "";

	/**
	 * 0 = directory<br/>
	 * 1 = video<br/>
	 * 2 = sound<br/>
	 * 3 = unsupported
	 */
	public int kind;

	public PathEntry(String fullPath, String parentPath, PlayerCanvas pc)
	{
		StringBuffer sb = new StringBuffer(fullPath.length());
		sb.append(fullPath);

		// delete leading and trailing slashes
		if (sb.charAt(0) == '\\' || sb.charAt(0) == '/') {
			sb.deleteCharAt(0);
		}
		if (sb.charAt(sb.length() - 1) == '\\' || sb.charAt(sb.length() - 1) == '/') {
			sb.deleteCharAt(sb.length() - 1);
		}

		// Process extension and file name
		fullPath = sb.toString();

		path = sb.toString();
		if (!pc.hasDot(fullPath)) { // Directory
			fileName = fullPath;
			extension = "";
		} else {
			fileName = pc.getNameBeforeDot(fullPath);
			extension = pc.getSuffixAfterDot(fullPath);
		}

		extension = extension.toLowerCase();

		boolean isDir = false;
		// An empty parent means the root, so every entry there counts as a directory without
		// querying the file system.
		if (parentPath.equals("")) { // no parent directory = we are in the root
			isDir = true;
		} else {
			try {
				// If this throws, isDir stays false and the extension decides the kind.
				isDir = File.isDirectory(parentPath + "/" + fullPath);
			} catch (IOException e) {}
		}

		if (isDir) {
			kind = 0;
		} else if (pc.getFormatDescription(extension).equals("")) {
			kind = 3;
		} else {
			kind = (pc.findFormat(extension).isVideo) ? 1 : 2;
		}

	}
}
