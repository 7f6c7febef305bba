/*
 * Parses the fixed fields of a 64-bit ELF file header, then acts as the factory for section,
 * program-header entry and segment readers tied to this header and its reader. Byte order is set
 * before any read, since each child reader takes it from this header.
 */
package app.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfHeader extends ElfFile {

    public ElfHeader(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;

        ByteBuffer b = ByteBuffer.allocate(8);
        b.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Field offsets follow the ELF64 header: type at 16, table offsets at 32 and 40, then
        // sizes, counts and the section-name index as unsigned shorts from 54 to 62.
        this.type = reader.readUnsignedShort(b, 16);

        this.programHeaderOffset = reader.
                readLong(b, 32);

        this.sectionHeaderOffset = reader.
                readLong(b, 40);

        this.programHeaderEntrySize = reader.
                readUnsignedShort(b, 54);

        this.programHeaderCount = reader.
                readUnsignedShort(b, 56);

        this.sectionHeaderEntrySize = reader.
                readUnsignedShort(b, 58);

        this.sectionHeaderCount = reader.
                readUnsignedShort(b, 60);

        this.sectionNameIndex = reader.
                readUnsignedShort(b, 62);
    }

    @Override
    public ElfSection sectionAt(long offset, int size) throws IOException {
        return new ElfSectionReader(this.reader, this, offset, size);
    }

    @Override
    public ElfEntry entryAt(long index) throws IOException {
        return new ElfEntryReader(this.reader, this, index);
    }

    @Override
    public ElfSegment segmentAt(int size) throws IOException {
        return new ElfSegmentReader(this.reader, this, size);
    }

    public final ElfReader reader;
}
