package unnamed;

/**
 * One line of text of the help or about screen and its colour.
 */
public final class Range {
	public String text;

	public int red;

	public int green;

	public int blue;

	public Range(String text, int red, int green, int blue)
	{
		this.text = text;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
