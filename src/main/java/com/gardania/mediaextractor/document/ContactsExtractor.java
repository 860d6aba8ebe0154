package com.gardania.mediaextractor.document;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.backup.BackupHandler;
import com.gardania.mediaextractor.model.PostalAddress;
import com.gardania.mediaextractor.model.ContactGroup;
import com.gardania.mediaextractor.model.Backup;
import com.gardania.mediaextractor.model.Header;
import com.gardania.mediaextractor.model.ImAddress;
import com.gardania.mediaextractor.model.Link;
import com.gardania.mediaextractor.model.NameValue;
import com.gardania.mediaextractor.model.Organisation;
import com.gardania.mediaextractor.model.ContactWebsite;
import com.gardania.mediaextractor.model.Tag;
import com.jalrorio.magnetbasics.FileInfo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Reads the contacts (one Backup per raw contact, its fields in the members ContactConverter
 * names) in batches and writes them back, leaving out contacts whose display name is already
 * there. Kinds (phone, e-mail, ... type) are kept as the numbers of ContactsContract.
 */
public final class ContactsExtractor extends BaseExtractor {
    private static final int BATCH = 10;

    public ContactsExtractor(Context context, FileInfo.FileType type, ExtractListener listener, ArrayList<String> folders) {
        super(context, type, listener, folders);
    }

