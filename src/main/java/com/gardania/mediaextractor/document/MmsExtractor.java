package com.gardania.mediaextractor.document;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.util.Log;

import com.jalrorio.magnetbasics.FileInfo;
import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.backup.BackupHandler;
import com.gardania.mediaextractor.model.MmsMessage;
import com.gardania.mediaextractor.model.MmsPart;
import com.gardania.mediaextractor.model.TextPart;
import com.gardania.mediaextractor.utils.Logger;
import com.gardania.mediaextractor.utils.SmsUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Extractor for the MMS file type; context, listener, keyDeviceId and the cancelled flag used
 * throughout come from BaseExtractor.
 */
public final class MmsExtractor extends BaseExtractor{
    /**
     * Base MMS provider URI queried by extract; saveMessages builds its own copy of the same URI
     * for inserts.
     */
    private Uri mmsUri = Uri.parse("content://mms");
    /**
     * Provider URI that getThreadId extends with one recipient query parameter per address to
     * obtain a thread id.
     */
    private static final Uri THREAD_ID_URI = Uri
            .parse("content://mms-sms/threadID");
    /**
     * Only column requested from the thread-id lookup; getThreadId reads it as column 0.
     */
    private static final String[] PROJECTION = { "_id" };
    
    public MmsExtractor(Context context, FileInfo.FileType mType,ExtractListener mListener,ArrayList<String> mDeviceIds) {
        super(context, mType, mListener,mDeviceIds);
    }

