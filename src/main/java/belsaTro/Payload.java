/*
 * Defines the numeric tags of the Payload union, a Visitor base for reading, and a write-side
 * wrapper that pairs a tag with the builder of the matching table. Each asPayload overload fixes
 * the tag from the builder's static type, so a Payload's tag always fits its builder. An enclosing
 * builder such as MissedMessage.Builder calls build to write the value and getUnionType to store
 * its tag. Readers receive tables through Visitor, whose methods do nothing until they are
 * overridden. The names array maps each tag to its text in the same order as the constants.
 */
package belsaTro;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class Payload extends Union {
  /**
   * The tags run from 0 to 26 with no gaps, and 0 means no value. They are stored as a single
   * byte, so renumbering them changes how existing buffers are read.
   */
  public static final byte NONE = 0;
  public static final byte FreezeVideoStream = 1;
  public static final byte VideoStreamFrozen = 2;
  public static final byte UnfreezeVideoStream = 3;
  public static final byte VideoStreamUnfrozen = 4;
  public static final byte VideoStreamPaused = 5;
  public static final byte VideoStreamResumed = 6;
  public static final byte DrawingUpdated = 7;
  public static final byte DrawingCompleted = 8;
  public static final byte DrawingsMoved = 9;
  public static final byte DrawingsErased = 10;
  public static final byte ClientConnecting = 11;
  public static final byte ClientConnectAccepted = 12;
  public static final byte ClientConnectRejected = 13;
  public static final byte PutOnTechnicalHold = 14;
  public static final byte TakeOffTechnicalHold = 15;
  public static final byte ClientReconnecting = 16;
  public static final byte ClientReconnectAccepted = 17;
  public static final byte ClientReconnectRejected = 18;
  public static final byte ClientDisconnecting = 19;
  public static final byte Ended = 20;
  public static final byte MediaMessage = 21;
  public static final byte PutOnHold = 22;
  public static final byte PickedUp = 23;
  public static final byte Heartbeat = 24;
  public static final byte Acknowledgement = 25;
  public static final byte ChatMessage = 26;
  /**
   * The constructor is private, so instances come only from the asPayload overloads, which keep
   * type and builder consistent.
   */
  private Payload(byte type, AbstractBuilder builder) { this.type = type; this.builder = builder; }
  private byte type;
  private AbstractBuilder builder;

  /**
   * Every method has an empty body, so a subclass overrides only the cases it handles and the rest
   * are ignored. MissedMessage passes null to visitUnknownMessage for the NONE tag.
   */
  public static abstract class Visitor {
    public void visitUnknownMessage(Table union) { }
    public void visitFreezeVideoStream(FreezeVideoStream o) { }
    public void visitVideoStreamFrozen(VideoStreamFrozen o) { }
    public void visitUnfreezeVideoStream(UnfreezeVideoStream o) { }
    public void visitVideoStreamUnfrozen(VideoStreamUnfrozen o) { }
    public void visitVideoStreamPaused(VideoStreamPaused o) { }
    public void visitVideoStreamResumed(VideoStreamResumed o) { }
    public void visitDrawingUpdated(DrawingUpdated o) { }
    public void visitDrawingCompleted(DrawingCompleted o) { }
    public void visitDrawingsMoved(DrawingsMoved o) { }
    public void visitDrawingsErased(DrawingsErased o) { }
    public void visitClientConnecting(ClientConnecting o) { }
    public void visitClientConnectAccepted(ClientConnectAccepted o) { }
    public void visitClientConnectRejected(ClientConnectRejected o) { }
    public void visitPutOnTechnicalHold(PutOnTechnicalHold o) { }
    public void visitTakeOffTechnicalHold(TakeOffTechnicalHold o) { }
    public void visitClientReconnecting(ClientReconnecting o) { }
    public void visitClientReconnectAccepted(ClientReconnectAccepted o) { }
    public void visitClientReconnectRejected(ClientReconnectRejected o) { }
    public void visitClientDisconnecting(ClientDisconnecting o) { }
    public void visitEnded(Ended o) { }
    public void visitMediaMessage(MediaMessage o) { }
    public void visitPutOnHold(PutOnHold o) { }
    public void visitPickedUp(PickedUp o) { }
    public void visitHeartbeat(Heartbeat o) { }
    public void visitAcknowledgement(Acknowledgement o) { }
    public void visitChatMessage(ChatMessage o) { }
  }

  @Override
  public final byte getUnionType() { return type; }
  @Override
  public final int build(FlatBufferBuilder builder) { return this.builder.build(builder); }
  /**
   * Example: asPayload(new PickedUp.Builder()) yields a Payload with tag 23 whose build writes an
   * empty PickedUp table.
   */
  public static Payload asPayload(FreezeVideoStream.Builder builder) { return new Payload(FreezeVideoStream, builder); }
  public static Payload asPayload(VideoStreamFrozen.Builder builder) { return new Payload(VideoStreamFrozen, builder); }
  public static Payload asPayload(UnfreezeVideoStream.Builder builder) { return new Payload(UnfreezeVideoStream, builder); }
  public static Payload asPayload(VideoStreamUnfrozen.Builder builder) { return new Payload(VideoStreamUnfrozen, builder); }
  public static Payload asPayload(VideoStreamPaused.Builder builder) { return new Payload(VideoStreamPaused, builder); }
  public static Payload asPayload(VideoStreamResumed.Builder builder) { return new Payload(VideoStreamResumed, builder); }
  public static Payload asPayload(DrawingUpdated.Builder builder) { return new Payload(DrawingUpdated, builder); }
  public static Payload asPayload(DrawingCompleted.Builder builder) { return new Payload(DrawingCompleted, builder); }
  public static Payload asPayload(DrawingsMoved.Builder builder) { return new Payload(DrawingsMoved, builder); }
  public static Payload asPayload(DrawingsErased.Builder builder) { return new Payload(DrawingsErased, builder); }
  public static Payload asPayload(ClientConnecting.Builder builder) { return new Payload(ClientConnecting, builder); }
  public static Payload asPayload(ClientConnectAccepted.Builder builder) { return new Payload(ClientConnectAccepted, builder); }
  public static Payload asPayload(ClientConnectRejected.Builder builder) { return new Payload(ClientConnectRejected, builder); }
  public static Payload asPayload(PutOnTechnicalHold.Builder builder) { return new Payload(PutOnTechnicalHold, builder); }
  public static Payload asPayload(TakeOffTechnicalHold.Builder builder) { return new Payload(TakeOffTechnicalHold, builder); }
  public static Payload asPayload(ClientReconnecting.Builder builder) { return new Payload(ClientReconnecting, builder); }
  public static Payload asPayload(ClientReconnectAccepted.Builder builder) { return new Payload(ClientReconnectAccepted, builder); }
  public static Payload asPayload(ClientReconnectRejected.Builder builder) { return new Payload(ClientReconnectRejected, builder); }
  public static Payload asPayload(ClientDisconnecting.Builder builder) { return new Payload(ClientDisconnecting, builder); }
  public static Payload asPayload(Ended.Builder builder) { return new Payload(Ended, builder); }
  public static Payload asPayload(MediaMessage.Builder builder) { return new Payload(MediaMessage, builder); }
  public static Payload asPayload(PutOnHold.Builder builder) { return new Payload(PutOnHold, builder); }
  public static Payload asPayload(PickedUp.Builder builder) { return new Payload(PickedUp, builder); }
  public static Payload asPayload(Heartbeat.Builder builder) { return new Payload(Heartbeat, builder); }
  public static Payload asPayload(Acknowledgement.Builder builder) { return new Payload(Acknowledgement, builder); }
  public static Payload asPayload(ChatMessage.Builder builder) { return new Payload(ChatMessage, builder); }
  /**
   * Indexed by tag value, so names[23] is "PickedUp"; the array must stay in the same order as the
   * constants.
   */
  public static final String names[] = { "NONE", "FreezeVideoStream", "VideoStreamFrozen", "UnfreezeVideoStream", "VideoStreamUnfrozen", "VideoStreamPaused", "VideoStreamResumed", "DrawingUpdated", "DrawingCompleted", "DrawingsMoved", "DrawingsErased", "ClientConnecting", "ClientConnectAccepted", "ClientConnectRejected", "PutOnTechnicalHold", "TakeOffTechnicalHold", "ClientReconnecting", "ClientReconnectAccepted", "ClientReconnectRejected", "ClientDisconnecting", "Ended", "MediaMessage", "PutOnHold", "PickedUp", "Heartbeat", "Acknowledgement", "ChatMessage" };
  /**
   * Plain array lookup; a value outside 0 to 26 throws ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }

}
