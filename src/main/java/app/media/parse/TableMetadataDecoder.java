/*
 * Decodes a binary table section whose first byte equals 116 into ExoPlayer Metadata holding
 * AppInfoTable entries. decode checks that byte, then passes the buffer's array to parseTable,
 * which walks the section with a bit reader. For each entry it reads an id and a loop of
 * tag-length descriptors, taking a prefix from tag 2 with type 3 and a suffix from tag 21. An
 * entry is kept only when both strings were found, joined as prefix plus suffix. The result is
 * null when no entry qualifies.
 */
package app.media.parse;

import com.google.android.exoplayer2.util.ParsableBitArray;

import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;

public final class TableMetadataDecoder extends SimpleMetadataDecoder {
    public static Metadata parseTable(ParsableBitArray bitReader) {
        bitReader.skipBits(12);
        int sectionLength = bitReader.readBits(12);
        // The 12-bit length counts from the byte after it, and its last 4 bytes are excluded from
        // the entry loop; a length of 100 read ending at byte 3 gives an end of 3 + 100 - 4 = 99.
        int endPosition = bitReader.getBytePosition() + sectionLength - 4;
        bitReader.skipBits(44);
        // Skips a variable-length block whose byte count is read from the next 12 bits.
        bitReader.skipBytes(bitReader.readBits(12));
        bitReader.skipBits(16);
        ArrayList arrayList = new ArrayList();
        while (true) {
            if (bitReader.getBytePosition() < endPosition) {
                bitReader.skipBits(48);
                int entryId = bitReader.readBits(8);
                bitReader.skipBits(4);
                int loopLength = bitReader.readBits(12);
                int loopEnd = bitReader.getBytePosition() + loopLength;
                String suffix = null;
                String prefix = null;
                // Each descriptor is a tag byte, a length byte and a body. The reader is then
                // moved to the end of the body, so a body that was read only in part, or not at
                // all, never shifts the next tag.
                while (bitReader.getBytePosition() < loopEnd) {
                    int descriptorTag = bitReader.readBits(8);
                    int descriptorLength = bitReader.readBits(8);
                    int descriptorEnd = bitReader.getBytePosition() + descriptorLength;
                    if (descriptorTag == 2) {
                        int descriptorType = bitReader.readBits(16);
                        bitReader.skipBits(8);
                        if (descriptorType == 3) {
                            while (bitReader.getBytePosition() < descriptorEnd) {
                                // Only the last prefix in the descriptor is kept, because each one
                                // overwrites the one before.
                                prefix = bitReader.readBytesAsString(bitReader.readBits(8), StandardCharsets.US_ASCII);
                                int skipCount = bitReader.readBits(8);
                                for (int i = 0; i < skipCount; i++) {
                                    bitReader.skipBytes(bitReader.readBits(8));
                                }
                            }
                        }
                    } else if (descriptorTag == 21) {
                        suffix = bitReader.readBytesAsString(descriptorLength, StandardCharsets.US_ASCII);
                    }
                    bitReader.setPosition(descriptorEnd * 8);
                }
                // Realigns to the end of the entry's descriptor loop, whatever the descriptors
                // consumed.
                bitReader.setPosition(loopEnd * 8);
                if (prefix != null && suffix != null) {
                    arrayList.add(new AppInfoTable(entryId, prefix + suffix));
                }
            } else {
                if (arrayList.isEmpty()) {
                    return null;
                }
                return new Metadata(arrayList);
            }
        }
    }

    @Override
    public Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        if (buffer.get() != 116) {
            return null;
        }
        return parseTable(new ParsableBitArray(buffer.array(), buffer.limit()));
    }
}
