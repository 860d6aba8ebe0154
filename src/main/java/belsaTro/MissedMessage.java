/*
 * Reads and writes a FlatBuffers table that wraps one value of the Payload union. The table has a
 * one-byte type tag in field slot 0 and an offset to the payload table in slot 1. Readers call
 * getRootAsMissedMessage on a buffer and then either use payloadType with payload to fetch the
 * value themselves, or call acceptPayloadVisitor, which picks the concrete table class from the
 * tag and hands it to the matching Payload.Visitor method. Writers either call createMissedMessage
 * with an already built payload offset, or fill a Builder with a Payload and call build, which
 * writes the payload first and then the table. The payload field is marked required, so
 * endMissedMessage throws when it is missing.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MissedMessage extends Table {
  public static MissedMessage getRootAsMissedMessage(ByteBuffer _bb) { return getRootAsMissedMessage(_bb, new MissedMessage()); }
  /**
   * The four bytes at the buffer's position hold a little-endian offset to the root table, and
   * adding the position makes it an absolute index: a position of 8 holding 12 places the table at
   * 20. The byte-order change stays on the caller's buffer for all later reads.
   */
  public static MissedMessage getRootAsMissedMessage(ByteBuffer _bb, MissedMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public MissedMessage __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb;  return this; } 
  /**
   * Vtable entry 4 is field 0, the union tag; an absent field reads as 0, which equals
   * Payload.NONE.
   */
  public byte payloadType() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public void acceptPayloadVisitor(Payload.Visitor visitor) {
    // Each case creates a fresh table object, points it at the union's table through payload, and
    // passes it to the visitor method for that type. NONE calls visitUnknownMessage with null,
    // while a tag outside 0 to 26 reaches default and calls no visitor method.
    switch (payloadType()) {
      case Payload.NONE: visitor.visitUnknownMessage(null); break;
      case Payload.FreezeVideoStream: {FreezeVideoStream o = new FreezeVideoStream(); payload(o); visitor.visitFreezeVideoStream(o);}; break;
      case Payload.VideoStreamFrozen: {VideoStreamFrozen o = new VideoStreamFrozen(); payload(o); visitor.visitVideoStreamFrozen(o);}; break;
      case Payload.UnfreezeVideoStream: {UnfreezeVideoStream o = new UnfreezeVideoStream(); payload(o); visitor.visitUnfreezeVideoStream(o);}; break;
      case Payload.VideoStreamUnfrozen: {VideoStreamUnfrozen o = new VideoStreamUnfrozen(); payload(o); visitor.visitVideoStreamUnfrozen(o);}; break;
      case Payload.VideoStreamPaused: {VideoStreamPaused o = new VideoStreamPaused(); payload(o); visitor.visitVideoStreamPaused(o);}; break;
      case Payload.VideoStreamResumed: {VideoStreamResumed o = new VideoStreamResumed(); payload(o); visitor.visitVideoStreamResumed(o);}; break;
      case Payload.DrawingUpdated: {DrawingUpdated o = new DrawingUpdated(); payload(o); visitor.visitDrawingUpdated(o);}; break;
      case Payload.DrawingCompleted: {DrawingCompleted o = new DrawingCompleted(); payload(o); visitor.visitDrawingCompleted(o);}; break;
      case Payload.DrawingsMoved: {DrawingsMoved o = new DrawingsMoved(); payload(o); visitor.visitDrawingsMoved(o);}; break;
      case Payload.DrawingsErased: {DrawingsErased o = new DrawingsErased(); payload(o); visitor.visitDrawingsErased(o);}; break;
      case Payload.ClientConnecting: {ClientConnecting o = new ClientConnecting(); payload(o); visitor.visitClientConnecting(o);}; break;
      case Payload.ClientConnectAccepted: {ClientConnectAccepted o = new ClientConnectAccepted(); payload(o); visitor.visitClientConnectAccepted(o);}; break;
      case Payload.ClientConnectRejected: {ClientConnectRejected o = new ClientConnectRejected(); payload(o); visitor.visitClientConnectRejected(o);}; break;
      case Payload.PutOnTechnicalHold: {PutOnTechnicalHold o = new PutOnTechnicalHold(); payload(o); visitor.visitPutOnTechnicalHold(o);}; break;
      case Payload.TakeOffTechnicalHold: {TakeOffTechnicalHold o = new TakeOffTechnicalHold(); payload(o); visitor.visitTakeOffTechnicalHold(o);}; break;
      case Payload.ClientReconnecting: {ClientReconnecting o = new ClientReconnecting(); payload(o); visitor.visitClientReconnecting(o);}; break;
      case Payload.ClientReconnectAccepted: {ClientReconnectAccepted o = new ClientReconnectAccepted(); payload(o); visitor.visitClientReconnectAccepted(o);}; break;
      case Payload.ClientReconnectRejected: {ClientReconnectRejected o = new ClientReconnectRejected(); payload(o); visitor.visitClientReconnectRejected(o);}; break;
      case Payload.ClientDisconnecting: {ClientDisconnecting o = new ClientDisconnecting(); payload(o); visitor.visitClientDisconnecting(o);}; break;
      case Payload.Ended: {Ended o = new Ended(); payload(o); visitor.visitEnded(o);}; break;
      case Payload.MediaMessage: {MediaMessage o = new MediaMessage(); payload(o); visitor.visitMediaMessage(o);}; break;
      case Payload.PutOnHold: {PutOnHold o = new PutOnHold(); payload(o); visitor.visitPutOnHold(o);}; break;
      case Payload.PickedUp: {PickedUp o = new PickedUp(); payload(o); visitor.visitPickedUp(o);}; break;
      case Payload.Heartbeat: {Heartbeat o = new Heartbeat(); payload(o); visitor.visitHeartbeat(o);}; break;
      case Payload.Acknowledgement: {Acknowledgement o = new Acknowledgement(); payload(o); visitor.visitAcknowledgement(o);}; break;
      case Payload.ChatMessage: {ChatMessage o = new ChatMessage(); payload(o); visitor.visitChatMessage(o);}; break;
      default: break;
    }
  }
  /**
   * Entry 6 is field 1, the union value; __union moves the caller's object onto the referenced
   * table and returns it, or null when the field is absent. The caller must pass an object of the
   * class that matches payloadType.
   */
  public Table payload(Table obj) { int o = __offset(6); return o != 0 ? __union(obj, o) : null; }

  /**
   * The payload table must already be finished in this same builder, because a FlatBuffers table
   * cannot be built while another is open. The 4-byte offset is added before the 1-byte tag,
   * following the habit of adding larger fields first to reduce padding.
   */
  public static int createMissedMessage(FlatBufferBuilder builder,
      byte payload_type,
      int payloadOffset) {
    // Two vtable slots: the tag and the payload offset.
    builder.startObject(2);
    MissedMessage.addPayload(builder, payloadOffset);
    MissedMessage.addPayloadType(builder, payload_type);
    return MissedMessage.endMissedMessage(builder);
  }

  public static void startMissedMessage(FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addPayloadType(FlatBufferBuilder builder, byte payloadType) { builder.addByte(0, payloadType, 0); }
  public static void addPayload(FlatBufferBuilder builder, int payloadOffset) { builder.addOffset(1, payloadOffset, 0); }
  /**
   * required looks up entry 6 of the finished table and throws if no payload offset was ever
   * added.
   */
  public static int endMissedMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    builder.required(o, 6);  // payload
    return o;
  }

  /// Builder class for MissedMessage
  static public class Builder extends AbstractBuilder {
    /**
     * Holds both the type tag and the payload's own builder; build reads the two together.
     */
    private Union payload;

    public MissedMessage.Builder payload(Union v) {
      payload = v;
      return this;
    }


    @Override
    public int build(FlatBufferBuilder builder) {
      // The union body is written before startObject because nothing else may be written while a
      // table is open; -1 is only a placeholder for when no payload is set.
      int payload_offset = (payload != null) ? payload.build(builder) : -1;
      builder.startObject(2);
      if (payload != null)
        MissedMessage.addPayload(builder, payload_offset);
      // The tag comes from the same Payload object that produced the offset, so the stored type
      // matches the stored table.
      MissedMessage.addPayloadType(builder, payload.getUnionType());
      return MissedMessage.endMissedMessage(builder);
    }
  }
}
