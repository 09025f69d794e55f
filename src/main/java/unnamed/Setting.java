package unnamed;

/**
 * One stored setting: its name and its value as text.
 */
public final class Setting {
	public String name;

	public String value;

	public Setting(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
}
