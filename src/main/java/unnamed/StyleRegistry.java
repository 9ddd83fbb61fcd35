/*
 * Holds styles in one static list in the order addStyle appends them; the single instance from
 * getInstance only adds, while static getStyle reads by that position and rejects an out-of-range
 * index with IllegalArgumentException.
 */
package unnamed;

import java.util.ArrayList;

public class StyleRegistry extends XmlElement
{
	private static StyleRegistry instance;
	private static ArrayList styles = new ArrayList();
	
	
	private StyleRegistry()
	{
	}
	
	public static StyleRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new StyleRegistry();
		}
		return instance;
	}
	
	public static Style2 getStyle(int index)
	{
		if (index < 0 || index >= styles.size())
		{
			throw new IllegalArgumentException("wrong index!");
		}
		return (Style2) styles.get(index);
	}
	
	public static void clearStyles()
	{
		styles.clear();
	}
	
	public static int getStyleCount()
	{
		return styles.size();
	}
	
	public void addStyle(Style2 style)
	{
		styles.add(style);
	}
}
