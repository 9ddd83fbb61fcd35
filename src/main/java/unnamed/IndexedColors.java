/*
 * Keeps a palette of ARGB colours in a static map keyed by index, filled with entries 0 to 65 when
 * the class loads and again when the single instance is built. Static getArgb and the instance's
 * getColor both read that shared map, so clearColors or addColor on the instance changes what the
 * static lookups see. addColor numbers entries from a counter that clearColors resets, so after
 * clearing, colours land at 0, 1, 2 in call order. The instance also carries a flag recording
 * whether custom indexed colours were found.
 */
package unnamed;

import java.util.HashMap;

public class IndexedColors extends XmlElement implements IndexedColorProvider
{

	private static IndexedColors instance;
	/**
	 * Shared by the static methods and the instance; keys are Integer indices and values are
	 * ArgbColor.
	 */
	private static HashMap colors = new HashMap();
	/**
	 * Next key addColor will use; clearColors and the constructor set it back to 0.
	 */
	private static int nextIndex = 0;
	
	public static final ArgbColor black = new ArgbColor("FF000000");
	public static final ArgbColor white = new ArgbColor("FFFFFFFF");
	
	private boolean customIndexedColorsFound = false;
	
	/**
	 * Fills the map when the class loads, so static getArgb works before any instance exists.
	 */
	static
	{
		populateDefaultColors();
	}
	
	/**
	 * Clears and refills the shared map, so colours added before the first getInstance call are
	 * dropped.
	 */
	private IndexedColors()
	{
		//clear
		colors.clear();
		nextIndex = 0;
		populateDefaultColors();
	}
	
	public static int getArgb(int index)
	{
		// The check relies on keys running from 0 without gaps, so size() is one past the largest
		// index; after population there are 66 entries, indices 0 to 65.
		if(index < 0 || index >= colors.size())
		{
			throw new IllegalArgumentException("Trying to get indexed color from illegal index!");
		}
		
		ArgbColor entry = (ArgbColor)colors.get(index);
		String hex = entry.getHex();
		
		//0xaarrggbb
		String aa = hex.substring(0, 2);
		String rr = hex.substring(2, 4);
		String gg = hex.substring(4, 6);
		String bb = hex.substring(6, 8);
		
		// Example: FF800000 splits into FF, 80, 00, 00, that is 255, 128, 0, 0, which pack back
		// into 0xFF800000.
		return packArgb(
				Integer.parseInt(aa, 16),
				Integer.parseInt(rr, 16),
				Integer.parseInt(gg, 16),
				Integer.parseInt(bb, 16));
	}
	
	private static int packArgb(int a, int r, int g, int b)
	{
		// Each component must be 0 to 255 to stay in its own byte; an alpha of 128 or more sets
		// the sign bit, so opaque colours come out negative, e.g. 0xFF800000 is -8388608.
		return a << 24 | r << 16 | g << 8 | b;
	}
	
