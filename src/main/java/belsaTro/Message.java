/*
 * Reads and builds the envelope table: a timestamp, sender and receiver Participant tables, a
 * union payload tagged by a type byte, and a sequence id. Readers start from getRootAsMessage,
 * then fetch fields directly or let acceptPayloadVisitor turn the type byte into the matching
 * table and visitor call. Writers either call createMessage with the offsets of already built
 * children or fill Builder, whose build writes payload, to and from before the table itself.
 * finishMessageBuffer must follow to mark the root, and endMessage rejects a message that lacks
 * from, to or payload.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Message extends Table {
  public static Message getRootAsMessage(ByteBuffer _bb) { return getRootAsMessage(_bb, new Message()); }
  /**
   * Sets little-endian order on the caller's buffer, as the format requires, then adds the root
   * offset stored at the current position to that position.
   */
  public static Message getRootAsMessage(ByteBuffer _bb, Message obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Message __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }

  public long timestamp() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public Participant from() { return from(new Participant()); }
  /**
   * from is field 1 in slot 6. __indirect follows its stored offset to the Participant table, and
   * an absent field gives null.
   */
  public Participant from(Participant obj) { int o = __offset(6); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }
  public Participant to() { return to(new Participant()); }
  public Participant to(Participant obj) { int o = __offset(8); return o != 0 ? obj.__init(__indirect(o + bb_pos), bb) : null; }
  /**
   * Slot 10 holds the union's type tag. An absent tag reads as 0, which acceptPayloadVisitor hands
   * to visitUnknownMessage.
   */
  public byte payloadType() { int o = __offset(10); return o != 0 ? bb.get(o + bb_pos) : 0; }

  // Reads the payload as the table matching payloadType() and hands it to the visitor.
  public void acceptPayloadVisitor(Payload.Visitor visitor) {
    switch (payloadType()) {
      // Type 0 passes null because no payload table is read. Any value not listed reaches default
      // and calls no visitor method.
      case 0: visitor.visitUnknownMessage(null); return;
      // Each case fills a fresh object through payload(obj), which points it at the union's table;
      // for example, tag 24 yields a Heartbeat passed to visitHeartbeat.
      case 1: { FreezeVideoStream obj = new FreezeVideoStream(); payload(obj); visitor.visitFreezeVideoStream(obj); return; }
      case 2: { VideoStreamFrozen obj = new VideoStreamFrozen(); payload(obj); visitor.visitVideoStreamFrozen(obj); return; }
      case 3: { UnfreezeVideoStream obj = new UnfreezeVideoStream(); payload(obj); visitor.visitUnfreezeVideoStream(obj); return; }
      case 4: { VideoStreamUnfrozen obj = new VideoStreamUnfrozen(); payload(obj); visitor.visitVideoStreamUnfrozen(obj); return; }
      case 5: { VideoStreamPaused obj = new VideoStreamPaused(); payload(obj); visitor.visitVideoStreamPaused(obj); return; }
      case 6: { VideoStreamResumed obj = new VideoStreamResumed(); payload(obj); visitor.visitVideoStreamResumed(obj); return; }
      case 7: { DrawingUpdated obj = new DrawingUpdated(); payload(obj); visitor.visitDrawingUpdated(obj); return; }
      case 8: { DrawingCompleted obj = new DrawingCompleted(); payload(obj); visitor.visitDrawingCompleted(obj); return; }
      case 9: { DrawingsMoved obj = new DrawingsMoved(); payload(obj); visitor.visitDrawingsMoved(obj); return; }
      case 10: { DrawingsErased obj = new DrawingsErased(); payload(obj); visitor.visitDrawingsErased(obj); return; }
      case 11: { ClientConnecting obj = new ClientConnecting(); payload(obj); visitor.visitClientConnecting(obj); return; }
      case 12: { ClientConnectAccepted obj = new ClientConnectAccepted(); payload(obj); visitor.visitClientConnectAccepted(obj); return; }
      case 13: { ClientConnectRejected obj = new ClientConnectRejected(); payload(obj); visitor.visitClientConnectRejected(obj); return; }
      case 14: { PutOnTechnicalHold obj = new PutOnTechnicalHold(); payload(obj); visitor.visitPutOnTechnicalHold(obj); return; }
      case 15: { TakeOffTechnicalHold obj = new TakeOffTechnicalHold(); payload(obj); visitor.visitTakeOffTechnicalHold(obj); return; }
      case 16: { ClientReconnecting obj = new ClientReconnecting(); payload(obj); visitor.visitClientReconnecting(obj); return; }
      case 17: { ClientReconnectAccepted obj = new ClientReconnectAccepted(); payload(obj); visitor.visitClientReconnectAccepted(obj); return; }
      case 18: { ClientReconnectRejected obj = new ClientReconnectRejected(); payload(obj); visitor.visitClientReconnectRejected(obj); return; }
      case 19: { ClientDisconnecting obj = new ClientDisconnecting(); payload(obj); visitor.visitClientDisconnecting(obj); return; }
      case 20: { Ended obj = new Ended(); payload(obj); visitor.visitEnded(obj); return; }
      case 21: { MediaMessage obj = new MediaMessage(); payload(obj); visitor.visitMediaMessage(obj); return; }
      case 22: { PutOnHold obj = new PutOnHold(); payload(obj); visitor.visitPutOnHold(obj); return; }
      case 23: { PickedUp obj = new PickedUp(); payload(obj); visitor.visitPickedUp(obj); return; }
      case 24: { Heartbeat obj = new Heartbeat(); payload(obj); visitor.visitHeartbeat(obj); return; }
      case 25: { Acknowledgement obj = new Acknowledgement(); payload(obj); visitor.visitAcknowledgement(obj); return; }
      case 26: { ChatMessage obj = new ChatMessage(); payload(obj); visitor.visitChatMessage(obj); break; }
      default: break;
    }
  }

  /**
   * Slot 12 is field 4. __union positions obj at the table its stored offset points to, so the
   * caller must choose obj's type from payloadType().
   */
  public Table payload(Table obj) { int o = __offset(12); return o != 0 ? __union(obj, o) : null; }
  public long sequenceId() { int o = __offset(14); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public static int createMessage(FlatBufferBuilder builder,
      long timestamp,
      int fromOffset,
      int toOffset,
      byte payloadType,
      int payloadOffset,
      long sequenceId) {
    // Fields are added largest first: the two 8-byte longs, then the 4-byte offsets and last the
    // byte tag, which keeps alignment padding small. Each still lands in its own slot.
    builder.startObject(6);
    Message.addSequenceId(builder, sequenceId);
    Message.addTimestamp(builder, timestamp);
    Message.addPayload(builder, payloadOffset);
    Message.addTo(builder, toOffset);
    Message.addFrom(builder, fromOffset);
    Message.addPayloadType(builder, payloadType);
    return Message.endMessage(builder);
  }

  public static void startMessage(FlatBufferBuilder builder) { builder.startObject(6); }
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0L); }
  public static void addFrom(FlatBufferBuilder builder, int fromOffset) { builder.addOffset(1, fromOffset, 0); }
  public static void addTo(FlatBufferBuilder builder, int toOffset) { builder.addOffset(2, toOffset, 0); }
  public static void addPayloadType(FlatBufferBuilder builder, byte payloadType) { builder.addByte(3, payloadType, 0); }
  public static void addPayload(FlatBufferBuilder builder, int payloadOffset) { builder.addOffset(4, payloadOffset, 0); }
  public static void addSequenceId(FlatBufferBuilder builder, long sequenceId) { builder.addLong(5, sequenceId, 0L); }
  public static int endMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    // Slots 6, 8 and 12 are fields 1, 2 and 4, so from, to and payload must all be added before
    // endMessage.
    builder.required(o, 6);  // from
    builder.required(o, 8);  // to
    builder.required(o, 12);  // payload
    return o;
  }
  /**
   * Writes the root offset in front of the data so getRootAsMessage can find the table. Call it
   * once, passing the offset that endMessage returned.
   */
  public static void finishMessageBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }

  public static class Builder extends AbstractBuilder {
    private long timestamp;
    private Participant.Builder from;
    private Participant.Builder to;
    private Union payload;
    private long sequenceId;

    public Builder timestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder from(Participant.Builder from) {
      this.from = from;
      return this;
    }

    public Builder to(Participant.Builder to) {
      this.to = to;
      return this;
    }

    public Builder payload(Union payload) {
      this.payload = payload;
      return this;
    }

    public Builder sequenceId(long sequenceId) {
      this.sequenceId = sequenceId;
      return this;
    }

    @Override
    public int build(FlatBufferBuilder builder) {
      // Children are built before startObject because the builder cannot nest object construction.
      // A -1 offset is never added, since each add below repeats the same null test.
      int payloadOffset = payload != null ? payload.build(builder) : -1;
      int toOffset = to != null ? to.build(builder) : -1;
      int fromOffset = from != null ? from.build(builder) : -1;
      builder.startObject(6);
      // Timestamp and sequence id are added unconditionally, but a zero value matches the default
      // and may be omitted, reading back as 0L.
      addSequenceId(builder, sequenceId);
      addTimestamp(builder, timestamp);
      if (payload != null) {
        addPayload(builder, payloadOffset);
      }
      if (to != null) {
        addTo(builder, toOffset);
      }
      if (from != null) {
        addFrom(builder, fromOffset);
      }
      // The tag comes from the same Union that built the payload offset, which keeps the type byte
      // and the table paired.
      addPayloadType(builder, payload.getUnionType());
      return Message.endMessage(builder);
    }
  }
}