    @Override
    public long extract(BackupHandler backup) {
        // Without a backup handler nothing is read and 0 is returned.
        if(backup == null)return 0;
        long numItems = 0;
        // Destination key for this device; every batch saved below goes under it.
        String deviceKey = backup.getBackupPath(this.keyDeviceId);
        Logger.log("MMSProvider", "MMS Files extracting...");
        // Row buffer for part columns, declared outside the message loop so the same array and its
        // length carry over from one message to the next.
        String[] values = null;
        String sel = null;
        // From API 19 the query leaves out rows with msg_box 3; on older releases the selection is
        // null, all rows come back and draft filtering rests on the per-row check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sel = new String("msg_box <> 3");
        }
        Cursor mmsCursor = context.getContentResolver().query(mmsUri, null, sel, null, null);
        // Messages collected since the last flush; replaced by a new empty Vector after each batch
        // of ten is saved.
        Vector<MmsMessage> pendingMessages = new Vector<MmsMessage>();
        try {
            if (mmsCursor != null && mmsCursor.moveToFirst()) {
                do {
                    // The vector is empty at the first row and again right after every flush, so
                    // when batches are flushed ExtractStarted fires once per batch, each time with
                    // the cursor's full row count.
                    if (pendingMessages.size() == 0) {
                        int fileCount = mmsCursor.getCount();
                        listener.ExtractStarted(keyDeviceId,fileCount);
                    }
                    MmsMessage row = new MmsMessage();
                    String id = mmsCursor.getString(mmsCursor.getColumnIndex("_id"));
                    // Each optional column is read only when getColumnIndex returns a value above
                    // 0; a missing column gives -1 and leaves the field null.
                    if(mmsCursor.getColumnIndex("msg_box")>0) {
                        row.msgBox = mmsCursor.getString(mmsCursor.getColumnIndex("msg_box"));
                        Log.d("xxx","msg_box returning " + row.msgBox);
                        // continue in a do-while jumps to the loop condition, so a draft is
                        // neither added nor counted and the cursor still advances.
                        if(Integer.parseInt(row.msgBox) == Telephony.Mms.MESSAGE_BOX_DRAFTS)continue;//skip draft messages
                    }
                    // The flag passed is true only when msg_box is "1"; it decides whether
                    // getRecipients may drop the type 151 address.
                    row.recipients = getRecipients(id,row.msgBox.equals("1"));
                    if(mmsCursor.getColumnIndex("ct_cls")>0) {row.contentClass = mmsCursor.getString(mmsCursor.getColumnIndex("ct_cls"));}
                    if(mmsCursor.getColumnIndex("ct_l")>0) {row.contentLocation = mmsCursor.getString(mmsCursor.getColumnIndex("ct_l"));}
                    if(mmsCursor.getColumnIndex("ct_t")>0) {row.contentType = mmsCursor.getString(mmsCursor.getColumnIndex("ct_t"));}
                    if(mmsCursor.getColumnIndex("d_rpt")>0) {row.deliveryReport = mmsCursor.getString(mmsCursor.getColumnIndex("d_rpt"));}
                    if(mmsCursor.getColumnIndex("d_tm")>0) {row.deliveryTime = mmsCursor.getString(mmsCursor.getColumnIndex("d_tm"));}
                    if(mmsCursor.getColumnIndex("date")>0) {row.date = mmsCursor.getString(mmsCursor.getColumnIndex("date"));}
                    if(mmsCursor.getColumnIndex("date_sent")>0) {row.dateSent = mmsCursor.getString(mmsCursor.getColumnIndex("date_sent"));}
                    if(mmsCursor.getColumnIndex("exp")>0) {row.expiry = mmsCursor.getString(mmsCursor.getColumnIndex("exp"));}
                    if(mmsCursor.getColumnIndex("locked")>0) {row.locked = mmsCursor.getString(mmsCursor.getColumnIndex("locked"));}
                    if(mmsCursor.getColumnIndex("m_cls")>0) {row.messageClass = mmsCursor.getString(mmsCursor.getColumnIndex("m_cls"));}
                    if(mmsCursor.getColumnIndex("m_size")>0) {row.messageSize = mmsCursor.getString(mmsCursor.getColumnIndex("m_size"));}
                    if(mmsCursor.getColumnIndex("m_type")>0) {row.messageType = mmsCursor.getString(mmsCursor.getColumnIndex("m_type"));}
                    if(mmsCursor.getColumnIndex("pri")>0) {row.priority = mmsCursor.getString(mmsCursor.getColumnIndex("pri"));}
                    if(mmsCursor.getColumnIndex("read")>0) {row.read = mmsCursor.getString(mmsCursor.getColumnIndex("read"));}
                    if(mmsCursor.getColumnIndex("read_status")>0) {row.readStatus = mmsCursor.getString(mmsCursor.getColumnIndex("read_status"));}
                    if(mmsCursor.getColumnIndex("resp_st")>0) {row.responseStatus = mmsCursor.getString(mmsCursor.getColumnIndex("resp_st"));}
                    if(mmsCursor.getColumnIndex("resp_txt")>0) {row.responseText = mmsCursor.getString(mmsCursor.getColumnIndex("resp_txt"));}
                    if(mmsCursor.getColumnIndex("retr_txt_cs")>0) {row.retrieveTextCharset = mmsCursor.getString(mmsCursor.getColumnIndex("retr_txt_cs"));}
                    if(mmsCursor.getColumnIndex("rpt_a")>0) {row.reportAllowed = mmsCursor.getString(mmsCursor.getColumnIndex("rpt_a"));}
                    if(mmsCursor.getColumnIndex("rr")>0) {row.readReport = mmsCursor.getString(mmsCursor.getColumnIndex("rr"));}
                    if(mmsCursor.getColumnIndex("seen")>0) {row.seen = mmsCursor.getString(mmsCursor.getColumnIndex("seen"));}
                    if(mmsCursor.getColumnIndex("st")>0) {row.status = mmsCursor.getString(mmsCursor.getColumnIndex("st"));}
                    if(mmsCursor.getColumnIndex("sub")>0) {row.subject = mmsCursor.getString(mmsCursor.getColumnIndex("sub"));}
                    if(mmsCursor.getColumnIndex("sub_cs")>0) {row.subjectCharset = mmsCursor.getString(mmsCursor.getColumnIndex("sub_cs"));}
                    if(mmsCursor.getColumnIndex("tr_id")>0) {row.transactionId = mmsCursor.getString(mmsCursor.getColumnIndex("tr_id"));}
                    if(mmsCursor.getColumnIndex("retr_st")>0) {row.retrieveStatus = mmsCursor.getString(mmsCursor.getColumnIndex("retr_st"));}
                    if(mmsCursor.getColumnIndex("retr_txt")>0) {row.retrieveText = mmsCursor.getString(mmsCursor.getColumnIndex("retr_txt"));}
                    if(mmsCursor.getColumnIndex("v")>0) {row.version = mmsCursor.getString(mmsCursor.getColumnIndex("v"));}
                    // The addr subtable is checked first; parts are read only when the message has
                    // at least one address row.
                    Uri uri = Uri.parse("content://mms/" + id + "/addr");
                    Cursor addreCursor= context.getContentResolver().query(uri, null, null, null, null);
                    String[] names = null;
                    if(addreCursor != null && addreCursor.moveToNext()){
                        Cursor cursor = context.getContentResolver().query(Uri.parse("content://mms/" + id + "/part"), null, null, null, null);
                        while(cursor!= null && cursor.moveToNext()){
                            // Column names are fetched for every row, but only their count is
                            // used, to size the shared buffer on first use.
                            names = cursor.getColumnNames();
                            // the row buffer is allocated once and reused for every part
                            if (values == null) {
                                values = new String[names.length];
                            }
                            for (int j = 0; j < cursor.getColumnCount(); j++) {
                                values[j] = cursor.getString(j);
                            }
                            // Columns are read by position: slot 0 is the part id handed to
                            // getPartData, 2 the sequence, 3 the content type and the last slot
                            // the text, so the provider's column order must match these slots.
                            // Image, audio, video, vCard and vCalendar parts become MmsPart
                            // objects with their bytes loaded.
                            if(values[3] != null && (values[3].contains("image/") || values[3].equalsIgnoreCase("text/x-vCard") || values[3].equalsIgnoreCase("text/x-vCalendar") || values[3].contains("audio/") || values[3].contains("video/"))){
                                MmsPart part = new MmsPart();
                                part.data=getPartData(values[0]);
                                part.seq=values[2];
                                part.contentType=values[3];
                                part.name=values[4];
                                part.charset=values[5];
                                part.contentDisposition=values[6];
                                part.filename=values[7];
                                part.contentId=values[8];
                                part.contentLocation=values[9];
                                part.contentTypeStart=values[10];
                                part.contentTypeType=values[11];
                                part.text=values[values.length-1];
                                row.parts.add(part);
                            } else if(values[3].equals("text/plain")){//plain text part
                                TextPart part = new TextPart();
                                part.text=values[values.length-1];
                                part.seq=values[2];
                                part.contentId=values[8];
                                part.contentLocation=values[9];
                                part.name=values[4];
                                row.texts.add(part);
                            }
                        }
                        if(cursor != null){
                            cursor.close();
                        }
                    }
                    if(addreCursor != null) {
                        addreCursor.close();
                    }
                    // A message that reaches this point is kept even when it has no addresses or
                    // parts.
                    pendingMessages.add(row);
                    numItems++;
                    // With a listener set, every tenth message triggers a flush: the batch is
                    // saved, progress advances by 10 and a fresh Vector starts.
                    if(listener != null && pendingMessages.size()%10 == 0) {
                        backup.saveToFile(pendingMessages,deviceKey);
                        listener.ExtractProgress(keyDeviceId,10);
                        pendingMessages = new Vector<MmsMessage>();
                    }
                } while (mmsCursor.moveToNext() && !cancelled);
                Logger.log("MMSProvider", "MMS Files extracted");
            }

            if (mmsCursor != null && !mmsCursor.isClosed()) {
                mmsCursor.close();
            }

            // With a listener set, the vector holds fewer than ten messages here, so the remainder
            // equals its size; with 23 messages, two batches were flushed and 3 remain, so numLeft
            // is 3.
            int numLeft = pendingMessages.size()%10;//remainder
            // The leftover batch is also saved when nothing was extracted, which hands saveToFile
            // an empty vector and reports progress 0.
            if (listener != null && (numLeft != 0 || numItems == 0)) {
                Logger.log("MMSProvider","adding more mms after loop with size " + pendingMessages.size());
                backup.saveToFile(pendingMessages,deviceKey);
                listener.ExtractProgress(keyDeviceId,numLeft);
            }

            // A cancelled run reports 0 even though batches already flushed stay saved.
            if(!cancelled) {
                Logger.log("MMSProvider","finished getting MMS with numItems " + numItems);
                return numItems;
            } else {
                return 0;
            }
        } catch (Exception e) {
            // An exception while reading ends the loop; the count reached so far is returned below
            // unless cancelled is set.
            listener.reportError("Error fetching MMS", e);
            Logger.log("MMSProvider", "Error while MMS Files fetching");
            e.printStackTrace();
        }
        
