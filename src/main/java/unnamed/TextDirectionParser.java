package unnamed;

/**
 * Parses <ST_TextVerticalType> string values
 */
public class TextDirectionParser
{

	public static int parseTextDirection(String data)
	{
		// 1 for "vert" and "eaVert", 2 for "vert270", 0 otherwise
		int textDirection = 0;
		// Matching is case-sensitive, and data must not be null.
		if (data.equals("vert") || data.equals("eaVert"))
		{
			textDirection = 1;
		}
		else if (data.equals("vert270"))
		{
			textDirection = 2;
		}

		return textDirection;
	}

}
