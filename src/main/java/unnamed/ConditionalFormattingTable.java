package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.record.CFHeaderRecord;

/**
 * A container that holds conditional formatting rules. Each
 * rule is represented by a conditional formatting and formatting
 * conditions record (see {@link ConditionalFormattingRule}).
 *
 * @see ConditionalFormattingRule
 */
public final class ConditionalFormattingTable extends AbstractRecordAggregate {
	/**
	 * Holds ConditionalFormattingRule objects only. The serialize method casts each element to
	 * that type.
	 */
	private final List records;

	/**
	 * Default constructor.
	 */
	public ConditionalFormattingTable() {
		records = new ArrayList();
	}

	/**
	 * Reads the conditional formatting rules that follow in the stream.
	 */
	public ConditionalFormattingTable(RecordStream rs) {
		List temp = new ArrayList();

		// collect cf headers and their subsequent formatting conditions records
		while (rs.peekClass() == CFHeaderRecord.class) {
			ConditionalFormattingRule cfRule = ConditionalFormattingRule.read(rs);
			temp.add(cfRule);
		}

		records = temp;
	}

	@Override
	public void serialize(final ShapeVisitor visitor) {
		// Rules are written in the order they were read.
		for (int i = 0; i < records.size(); i++) {
			ConditionalFormattingRule rule = (ConditionalFormattingRule) records.get(i);
			rule.serialize(visitor);
		}
	}
}