    @Override
    public long extract(BackupHandler handler) {
        if (handler == null) {
            return 0;
        }
        String key = handler.getBackupPath(keyDeviceId);
        ContentResolver resolver = context.getContentResolver();
        long fetched = 0;
        Vector<Backup> batch = new Vector<Backup>();
        Cursor raw = null;
        try {
            raw = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID, RawContacts.CONTACT_ID,
                    RawContacts.STARRED}, RawContacts.DELETED + "=0", null, RawContacts._ID);
            if (raw != null) {
                listener.ExtractStarted(keyDeviceId, raw.getCount());
                while (raw.moveToNext() && !cancelled) {
                    Backup contact = new Backup();
                    contact.key = String.valueOf(raw.getLong(0));
                    contact.subject = String.valueOf(raw.getLong(1));
                    contact.version = raw.getInt(2);
                    readData(resolver, contact);
                    batch.add(contact);
                    fetched++;
                    if (batch.size() == BATCH) {
                        handler.saveToFile(batch, key);
                        listener.ExtractProgress(keyDeviceId, BATCH);
                        batch = new Vector<Backup>();
                    }
                }
            }
            if (batch.size() > 0 || fetched == 0) {
                handler.saveToFile(batch, key);
                listener.ExtractProgress(keyDeviceId, batch.size());
            }
        } catch (Exception e) {
            listener.reportError("Error fetching contacts", e);
        } finally {
            if (raw != null) {
                raw.close();
            }
        }
        return cancelled ? 0 : fetched;
    }

    private static String text(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        String value = index >= 0 ? c.getString(index) : null;
        return value == null ? "" : value;
    }

    private void readData(ContentResolver resolver, Backup contact) {
        Cursor c = resolver.query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + "=?", new String[]{contact.key}, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                String mime = text(c, Data.MIMETYPE);
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.sender = text(c, StructuredName.GIVEN_NAME);
                    contact.receiver = text(c, StructuredName.FAMILY_NAME);
                    contact.copyTo = text(c, StructuredName.MIDDLE_NAME);
                    contact.blindCopyTo = text(c, StructuredName.PREFIX);
                    contact.priority = text(c, StructuredName.SUFFIX);
                    contact.category = text(c, StructuredName.PHONETIC_GIVEN_NAME);
                    contact.state = text(c, StructuredName.PHONETIC_MIDDLE_NAME);
                    contact.source = text(c, StructuredName.PHONETIC_FAMILY_NAME);
                    contact.destination = text(c, StructuredName.DISPLAY_NAME);
                } else if (Nickname.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.reference = text(c, Nickname.NAME);
                } else if (Note.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.owner = text(c, Note.NOTE);
                } else if (SipAddress.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.signature = text(c, SipAddress.SIP_ADDRESS);
                } else if (Photo.CONTENT_ITEM_TYPE.equals(mime)) {
                    int index = c.getColumnIndex(Photo.PHOTO);
                    if (index >= 0) {
                        contact.payload = c.getBlob(index);
                    }
                } else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                    Header phone = new Header();
                    phone.key = text(c, Phone.TYPE);
                    phone.value = text(c, Phone.NUMBER);
                    contact.headers.add(phone);
                } else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
                    NameValue email = new NameValue();
                    email.key = text(c, Email.TYPE);
                    email.value = text(c, Email.ADDRESS);
                    contact.attributes.add(email);
                } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
                    PostalAddress address = new PostalAddress();
                    address.type = text(c, StructuredPostal.TYPE);
                    address.street = text(c, StructuredPostal.STREET);
                    address.poBox = text(c, StructuredPostal.POBOX);
                    address.city = text(c, StructuredPostal.CITY);
                    address.state = text(c, StructuredPostal.REGION);
                    address.zipCode = text(c, StructuredPostal.POSTCODE);
                    address.country = text(c, StructuredPostal.COUNTRY);
                    address.neighborhood = text(c, StructuredPostal.NEIGHBORHOOD);
                    contact.attachments.add(address);
                } else if (Organization.CONTENT_ITEM_TYPE.equals(mime)) {
                    Organisation organisation = new Organisation();
                    organisation.type = text(c, Organization.TYPE);
                    organisation.name = text(c, Organization.COMPANY);
                    organisation.title = text(c, Organization.TITLE);
                    organisation.dept = text(c, Organization.DEPARTMENT);
                    organisation.symbol = text(c, Organization.SYMBOL);
                    organisation.details = text(c, Organization.JOB_DESCRIPTION);
                    organisation.other = text(c, Organization.OFFICE_LOCATION);
                    contact.recipients.add(organisation);
                } else if (Im.CONTENT_ITEM_TYPE.equals(mime)) {
                    ImAddress im = new ImAddress();
                    im.key = text(c, Im.PROTOCOL);
                    im.value = text(c, Im.DATA);
                    contact.keys.add(im);
                } else if (Website.CONTENT_ITEM_TYPE.equals(mime)) {
                    ContactWebsite site = new ContactWebsite();
                    site.first = text(c, Website.TYPE);
                    site.second = text(c, Website.URL);
                    contact.pairs.add(site);
                } else if (Relation.CONTENT_ITEM_TYPE.equals(mime)) {
                    Link relation = new Link();
                    relation.url = text(c, Relation.TYPE);
                    relation.label = text(c, Relation.NAME);
                    contact.links.add(relation);
                } else if (Event.CONTENT_ITEM_TYPE.equals(mime)) {
                    Tag date = new Tag();
                    date.name = text(c, Event.START_DATE);
                    date.weight = parseInt(text(c, Event.TYPE), Event.TYPE_CUSTOM);
                    date.color = text(c, Event.LABEL);
                    contact.tags.add(date);
                } else if (GroupMembership.CONTENT_ITEM_TYPE.equals(mime)) {
                    ContactGroup group = readGroup(resolver, text(c, GroupMembership.GROUP_ROW_ID));
                    if (group != null) {
                        contact.addresses.add(group);
                    }
                }
            }
        } finally {
            c.close();
        }
    }

    private static ContactGroup readGroup(ContentResolver resolver, String groupId) {
        Cursor c = resolver.query(Groups.CONTENT_URI, new String[]{Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE, Groups.TITLE},
                Groups._ID + "=?", new String[]{groupId}, null);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ContactGroup group = new ContactGroup();
            group.region = text(c, Groups.ACCOUNT_NAME);
            group.postalCode = text(c, Groups.ACCOUNT_TYPE);
            group.street = groupId;
            group.city = text(c, Groups.TITLE);
            return group;
        } finally {
            c.close();
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public long getCount(Object data) {
        return data != null ? ((Vector<Backup>) data).size() : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int save(Object data) {
        if (data == null) {
            return 0;
        }
        Vector<Backup> contacts = (Vector<Backup>) data;
        ContentResolver resolver = context.getContentResolver();
        int done = 0;
        try {
            for (; done < contacts.size() && !cancelled; done++) {
                Backup contact = contacts.get(done);
                if (exists(resolver, contact.destination)) {
                    continue;
                }
                resolver.applyBatch(ContactsContract.AUTHORITY, operations(resolver, contact));
            }
        } catch (Exception e) {
            listener.reportError("Error saving contacts", e);
        }
        return done;
    }

    private static boolean exists(ContentResolver resolver, String displayName) {
        if (displayName == null || displayName.length() == 0) {
            return false;
        }
        Cursor c = resolver.query(Data.CONTENT_URI, new String[]{Data._ID},
                Data.MIMETYPE + "=? AND " + StructuredName.DISPLAY_NAME + "=?",
                new String[]{StructuredName.CONTENT_ITEM_TYPE, displayName}, null);
        if (c == null) {
            return false;
        }
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    private static ContentProviderOperation.Builder row(String mime) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mime);
    }

    private ArrayList<ContentProviderOperation> operations(ContentResolver resolver, Backup contact) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .withValue(RawContacts.STARRED, contact.version)
                .build());
        ops.add(row(StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.GIVEN_NAME, contact.sender)
                .withValue(StructuredName.FAMILY_NAME, contact.receiver)
                .withValue(StructuredName.MIDDLE_NAME, contact.copyTo)
                .withValue(StructuredName.PREFIX, contact.blindCopyTo)
                .withValue(StructuredName.SUFFIX, contact.priority)
                .withValue(StructuredName.PHONETIC_GIVEN_NAME, contact.category)
                .withValue(StructuredName.PHONETIC_MIDDLE_NAME, contact.state)
                .withValue(StructuredName.PHONETIC_FAMILY_NAME, contact.source)
                .withValue(StructuredName.DISPLAY_NAME, contact.destination)
                .build());
        if (contact.reference.length() > 0) {
            ops.add(row(Nickname.CONTENT_ITEM_TYPE).withValue(Nickname.NAME, contact.reference).build());
        }
        if (contact.owner.length() > 0) {
            ops.add(row(Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, contact.owner).build());
        }
        if (contact.signature.length() > 0) {
            ops.add(row(SipAddress.CONTENT_ITEM_TYPE).withValue(SipAddress.SIP_ADDRESS, contact.signature).build());
        }
        if (contact.payload != null && contact.payload.length > 0) {
            ops.add(row(Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO, contact.payload).build());
        }
        for (Header phone : contact.headers) {
            ops.add(row(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, phone.value)
                    .withValue(Phone.TYPE, parseInt(phone.key, Phone.TYPE_OTHER)).build());
        }
        for (NameValue email : contact.attributes) {
            ops.add(row(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, email.value)
                    .withValue(Email.TYPE, parseInt(email.key, Email.TYPE_OTHER)).build());
        }
        for (PostalAddress address : contact.attachments) {
            ops.add(row(StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.TYPE, parseInt(address.type, StructuredPostal.TYPE_OTHER))
                    .withValue(StructuredPostal.STREET, address.street)
                    .withValue(StructuredPostal.POBOX, address.poBox)
                    .withValue(StructuredPostal.CITY, address.city)
                    .withValue(StructuredPostal.REGION, address.state)
                    .withValue(StructuredPostal.POSTCODE, address.zipCode)
                    .withValue(StructuredPostal.COUNTRY, address.country)
                    .withValue(StructuredPostal.NEIGHBORHOOD, address.neighborhood)
                    .build());
        }
        for (Organisation organisation : contact.recipients) {
            ops.add(row(Organization.CONTENT_ITEM_TYPE)
                    .withValue(Organization.TYPE, parseInt(organisation.type, Organization.TYPE_OTHER))
                    .withValue(Organization.COMPANY, organisation.name)
                    .withValue(Organization.TITLE, organisation.title)
                    .withValue(Organization.DEPARTMENT, organisation.dept)
                    .withValue(Organization.SYMBOL, organisation.symbol)
                    .withValue(Organization.JOB_DESCRIPTION, organisation.details)
                    .withValue(Organization.OFFICE_LOCATION, organisation.other)
                    .build());
        }
        for (ImAddress im : contact.keys) {
            ops.add(row(Im.CONTENT_ITEM_TYPE).withValue(Im.DATA, im.value)
                    .withValue(Im.PROTOCOL, parseInt(im.key, Im.PROTOCOL_CUSTOM)).build());
        }
        for (ContactWebsite site : contact.pairs) {
            ops.add(row(Website.CONTENT_ITEM_TYPE).withValue(Website.URL, site.second)
                    .withValue(Website.TYPE, parseInt(site.first, Website.TYPE_OTHER)).build());
        }
        for (Link relation : contact.links) {
            ops.add(row(Relation.CONTENT_ITEM_TYPE).withValue(Relation.NAME, relation.label)
                    .withValue(Relation.TYPE, parseInt(relation.url, Relation.TYPE_CUSTOM)).build());
        }
        for (Tag date : contact.tags) {
            ops.add(row(Event.CONTENT_ITEM_TYPE).withValue(Event.START_DATE, date.name)
                    .withValue(Event.TYPE, date.weight).withValue(Event.LABEL, date.color).build());
        }
        for (ContactGroup group : contact.addresses) {
            String groupId = findGroup(resolver, group);
            if (groupId != null) {
                ops.add(row(GroupMembership.CONTENT_ITEM_TYPE).withValue(GroupMembership.GROUP_ROW_ID, groupId).build());
            }
        }
        return ops;
    }

    /**
     * The device's group of the same title, or null when there is none.
     */
    private static String findGroup(ContentResolver resolver, ContactGroup group) {
        Cursor c = resolver.query(Groups.CONTENT_URI, new String[]{Groups._ID}, Groups.TITLE + "=? AND "
                + Groups.DELETED + "=0", new String[]{group.city}, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
