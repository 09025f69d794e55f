package unnamed;

/**
 * Describes one format; isVideo decides between video and sound entry kinds.
 */
public final class FileType {
	public String name;

	public String description;

	public boolean isVideo;

	public FileType(String name, String description, boolean isVideo)
	{
		this.name = name;
		this.description = description;
		this.isVideo = isVideo;
	}
}
