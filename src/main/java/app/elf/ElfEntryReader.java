/*
 * Loads one 64-bit ELF program header entry into the inherited ElfEntry fields, using the file's
 * byte order.
 */
package app.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfEntryReader extends ElfEntry {

    public ElfEntryReader(ElfReader reader, ElfFile file, long index) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(8);
        b.order(file.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Entry start example: a table at 64 with entries of 56 bytes and index 2 gives 64 + 112 =
        // 176.
        long offset = file.programHeaderOffset + (index * file.programHeaderEntrySize);
        type = reader.readInt(b, offset);
        this.offset = reader.readLong(b, offset + 8);
        virtualAddress = reader.readLong(b, offset + 16);
        memorySize = reader.readLong(b, offset + 40);
    }
}
