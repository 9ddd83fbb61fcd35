package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a data stream either as parsed records or as embedded content items, never both. The
 * header's embedded flag decides which side is populated.
 */
public class SerializedRecordSet implements Sized, StreamWriter {

  public SerializedRecordSet(String sectionTitle, ByteBuffer buffer) {
    // Captured before parseRecords, which moves the buffer position.
    this.dataSize = buffer.remaining();
    int start = buffer.position();
    List recordList = parseRecords(buffer);

    ChunkRecord[] chunkRecs = (ChunkRecord[]) recordList.toArray(new ChunkRecord[0]);
    this.records = new RecordList(chunkRecs);
    this.header = new StreamHeader(sectionTitle, this.dataSize);
    this.header.setOwner(this);

    if (this.header.hasEmbeddedContent()) {
      // When content is embedded, parsed records are discarded and the body is read from the
      // start of the data.
      buffer.position(start);
      this.body = new ContentHolder(BinaryUtils.readItems(buffer, this.dataSize));
      this.records = new RecordList(new ChunkRecord[0]);
    } else {
      this.body = new ContentHolder(new StreamWriter[0]);
    }
  }

  public SerializedRecordSet(String sectionTitle, DataItem[] data, int dataSize) {
    this.dataSize = dataSize;
    this.header = new StreamHeader(sectionTitle, this.dataSize);
    this.header.setOwner(this);

    // The same choice as the buffer constructor, but decided here from dataSize itself.
    if (FlagUtils.isEmbeddedContent(this.dataSize)) {
      this.records = new RecordList(new RecordEntry[0]);
      this.body = new ContentHolder(data);
    } else {
      this.records = new RecordList(data);
      this.body = new ContentHolder(new StreamWriter[0]);
    }
  }

  /**
   * Reads a set of records from the passed byte buffer. Records in set are not aligned, so the size of the set
   * in the byte buffer is not known before parsing.
   * @param data buffer to read the records from
   * @return list of records loaded from input data
   */
  protected static List parseRecords(ByteBuffer data) {
    // Records are read at the buffer's current position. rwHeaderPos is each record's offset from
    // the first, e.g. sizes 10 and 20 with 30 remaining give offsets 0 and 10.
    List records = new ArrayList();

    ChunkRecord record;
    int rwHeaderPos = 0;
    int recSize;
    int rem = data.remaining();

    while(true) {
      record = new ChunkRecord(data, rwHeaderPos);
      recSize = record.getSize();
      // Records of size 0 are not added and end the set, as the position cannot move past them.
      if (recSize > 0) {
        records.add(record);
        rwHeaderPos += recSize;
        rem -= recSize;
      }
      // The loop exits before moving the position, so this method does not advance the buffer past
      // the final record.
      if (rem <= 0 || recSize <= 0)
        break;

      data.position(data.position() + recSize);
    }

    return records;
  }

  @Override
  public int getSize() {
    return records.getTotalSize();
  }

  @Override
  public void setOffset(int offset) {
    header.setOffset(offset);
  }

  void writeData(byte[] data, int offset, int count, int version) {
    // The header flag picks the source, matching what the constructors filled.
    if (header.hasEmbeddedContent()) {
      BinaryUtils.writeItems(body.getItems(), data, offset, count, version);
    } else {
      ChunkRecord.writeAll(records.getRecords(), data, offset, count, version);
    }
  }

  @Override
  public void writeTo(OutputStream output) throws IOException {
    // Writes only the records. Embedded body items are not written here.
    records.writeTo(output);
  }

  public StreamWriter[] getItems() {
    return body.getItems();
  }

  StreamHeader getHeader() {
    return header;
  }

  private StreamHeader header;
  private ContentHolder body;
  private RecordList records;
  private int dataSize;
}
