/*
 * Protocol-buffer style message holding a repeated Entry field (field 1, tag 10), an optional
 * int32 count (field 2, tag 16), and any unknown fields. The Builder gathers values, and
 * buildPartial copies them into a new message. The parsing constructor reads a stream into the
 * same fields, and writeTo and getSerializedSize emit them in field order. In the message, bit 1
 * of flags records whether count is present. In the builder, bit 2 of bitField records that
 * instead, and bit 1 records whether the builder owns a mutable copy of the entry list.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WeekSchedule extends AbstractMessage implements WeekScheduleOrBuilder {

    /**
     * Parses through the stream constructor; on failure, the partly filled message travels inside
     * the thrown exception.
     */
    public static Parser<WeekSchedule> PARSER = new AbstractParser<WeekSchedule>() {
        @Override
        public WeekSchedule parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
            return new WeekSchedule(codedInputStream, extensionRegistry, null);
        }
    };
    /**
     * Made without initFields; the static block below gives it an empty list and count -1.
     */
    public static final WeekSchedule DEFAULT_INSTANCE = new WeekSchedule(true);
    /**
     * Cache for isInitialized: 1 means true, 0 means false, and -1 means not computed yet.
     */
    public byte memoizedIsInitialized;
    /**
     * Stays -1 until getSerializedSize caches a total.
     */
    public int memoizedSize;
    public int flags;
    public int count;
    public List<Entry> entries;
    public final UnknownFieldSet unknownFields;

    static {
        DEFAULT_INSTANCE.initFields();
    }

    public static final class Builder extends AbstractMessage.AbstractBuilder implements WeekScheduleOrBuilder {
        /**
         * Bit 1 means entries is a private ArrayList this builder may change; bit 2 means setCount
         * was called.
         */
        public int bitField;
        public List<Entry> entries = Collections.emptyList();
        /**
         * Stays -1 until setCount is called, matching the message default.
         */
        public int count = -1;

        public Builder() {
            maybeForceBuilderInitialization();
        }

        public static WeekSchedule.Builder create() {
            return createInstance();
        }

        public static WeekSchedule.Builder createInstance() {
            return new WeekSchedule.Builder();
        }

        /**
         * Copies the list before any change in place, because entries may be a list shared with a
         * message or an unmodifiable one.
         */
        public final void ensureEntriesMutable() {
            if ((this.bitField & 1) != 1) {
                this.entries = new ArrayList<>(this.entries);
                this.bitField |= 1;
            }
        }

        public final void maybeForceBuilderInitialization() {
        }

        @Override
        public MessageLite.Builder mergeFrom(CodedInputStream inputStream, ExtensionRegistry registry) throws IOException {
            return mergeFromStream(inputStream, registry);
        }

        public WeekSchedule.Builder setCount(int count) {
            this.bitField |= 2;
            this.count = count;
            return this;
        }

        public WeekSchedule.Builder mergeFromStream(CodedInputStream inputStream, ExtensionRegistry registry) throws IOException {
            WeekSchedule unfinished = null;
            WeekSchedule parsed;
            // If parsing fails, the partial message is still merged before the exception is
            // rethrown, so fields read before the fault stay in this builder.
            try {
                try {
                    parsed = WeekSchedule.PARSER.parsePartialFrom(inputStream, registry);
                } catch (InvalidProtocolBufferException e) {
                    unfinished = (WeekSchedule) e.getUnfinishedMessage();
                    throw e;
                }
            } catch (Throwable t) {
                if (unfinished != null) {
                    mergeFrom(unfinished);
                }
                throw t;
            }
            if (parsed != null) {
                mergeFrom(parsed);
            }
            return this;
        }

        public WeekSchedule.Builder mergeFrom(WeekSchedule weekSchedule) {
            // The shared default adds nothing, so it returns early; this is an identity check, not
            // equality.
            if (weekSchedule == WeekSchedule.getDefaultInstance()) {
                return this;
            }
            if (!WeekSchedule.getEntries(weekSchedule).isEmpty()) {
                // An empty builder list adopts the source's list without copying and clears bit 1,
                // so the next append copies it first.
                if (this.entries.isEmpty()) {
                    this.entries = WeekSchedule.getEntries(weekSchedule);
                    this.bitField &= -2;
                } else {
                    // Otherwise the entries are appended: merging a message with two entries into
                    // a builder holding three leaves five.
                    ensureEntriesMutable();
                    this.entries.addAll(WeekSchedule.getEntries(weekSchedule));
                }
            }
            // The builder's count is overwritten only when the source had count set; an absent
            // count leaves the builder's value.
            if (weekSchedule.hasCount()) {
                setCount(weekSchedule.getCount());
            }
            mergeUnknownFields(getUnknownFields().mergeFrom(WeekSchedule.getUnknownFields(weekSchedule)));
            return this;
        }

        @Override
        public AbstractMessage.AbstractBuilder mergeFrom(AbstractMessage abstractMessage) {
            return mergeFrom((WeekSchedule) abstractMessage);
        }

        @Override
        public WeekSchedule.Builder clone() {
            // Snapshots the builder through buildPartial, which freezes this builder's list, so
            // each builder copies the list before its next change.
            WeekSchedule.Builder builder = createInstance();
            builder.mergeFrom(buildPartial());
            return builder;
        }

        @Override
        public WeekSchedule build() {
            WeekSchedule result = buildPartial();
            // Fails if any entry reports it is not initialized; buildPartial skips this check.
            if (result.isInitialized()) {
                return result;
            }
            throw MessageLite.Builder.newUninitializedMessageException(result);
        }

        public WeekSchedule buildPartial() {
            WeekSchedule weekSchedule = new WeekSchedule(this, null);
            int fromBits = this.bitField;
            // The list is wrapped unmodifiable and bit 1 is cleared, so the new message and this
            // builder can share it until the builder's next edit copies it.
            if ((fromBits & 1) == 1) {
                this.entries = Collections.unmodifiableList(this.entries);
                this.bitField &= ~1;
            }
            WeekSchedule.setEntries(weekSchedule, this.entries);
            // Bit 2 of the builder maps to bit 1 of the message.
            int toFlags = 1;
            // Example: after setCount(7), bitField has bit 2, so flags becomes 1 and hasCount is
            // true; without setCount, flags is 0 and count is copied as -1.
            if ((fromBits & 2) != 2) {
                toFlags = 0;
            }
            WeekSchedule.setCount(weekSchedule, this.count);
            WeekSchedule.setFlags(weekSchedule, toFlags);
            return weekSchedule;
        }
    }

    public WeekSchedule(AbstractMessage.AbstractBuilder abstractBuilder) {
        super(abstractBuilder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSize = -1;
        // Takes the unknown fields collected by the builder.
        this.unknownFields = abstractBuilder.getUnknownFields();
    }

    /**
     * Leaves entries and count unset; initFields must run afterwards, as the static block does for
     * the default.
     */
    public WeekSchedule(boolean noInit) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSize = -1;
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    public WeekSchedule(CodedInputStream codedInputStream, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSize = -1;
        // Defaults come first, so fields absent from the input read as an empty list and -1.
        initFields();
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(unknownFieldsBuilder, 1);
        int mutableBits = 0;
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = codedInputStream.readTag();
                    // Tag 0 marks the end of input.
                    if (tag != 0) {
                        // Tag 10 is field 1 with the length-delimited wire type; each occurrence
                        // appends one Entry.
                        if (tag == 10) {
                            boolean entriesMutable = (mutableBits & 1) == 1;
                            // The first entry replaces the shared empty list with a private
                            // ArrayList.
                            if (!entriesMutable) {
                                this.entries = new ArrayList<>();
                                mutableBits |= 1;
                            }
                            this.entries.add(codedInputStream.readMessage(Entry.PARSER, extensionRegistry));
                        } else if (tag != 16) {
                            // Any tag other than 10 and 16 is copied to the unknown-field output;
                            // a false return stops the loop.
                            if (!parseUnknownField(codedInputStream, unknownFieldsOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                        } else {
                            // Tag 16 is field 2 as a varint; it marks count present, and if the
                            // tag repeats, the last value wins.
                            this.flags |= 1;
                            this.count = codedInputStream.readInt32();
                        }
                    } else {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partial message rides on the exception, so mergeFromStream can keep what
                    // was read.
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException ioException) {
                    // Other I/O failures are wrapped the same way, with the partial message
                    // attached.
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(ioException.getMessage());
                    invalidProtocolBufferException.setUnfinishedMessage(this);
                    throw invalidProtocolBufferException;
                }
            } catch (Throwable throwable) {
                // Even on failure, the list is frozen and the unknown fields are built, so the
                // partial message is complete in form before it is thrown.
                if ((mutableBits & 1) == 1) {
                    this.entries = Collections.unmodifiableList(this.entries);
                }
                try {
                    unknownFieldsOutput.flush();
                } catch (IOException ignored) {
                } finally {
                    this.unknownFields = unknownFieldsBuilder.build();
                }
                makeImmutable();
                throw throwable;
            }
        }
        if ((mutableBits & 1) == 1) {
            this.entries = Collections.unmodifiableList(this.entries);
        }
        try {
            unknownFieldsOutput.flush();
        } catch (IOException ignored) {
        } finally {
            this.unknownFields = unknownFieldsBuilder.build();
        }
        makeImmutable();
    }

    /**
     * Static setters the Builder uses to fill fields of a message it has just created.
     */
    public static int setCount(WeekSchedule weekSchedule, int count) {
        weekSchedule.count = count;
        return count;
    }

    public static List getEntries(WeekSchedule weekSchedule) {
        return weekSchedule.entries;
    }

    public static List setEntries(WeekSchedule weekSchedule, List list) {
        weekSchedule.entries = list;
        return list;
    }

    public static int setFlags(WeekSchedule weekSchedule, int flags) {
        weekSchedule.flags = flags;
        return flags;
    }

    public static UnknownFieldSet getUnknownFields(WeekSchedule weekSchedule) {
        return weekSchedule.unknownFields;
    }

    public static WeekSchedule getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void initFields() {
        this.entries = Collections.emptyList();
        this.count = -1;
    }

    public static WeekSchedule.Builder newBuilder() {
        return WeekSchedule.Builder.create();
    }

    /**
     * A builder seeded with this message's fields through mergeFrom.
     */
    public static WeekSchedule.Builder newBuilder(WeekSchedule weekSchedule) {
        WeekSchedule.Builder newBuilder = newBuilder();
        newBuilder.mergeFrom(weekSchedule);
        return newBuilder;
    }

    public Entry getEntries(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getEntriesCount() - 1.
        return this.entries.get(index);
    }

    public int getEntriesCount() {
        return this.entries.size();
    }

    public List<Entry> getEntriesList() {
        return this.entries;
    }

    @Override
    public Parser<WeekSchedule> getParserForType() {
        return PARSER;
    }

    @Override
    public final boolean isInitialized() {
        // Cached after the first check; every entry must report initialized, and an empty list
        // passes.
        byte memoized = this.memoizedIsInitialized;
        if (memoized == (byte) 1) {
            return true;
        }
        if (memoized == (byte) 0) {
            return false;
        }
        for (int i = 0; i < getEntriesCount(); i++) {
            if (!getEntries(i).isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public WeekSchedule.Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Called only to fill the size cache; its result is not used here.
        getSerializedSize();
        for (int i = 0; i < this.entries.size(); i++) {
            // Fields are written in number order: every entry as field 1, then count as field 2
            // only if present, then the unknown fields.
            codedOutputStream.writeMessage(1, this.entries.get(i));
        }
        if ((this.flags & 1) == 1) {
            codedOutputStream.writeInt32(2, this.count);
        }
        codedOutputStream.writeUnknownFields(this.unknownFields);
    }

    /**
     * The placeholder argument is ignored; this only forwards.
     */
    public WeekSchedule(CodedInputStream codedInputStream, ExtensionRegistry extensionRegistry, PlaceHolder placeHolder) throws InvalidProtocolBufferException {
        this(codedInputStream, extensionRegistry);
    }

    public WeekSchedule(AbstractMessage.AbstractBuilder abstractBuilder, PlaceHolder placeHolder) {
        this(abstractBuilder);
    }

    @Override
    public WeekSchedule.Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    public int getSerializedSize() {
        // Cached after the first call, so fields must not change once the size has been read.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.entries.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, this.entries.get(i));
        }
        if ((this.flags & 1) == 1) {
            // Example: with no entries, count 5 and no unknown fields, the total is 2, one tag
            // byte plus one varint byte.
            size += CodedOutputStream.computeInt32Size(2, this.count);
        }
        size += this.unknownFields.size();
        this.memoizedSize = size;
        return size;
    }

    public int getCount() {
        return this.count;
    }

    public boolean hasCount() {
        // True only when count was read from input or set on the builder; otherwise getCount
        // returns the default -1.
        return (this.flags & 1) == 1;
    }
}
