/*
 * Reads and writes a fixed 512-byte page of property records. The parsing constructor turns each
 * entry into a PropertyRecord holding its start, length, property bytes and header entry.
 * packRecords writes as many records as fit back into one page and keeps the rest in an overflow
 * list for a following page.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordTable extends DiskPage {

	private ArrayList records;
	/**
	 * Stays null until packRecords finds records that do not fit. It then holds those records, in
	 * their original order.
	 */
	private ArrayList overflowRecords;
	private RecordSource source;

	public RecordTable(RecordSource source) {
		records = new ArrayList();
		this.source = source;
	}

	public RecordTable(byte[] bytes, RecordSource source, int offset, int last, RecordContainer parentArray) {
		super(bytes, offset);
		records = new ArrayList();
		for (int record = 0; record < entryCount; ++record) {
			int start = getStart(record);
			int len = getLength(record);
			records.add(new PropertyRecord(start, len, parentArray, getRecordBytes(record),
											  buildHeaderEntry(record), source));
		}
		// After parsing, the page bytes are dropped, so getRecordBytes and buildHeaderEntry only
		// work during construction.
		data = null; //overhead.
		this.source = source;
	}

	private HeaderEntry buildHeaderEntry(int i) {
		// The page starts with entryCount + 1 four-byte offsets, followed by 13-byte entries. The
		// + 1 skips each entry's leading word-offset byte.
		int o = pageOffset + 1 + ((entryCount + 1) * 4 + i * 13);
		return new HeaderEntry(data, o);
	}

	ArrayList getOverflow() {
		return overflowRecords;
	}

	public PropertyRecord getRecord(int i) {
		return (PropertyRecord) records.get(i);
	}

	public void addRecords(List l) {
		records.addAll(l);
	}

	protected byte[] getRecordBytes(int i) {
		// The entry's first byte is a word offset and is doubled into a byte offset. The byte
		// there holds a length in words. For example, offset byte 100 and length byte 3 give entry
		// 200 and len 6, minus one, so 5 bytes are copied from 201.
		int entry = ByteReader.readByte(data, pageOffset + ((entryCount + 1) * 4 + i * 13)) * 2;
		int len = ByteReader.readByte(data, pageOffset + entry) * 2;
		// A zero length byte means the real word count sits in the next byte and the data follows
		// it.
		if (len == 0) {
			entry++;
			len = ByteReader.readByte(data, pageOffset + entry) * 2;
		} else {
			len--;
		}
		byte[] b = new byte[len];
		System.arraycopy(data, pageOffset + entry + 1, b, 0, len);
		return b;
	}

	protected byte[] packRecords(int offset) {
		final int RESERVED_BYTES = 17;
		final int MAX_BYTES = 488;
		final int TOTAL_BYTES = 512;

		// Starts at 4 to reserve the final end offset. Each new record then costs its bytes plus
		// 18; a repeat of the previous record's bytes costs only the 17 reserved bytes, because
		// its data is shared.
		int totalBytes = 4;
		int recordsToWrite = 0;
		byte[] previous = new byte[0];

		for (int i = 0; i < records.size(); ++i) {
			PropertyRecord e = (PropertyRecord) records.get(i);
			byte[] b = e.getPropertyBytes();
			int len = b.length;
			// Property data longer than 488 bytes is counted as 8 bytes when sizing the page.
			if (len > MAX_BYTES) len = 8;
			int tempBytes = 0;
			if (!Arrays.equals(b, previous)) {
				tempBytes = len + 1 + RESERVED_BYTES;
			} else {
				tempBytes += RESERVED_BYTES;
			}
			totalBytes += tempBytes;
			// The limit is 511, rising to 512 on odd indexes; the first record that crosses it
			// ends the fitting pass.
			if (totalBytes > (TOTAL_BYTES - 1) + (i % 2)) {
				totalBytes -= tempBytes;
				break;
			}
			if (len % 2 > 0) {
				totalBytes++;
			} else {
				totalBytes += 2;
			}
			previous = b;
			recordsToWrite = i + 1;
		}
		if (recordsToWrite != records.size()) {
			overflowRecords = new ArrayList();
			overflowRecords.addAll(records.subList(recordsToWrite, records.size()));
		}

		byte[] bytes = new byte[TOTAL_BYTES];
		// The page's last byte holds the count of records written.
		bytes[TOTAL_BYTES - 1] = (byte) recordsToWrite;

		int pos = TOTAL_BYTES - 1;
		previous = new byte[0];
		int recHeadPos = 4 + (recordsToWrite * 4);
		int recStartPos = 0;
		PropertyRecord t = null;

		for (int i = 0; i < recordsToWrite; ++i) {
			t = (PropertyRecord) records.get(i);
			byte[] head = t.getHeaderEntry().toBytes();
			byte[] b = t.getPropertyBytes();

			if (!Arrays.equals(previous, b)) {
				// Data grows downward from the end and is kept on an even position. For example, 5
				// bytes from 511 gives 505, which becomes 504, word offset 252; a length byte of 3
				// goes at 504 and the data at 505 to 509.
				pos -= (b.length + (2 - (b.length % 2)));
				if (pos % 2 > 0) {
					pos--;
				}
			}

			// Start offsets take four bytes each from position 0. Header entries begin right after
			// them.
			ByteReader.writeInt(bytes, recStartPos, t.getStart() + offset);

			//write starting location
			recStartPos += 4;
			bytes[recHeadPos] = (byte) (pos / 2); //word offset
			System.arraycopy(head, 0, bytes, recHeadPos + 1, head.length);
			recHeadPos += 13;
			if (!Arrays.equals(previous, b)) {
				int start;
				if (b.length % 2 > 0) {
					bytes[pos] = (byte) (((b.length) / 2) + 1);
					start = pos + 1;
				} else {
					// For even lengths the word count goes one byte in, so the data starts two
					// bytes after pos.
					bytes[pos + 1] = (byte) (b.length / 2);
					start = pos + 2;
				}
				System.arraycopy(b, 0, bytes, start, b.length);
			}
			previous = b;
		}
		// The last written record's end offset closes the offset table.
		ByteReader.writeInt(bytes, recStartPos, t.getEnd() + offset);
		return bytes;
	}
}
