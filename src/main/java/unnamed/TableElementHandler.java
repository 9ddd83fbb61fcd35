package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the tbl element in the WordprocessingML main namespace. Each start tag creates a new
 * TableElement that shares this handler's parse context and style sheet.
 */
public class TableElementHandler extends BaseElementHandler {
	private ParseContext documentContext;
	private StyleSheet styleSheet;
	private TableState tableState;

	public TableElementHandler(ParseContext documentContext, StyleSheet styleSheet,
			TableState tableState) {
		this.documentContext = documentContext;
		this.styleSheet = styleSheet;
		this.tableState = tableState;
	}

	@Override
	public Key getFullName() {
		return Key.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tbl");
	}

	@Override
	public Element createChild(XmlPullParser parser, Element parent) {
		return new TableElement(parser, documentContext, styleSheet);
	}
}