        if(!cancelled) {
            return numItems;
        } else {
            return 0;
        }
    }

    /**
     * Collects the address strings of one MMS from its addr subtable, also filtered by msg_id in
     * the selection.
     */
    private Vector<String> getRecipients(String mmsId, boolean isOutgoing) {
        String selectionPart = "msg_id=" + mmsId;
        Uri uri = Uri.parse(MessageFormat.format("content://mms/" + mmsId + "/" + "addr",mmsId));
        Cursor cursor = context.getContentResolver().query(uri, null,selectionPart, null, null);
        Vector<String> myNumbers = new Vector<String>();
        if (cursor != null) {
            // Row count taken before iterating; the type 151 exclusion applies only when exactly
            // two address rows exist.
            int cursorCount = cursor.getCount();
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex("address"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    if(name != null) {
                        try {
                            // A dashed address must be numeric once dashes are removed: "555-0100"
                            // parses as 5550100 and is kept with its dashes, while "ab-c" throws
                            // NumberFormatException and is skipped. Addresses without a dash are
                            // not checked.
                            if(name.contains("-")){
                                Long.parseLong(name.replace("-", ""));
                            }
                            // outgoing message with exactly two addresses: leave out the type 151 address
                            if(isOutgoing && cursorCount == 2 && type.equals("151")){
                                // continue moves straight to the moveToNext condition, so this
                                // address is not added.
                                continue;
                            }
                            myNumbers.add(name);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return myNumbers;
    }

    private byte[] getPartData(String _id){
        Uri partUri = Uri.parse("content://mms/part/" + _id);
        InputStream is = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] imageBytes = null;
        try {
            is = context.getContentResolver().openInputStream(partUri);

            if (is != null) {
                 byte[] buffer = new byte[256];                 
                 // read returns -1 at end of stream, which ends the copy.
                 int len = is.read(buffer);
                 while (len >= 0) {
                     bos.write(buffer, 0, len);
                     len = is.read(buffer);
                 }
             }
        }
        catch (IOException e) {
            // A failed open or read is reported; if the stream had been opened, the bytes copied
            // before the failure are still returned.
            listener.reportError("Error reading MMS part", e);
            e.printStackTrace();
        }
        finally {
            if (is != null) {
                try {
                    // The result is set only when a stream was opened, so a null stream or a
                    // failed open gives null, which insertPart handles as a part with no data.
                    imageBytes = bos.toByteArray();
                    is.close();
                }
                catch (IOException e) {
                    listener.reportError("Error converting MMS part to bytearray", e);
                    e.printStackTrace();
                }
            }
        }
        return imageBytes;
    }

    @Override
    public Object queryByDate(Date mDate) {
        // Date-based lookup is not offered for MMS here; callers always get null.
        return null;
    }

    @Override
    public long getCount(Object messages) {
        // Expects the Vector<MmsMessage> shape produced by extract; null counts as 0.
        return messages != null ? ((Vector<MmsMessage>) messages).size() : 0;
    }

    /**
     * Restores a Vector<MmsMessage> into the MMS provider and returns how far its loop got.
     */
    @Override
    public int saveMessages(Object items) {
        // From API 19 the app must be the default SMS app, by either check, before it may write.
        // Otherwise nothing is restored and the result is 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean isDefault = SmsUtils.isDefaultSms(context);
            if(!isDefault && !SmsUtils.isDefaultSms(context, true)) {
                return 0;
            }
        }
        // i lives outside the loop so the result shows how far it got: the list size on
        // completion, the stop point on cancel, or the index of the message that threw.
        int i = 0;
        try {
            Uri uriMMs = Uri.parse("content://mms");
            Vector<MmsMessage> mms = (Vector<MmsMessage>) items;
            for (i = 0; i < mms.size() && !cancelled; i++) {
                MmsMessage message = mms.get(i);
                long threadId = 0;
                // Copying into a HashSet drops duplicate recipients before the thread lookup.
                Set<String> recipients = new HashSet<String>();
                recipients.addAll(message.recipients);
                try {
                    threadId = getThreadId(context,recipients);
                } catch (Exception e) {
                    listener.reportError("Error getting or creating threaID of MMS", e);
                    e.printStackTrace();
                    // When no thread id is obtained, the message is skipped before any rows are
                    // written for it.
                    continue;
                }
                // placeholder SMS in the thread; it is deleted again at the end of this iteration
                ContentValues draftValues = new ContentValues();
                draftValues.put("thread_id", threadId);
                draftValues.put("body" , "Dummy SMS body.");
                String id = context.getContentResolver().insert(Uri.parse("content://sms/sent"), draftValues).toString();
                // The new row's id is the last path segment of the returned URI; it is used to
                // delete the placeholder at the end of the iteration.
                String idDraft = id.substring(id.lastIndexOf('/') + 1);
                boolean messageFound = false;
                ContentValues values = new ContentValues();

                //Add thread id to values

                values.put("thread_id", threadId);
                // Each non-null field below adds a column value for the insert and an "AND col=? "
                // term, with its argument appended in the same order, so clause and params stay
                // aligned.
                StringBuilder clause = new StringBuilder();
                List<String>  params = new ArrayList<String>();

                if(message.contentClass != null) {
                    params.add(message.contentClass);
                    values.put("ct_cls", message.contentClass);
                    clause.append("AND ct_cls=? ");
                }
                if(message.contentLocation != null) {
                    params.add(message.contentLocation);
                    clause.append("AND ct_l=? ");
                    values.put("ct_l", message.contentLocation);
                }
                if(message.contentType != null) {
                    params.add(message.contentType);
                    clause.append("AND ct_t=? ");
                    values.put("ct_t", message.contentType);
                }
                if(message.deliveryReport != null) {
                    params.add(message.deliveryReport);
                    clause.append("AND d_rpt=? ");
                    values.put("d_rpt", message.deliveryReport);
                }
                if(message.deliveryTime != null) {
                    params.add(message.deliveryTime);
                    clause.append("AND d_tm=? ");
                    values.put("d_tm", message.deliveryTime);
                }
                if(message.date != null) {
                    params.add(message.date);
                    clause.append("AND date=? ");
                    values.put("date", message.date);
                }
                if(message.dateSent != null) {
                    params.add(message.dateSent);
                    clause.append("AND date_sent=? ");
                    values.put("date_sent", message.dateSent);
                }
                if(message.expiry != null) {
                    params.add(message.expiry);
                    clause.append("AND exp=? ");
                    values.put("exp", message.expiry);
                }
                if(message.locked != null) {
                    params.add(message.locked);
                    clause.append("AND locked=? ");
                    values.put("locked", message.locked);
                }
                if(message.messageClass != null) {
                    params.add(message.messageClass);
                    clause.append("AND m_cls=? ");
                    values.put("m_cls", message.messageClass);
                }
                if(message.messageSize != null) {
                    params.add(message.messageSize);
                    clause.append("AND m_size=? ");
                    values.put("m_size", message.messageSize);
                }
                if(message.messageType != null) {
                    params.add(message.messageType);
                    clause.append("AND m_type=? ");
                    values.put("m_type", message.messageType);
                }
                if(message.msgBox != null) {
                    params.add(message.msgBox);
                    clause.append("AND msg_box=? ");
                    values.put("msg_box", message.msgBox);
                }
                if(message.priority != null) {
                    params.add(message.priority);
                    clause.append("AND pri=? ");
                    values.put("pri", message.priority);
                }
                if(message.read != null) {
                    params.add(message.read);
                    clause.append("AND read=? ");
                    values.put("read", message.read);
                }
                if(message.readStatus != null) {
                    params.add(message.readStatus);
                    clause.append("AND read_status=? ");
                    values.put("read_status", message.readStatus);
                }
                if(message.responseStatus != null) {
                    params.add(message.responseStatus);
                    clause.append("AND resp_st=? ");
                    values.put("resp_st", message.responseStatus);
                }
                if(message.responseText != null) {
                    params.add(message.responseText);
                    clause.append("AND resp_txt=? ");
                    values.put("resp_txt", message.responseText);
                }
                if(message.retrieveStatus != null) {
                    params.add(message.retrieveStatus);
                    clause.append("AND retr_st=? ");
                    values.put("retr_st", message.retrieveStatus);
                }
                if(message.retrieveText != null) {
                    params.add(message.retrieveText);
                    clause.append("AND retr_txt=? ");
                    values.put("retr_txt", message.retrieveText);
                }
                if(message.retrieveTextCharset != null) {
                    params.add(message.retrieveTextCharset);
                    clause.append("AND retr_txt_cs=? ");
                    values.put("retr_txt_cs", message.retrieveTextCharset);
                }
                if(message.reportAllowed != null) {
                    params.add(message.reportAllowed);
                    clause.append("AND rpt_a=? ");
                    values.put("rpt_a", message.reportAllowed);
                }
                if(message.readReport != null) {
                    params.add(message.readReport);
                    clause.append("AND rr=? ");
                    values.put("rr", message.readReport);
                }
                if(message.seen != null) {
                    params.add(message.seen);
                    clause.append("AND seen=? ");
                    values.put("seen", message.seen);
                }
                if(message.status != null) {
                    params.add(message.status);
                    clause.append("AND st=? ");
                    values.put("st", message.status);
                }
                if(message.subject != null) {
                    params.add(message.subject);
                    clause.append("AND sub=? ");
                    values.put("sub", message.subject);
                }
                if(message.subjectCharset != null) {
                    params.add(message.subjectCharset);
                    clause.append("AND sub_cs=? ");
                    values.put("sub_cs", message.subjectCharset);
                }
                if(message.transactionId != null) {
                    params.add(message.transactionId);
                    clause.append("AND tr_id=? ");
                    values.put("tr_id", message.transactionId);
                }

                if(message.version != null) {
                    params.add(message.version);
                    clause.append("AND v=? ");
                    values.put("v", message.version);
                }
                // Example: with only date "1000" and msg_box "2" set, the clause is "AND date=?
                // AND msg_box=? " and params are ["1000", "2"]; replaceFirst below removes the
                // leading AND.
                String whereClause = clause.toString();
                String[] whereParams = params.toArray(new String[params.size()]);
                // look for an existing MMS with the same field values
                if(whereClause!=null && whereClause.length()>0) {
                    try {
                        // thread_id is not part of the match, so an identical message in another
                        // thread also counts as found.
                        Cursor cursor = context.getContentResolver().query(Uri.parse("content://mms"), null, whereClause.replaceFirst("AND", ""), whereParams, null);
                        if(cursor!=null && cursor.getCount()>0) {messageFound=true;}
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        // A failed lookup leaves messageFound false, so the message is inserted.
                        listener.reportError("Error querying parameters for MMS", e);
                        e.printStackTrace();
                    }
                }
                if(!messageFound) {
                    // The new message's id, taken from the last path segment of the returned URI,
                    // keys the part and addr rows inserted below.
                    Uri newMessageUri = context.getContentResolver().insert(uriMMs, values);
                    String messageId = newMessageUri.getLastPathSegment().trim();
                    Log.d("xxx","Message saved as " + newMessageUri);
                    if(message.parts != null && message.parts.size() > 0) {
                        for (MmsPart part : message.parts) {
                            // insertPart can throw; that propagates to the outer catch and ends
                            // the whole restore loop.
                            if(part != null) {insertPart(context,messageId,part);}
                        }
                    }
                    if(message.texts != null && message.texts.size() > 0) {
                        for (TextPart part : message.texts) {
                            if(items != null) {
                                insertTextPart(context, messageId, part);
                            }
                        }
                    }
                    // Every recipient is written back with the same address type and charset,
                    // since the backup keeps only address strings.
                    for (String recipient : message.recipients) {
                        addRecipient(context, messageId, recipient);
                    }
                }

                // The placeholder is removed whether or not the message was inserted.
                Uri draftMess = Uri.parse("content://sms/" + idDraft);
                context.getContentResolver().delete(draftMess, null, null);
            }
        } catch (Exception e) {
            // Any other failure stops the loop; messages handled before the failing one stay
            // restored.
            listener.reportError("Error saving MMS", e);
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Inserts the part's metadata row under the message, then streams part.data into the URI the
     * provider returned; with no data, only the metadata row exists.
     */
    private static Uri insertPart(Context context,String messageId,MmsPart part) throws Exception {
        ContentValues values = new ContentValues();
        values.put("mid", messageId);
        values.put("ct", part.contentType);
        values.put("cid", part.contentId);
        values.put("seq", part.seq);
        values.put("name", part.name);
        values.put("chset", part.charset);
        values.put("cl", part.contentLocation);
        values.put("ctt_s", part.contentTypeStart);
        values.put("ctt_t", part.contentTypeType);
        values.put("fn", part.filename);
        values.put("text", part.text);
        values.put("cd", part.contentDisposition);
        Uri partUri = context.getContentResolver().insert(Uri.parse("content://mms/" + messageId + "/part"), values);
        Log.d("xxx","Part uri is " + partUri.toString());
        if (part.data == null) {
            return partUri;
        }
  
        // Bytes are copied 256 at a time from an in-memory stream, so I/O failures can come only
        // from the provider's output stream, and they propagate to the caller.
        OutputStream os = context.getContentResolver().openOutputStream(partUri);

        ByteArrayInputStream bai = new ByteArrayInputStream(part.data);  
        byte[] buffer = new byte[256];  
        int len;  
        while ((len = bai.read(buffer)) != -1){  
            os.write(buffer, 0, len);  
        }  
        os.close();  
        bai.close();
  
        return partUri;  
    }

    private static int addRecipient(Context context,String messageId, String recipient){
        int ok = 0;
        Uri addrUri = Uri.parse("content://mms/" + messageId + "/addr");
        ContentValues recIn = new ContentValues();
        recIn.put("address", recipient);
        recIn.put("charset", "106");
        recIn.put("type", 151);
        addrUri = context.getContentResolver().insert(addrUri, recIn);
        Log.d("xxx","Addr uri is " + addrUri.toString());
        return ok;
    }

    /**
     * Writes a text part row with its content type fixed to text/plain and a fixed charset; the
     * text is stored in the row itself and no stream is written.
     */
    private static Uri insertTextPart(Context context, String messageId, TextPart part) {
        ContentValues values = new ContentValues();
        values.put("mid", messageId);
        values.put("ct", "text/plain");
        values.put("chset", "106");
        values.put("cid", part.contentId);
        values.put("name", part.name);
        values.put("cl", part.contentLocation);
        values.put("text", part.text);
        Uri partUri = context.getContentResolver().insert(Uri.parse("content://mms/" + messageId + "/part"), values);
        return partUri;
    }

    /**
     * Appends one recipient parameter per address and returns the _id of the first row the
     * provider gives back; a null cursor or an empty result throws IllegalArgumentException, which
     * saveMessages catches to skip the message.
     */
    @SuppressLint("NewApi") private static long getThreadId(Context context,Set<String> recipients){
            Uri.Builder uriBuilder = THREAD_ID_URI.buildUpon();
            Iterator<String> iterator = recipients.iterator();
            while (iterator.hasNext()) {
                String recipient = iterator.next();
                uriBuilder.appendQueryParameter("recipient", recipient);
            }

            Uri uri = uriBuilder.build();
            Cursor cursor = context.getContentResolver().query(uri, PROJECTION,null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getLong(0);
                    }
                } finally {
                    // The cursor is closed in finally even when the value is returned from inside
                    // the try.
                    cursor.close();
                }
            }
            throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
    }

    /**
     * Lists the runtime permissions extract needs; READ_SMS is the only entry.
     */
    public static String[] getPermissions() {
        List<String> list = new ArrayList<String>();
        list.add(Manifest.permission.READ_SMS);
        return list.toArray(new String[list.size()]);
    }
}