	public static void populateDefaultColors()
	{
		colors.put(0, new ArgbColor("FF000000")); //black
		colors.put(1, new ArgbColor("FFFFFFFF")); //white
		colors.put(2, new ArgbColor("FFFF0000")); //red
		colors.put(3, new ArgbColor("FF00FF00")); //bright green
		colors.put(4, new ArgbColor("FF0000FF")); //blue
		colors.put(5, new ArgbColor("FFFFFF00")); //yellow
		colors.put(6, new ArgbColor("FFFF00FF")); //pink
		colors.put(7, new ArgbColor("FF00FFFF")); //turquoise
		
		colors.put(8, new ArgbColor("FF000000")); //black
		colors.put(9, new ArgbColor("FFFFFFFF")); //white
		colors.put(10, new ArgbColor("FFFF0000")); //red
		colors.put(11, new ArgbColor("FF00FF00")); //bright green
		colors.put(12, new ArgbColor("FF0000FF")); //blue
		colors.put(13, new ArgbColor("FFFFFF00")); //yellow
		colors.put(14, new ArgbColor("FFFF00FF")); //pink
		colors.put(15, new ArgbColor("FF00FFFF")); //turquoise
		
		colors.put(16, new ArgbColor("FF800000")); //dark red
		colors.put(17, new ArgbColor("FF008000")); //green
		colors.put(18, new ArgbColor("FF000080")); //dark blue
		colors.put(19, new ArgbColor("FF808000")); //dark yellow
		colors.put(20, new ArgbColor("FF800080")); //violet
		colors.put(21, new ArgbColor("FF008080")); //dark teal
		colors.put(22, new ArgbColor("FFC0C0C0")); //gray-25%
		colors.put(23, new ArgbColor("FF808080")); //gray-50%
		
		colors.put(24, new ArgbColor("FF9999FF")); //indigo
		colors.put(25, new ArgbColor("FF993366")); //dark pink
		colors.put(26, new ArgbColor("FFFFFFCC")); //very pale yellow
		colors.put(27, new ArgbColor("FFCCFFFF")); //very pale turquoise
		colors.put(28, new ArgbColor("FF660066")); //dark purple
		colors.put(29, new ArgbColor("FFFF8080")); //coral
		colors.put(30, new ArgbColor("FF0066CC")); //ocean blue
		colors.put(31, new ArgbColor("FFCCCCFF")); //ice blue
		
		colors.put(32, new ArgbColor("FF000080")); //dark blue
		colors.put(33, new ArgbColor("FFFF00FF")); //pink
		colors.put(34, new ArgbColor("FFFFFF00")); //yellow
		colors.put(35, new ArgbColor("FF00FFFF")); //teal
		colors.put(36, new ArgbColor("FF800000")); //dark red
		colors.put(37, new ArgbColor("FF800080")); //violet
		colors.put(38, new ArgbColor("FF008080")); //dark teal
		colors.put(39, new ArgbColor("FF0000FF")); //blue
		
		colors.put(40, new ArgbColor("FF00CCFF")); //sky blue
		colors.put(41, new ArgbColor("FFCCFFFF")); //pale turquoise
		colors.put(42, new ArgbColor("FFCCFFCC")); //very pale green
		colors.put(43, new ArgbColor("FFFFFF99")); //very pale yellow
		colors.put(44, new ArgbColor("FF99CCFF")); //pale blue
		colors.put(45, new ArgbColor("FFFF99CC")); //pale pink
		colors.put(46, new ArgbColor("FFCC99FF")); //pale purple
		colors.put(47, new ArgbColor("FFFFCC99")); //tan
		
		colors.put(48, new ArgbColor("FF3366FF")); //light blue
		colors.put(49, new ArgbColor("FF33CCCC")); //aqua
		colors.put(50, new ArgbColor("FF99CC00")); //lime
		colors.put(51, new ArgbColor("FFFFCC00")); //yellow gold
		colors.put(52, new ArgbColor("FFFF9900")); //cadmium orange
		colors.put(53, new ArgbColor("FFFF6600")); //cadmium orange
		colors.put(54, new ArgbColor("FF666699")); //blue-gray
		colors.put(55, new ArgbColor("FF969696")); //gray-40%
		
		colors.put(56, new ArgbColor("FF003366")); //dark teal
		colors.put(57, new ArgbColor("FF339966")); //sea green
		colors.put(58, new ArgbColor("FF003300")); //very dark green
		colors.put(59, new ArgbColor("FF333300")); //dark yellow
		colors.put(60, new ArgbColor("FF993300")); //brown
		colors.put(61, new ArgbColor("FF993366")); //plum
		colors.put(62, new ArgbColor("FF333399")); //indigo
		colors.put(63, new ArgbColor("FF333333")); // gray-80%
		
		// Indices 64 and 65 hold the shared black and white constants, the same objects getColor
		// returns for those indices.
		colors.put(64, black);
		colors.put(65, white);
	}
	
	/**
	 * Created lazily on the first call, which also resets the palette through the private
	 * constructor.
	 */
	public static IndexedColors getInstance()
	{
		if(instance == null)
		{
			instance = new IndexedColors();
		}
		return instance;
	}
	
	/**
	 * Any index other than 64 yields white; getColor calls it only for 64 and 65.
	 */
	private IndexedColor defaultColorFor(short index)
	{
		IndexedColor retVal = null;
		if(index == 64)
		{
			retVal = black;
		}
		else
		{
			retVal = white;
		}
		return retVal;
	}
	
	@Override
	public IndexedColor getColor(short index)
	{
		IndexedColor retVal = null;

		// 64 and 65 bypass the map, so they still resolve after clearColors empties it.
		if(index == 65 || index == 64)
		{
			retVal = defaultColorFor(index);
		}
		else
		{
			// Rejects negative indices and those at or past the map's size before any lookup.
			if(index < 0 || index >= colors.size())
			{
				throw new IllegalArgumentException("Trying to get indexed color with invalid index " + index);
			}
			
			if(colors.containsKey((int)index))
			{
				retVal = (IndexedColor)colors.get((int)index);
			}
			else
			{
				throw new IllegalArgumentException("Trying to get indexed color with invalid index " + index);
			}
		}
		
		return retVal;
	}
	
	/**
	 * Stores the colour at the counter and advances it, so after clearColors successive calls fill
	 * indices 0, 1, 2 and so on.
	 */
	public void addColor(ArgbColor color)
	{
		colors.put(nextIndex, color);
		nextIndex++;
	}
	
	public void setCustomIndexedColorsFound(boolean value)
	{
		this.customIndexedColorsFound = value;
	}
	
	/**
	 * Empties the map for every user of this class, static callers included; getColor then throws
	 * for every index except 64 and 65, and getArgb for every index, until colours are added
	 * again.
	 */
	public void clearColors()
	{
		colors.clear();
		nextIndex = 0;
	}
	
	public boolean isCustomIndexedColorsFound()
	{
		return customIndexedColorsFound;
	}
	
	/**
	 * Returns the live shared map, so changes made through it affect all lookups.
	 */
	public HashMap getColors()
	{
		return colors;
	}
}
