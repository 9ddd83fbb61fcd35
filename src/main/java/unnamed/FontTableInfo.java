/*
 * Exposes one font entry's name, family, panose values, character properties, lookup maps, charset
 * and bold and italic flags.
 */
package unnamed;

import java.util.HashMap;

public interface FontTableInfo {

	String getFontName();

	FontFamilyInfo getFontFamilyInfo();

	int[] getPanose(int i);

	CharacterStyle2 getCharacterProperties();

	HashMap getTypefaceMap();

	HashMap getFontMap();

	short getCharset();

	boolean isItalic();

	boolean isBold();
}
