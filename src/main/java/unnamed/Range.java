package unnamed;

/**
 * Holds a named span from start to end at a level.
 */
public final class Range {
	public String name;

	public int start;

	public int end;

	public int level;

	public Range(String name, int start, int end, int level)
	{
		this.name = name;
		this.start = start;
		this.end = end;
		this.level = level;
	}
}
