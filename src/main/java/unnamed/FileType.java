package unnamed;

/**
 * Describes one format; isPlaylist decides between playlist and media entry kinds.
 */
public final class FileType {
	public String name;

	public String mimeType;

	public boolean isPlaylist;

	public FileType(String name, String mimeType, boolean isPlaylist)
	{
		this.name = name;
		this.mimeType = mimeType;
		this.isPlaylist = isPlaylist;
	}
}
