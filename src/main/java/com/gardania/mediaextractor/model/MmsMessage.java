package com.gardania.mediaextractor.model;

import java.util.Vector;

/**
 * An MMS: the columns of its mms row (null where the row has none), its addresses and its parts.
 */
public class MmsMessage {
    public String msgBox = "";
    public Vector<String> recipients = new Vector<String>();
    public String contentClass;
    public String contentLocation;
    public String contentType;
    public String deliveryReport;
    public String deliveryTime;
    public String date;
    public String dateSent;
    public String expiry;
    public String locked;
    public String messageClass;
    public String messageSize;
    public String messageType;
    public String priority;
    public String read;
    public String readStatus;
    public String responseStatus;
    public String responseText;
    public String retrieveTextCharset;
    public String reportAllowed;
    public String readReport;
    public String seen;
    public String status;
    public String subject;
    public String subjectCharset;
    public String transactionId;
    public String retrieveStatus;
    public String retrieveText;
    public String version;
    public Vector<MmsPart> parts = new Vector<MmsPart>();
    public Vector<TextPart> texts = new Vector<TextPart>();
}
