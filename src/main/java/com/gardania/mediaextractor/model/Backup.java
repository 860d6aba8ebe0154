package com.gardania.mediaextractor.model;

import java.util.Vector;

/**
 * A contact. The contact fields are kept in these members under other names; ContactConverter gives the mapping (subject id, key raw contact id, sender first name, ...). token and checksum hold the first phone number and e-mail address.
 */
public class Backup {
    public String subject = "";
    public String key = "";
    public String sender = "";
    public String receiver = "";
    public String copyTo = "";
    public String blindCopyTo = "";
    public String priority = "";
    public String category = "";
    public String state = "";
    public String source = "";
    public String destination = "";
    public String reference = "";
    public String owner = "";
    public int version = 0;
    public String signature = "";
    public String token = "";
    public String checksum = "";
    public byte[] payload = null;
    public Vector<Header> headers = new Vector<Header>();
    public Vector<NameValue> attributes = new Vector<NameValue>();
    public Vector<PostalAddress> attachments = new Vector<PostalAddress>();
    public Vector<Organisation> recipients = new Vector<Organisation>();
    public Vector<ImAddress> keys = new Vector<ImAddress>();
    public Vector<ContactWebsite> pairs = new Vector<ContactWebsite>();
    public Vector<Link> links = new Vector<Link>();
    public Vector<ContactGroup> addresses = new Vector<ContactGroup>();
    public Vector<Tag> tags = new Vector<Tag>();
}
