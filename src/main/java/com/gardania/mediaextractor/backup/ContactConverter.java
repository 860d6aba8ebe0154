/*
 * Converts contact records between Backup objects and a JSON document with one top-level
 * "contacts" array, in both directions. saveToFile builds one JSON object per contact from a
 * Vector of Backup, with nested arrays for phones, emails, addresses, organisations, IMs,
 * websites, relationships, groups and dates, and writes the text to a file. fromJson reads the
 * same keys back into the same Backup fields, so the two methods must keep matching key names and
 * field slots. Contact properties live in Backup fields with unrelated names, such as the first
 * name in sender and notes in owner. Between contacts, saveToFile checks the inherited cancelled
 * flag and can stop early without writing.
 */
package com.gardania.mediaextractor.backup;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Event;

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
import com.gardania.mediaextractor.utils.FileUtils;
import com.gardania.mediaextractor.utils.ImageCodec;
import com.gardania.mediaextractor.utils.Logger;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BackupHandler handler for contacts; the context goes to the base class, and the cancelled flag
 * read in saveToFile is not declared here, so it comes from that base.
 */
public final class ContactConverter extends BackupHandler {
    public ContactConverter(Context context) {
        super(context);
    }

    /**
     * Serialises a Vector of Backup contacts to JSON and writes it to filePath, returning the
     * result of FileUtils.writeFile. It returns false when data is null or when cancellation
     * stopped the loop. data must really be a Vector of Backup, because the unchecked cast is not
     * guarded and only JSONException and OutOfMemoryError are caught.
     */
    @Override
    public final boolean saveToFile(Object data, String filePath) {
        // Never changed, so either catch block hands back this value as it was set here.
        boolean status = true;
        if (data != null) {
            try {
                Logger.log("convertToJsonAndSaveAsFile", "Contact Data coverting to json... ");
                // The cast is unchecked; the element type is only checked when the loop reads each
                // element as a Backup.
                Vector<Backup> contactsData = (Vector<Backup>) data;
                JSONArray contacts = new JSONArray();
                for (Backup contactData : contactsData) {
                    JSONObject contactObject = new JSONObject();
                    // Each JSON key is paired with a fixed Backup field, for example firstname
                    // with sender and displayName with destination, and fromJson reads each key
                    // back into the same field, so a slot changed here must also change there.
                    contactObject.put("Id", contactData.subject);
                    contactObject.put("rawContactId", contactData.key);
                    contactObject.put("firstname", contactData.sender);
                    contactObject.put("lastName", contactData.receiver);
                    contactObject.put("middleName", contactData.copyTo);
                    contactObject.put("namePrefix", contactData.blindCopyTo);
                    contactObject.put("namesuffix", contactData.priority);
                    contactObject.put("phoneticGiven", contactData.category);
                    contactObject.put("phoneticMiddle", contactData.state);
                    contactObject.put("phoneticFamily", contactData.source);
                    contactObject.put("displayName", contactData.destination);
                    contactObject.put("nickName", contactData.reference);
                    contactObject.put("notes", contactData.owner);
                    // The favourite flag sits in the version field; fromJson reads it back with
                    // getInt, so it has to stay numeric.
                    contactObject.put("isFav", contactData.version);

                    // Only a non-empty payload is encoded through ImageCodec. A null or
                    // zero-length payload is written as an empty string, which fromJson recognises
                    // and skips instead of decoding.
                    if (contactData.payload != null && contactData.payload.length > 0) {
                        contactObject.put("image", ImageCodec.encode(contactData.payload));
                    } else {
                        contactObject.put("image", "");
                    }

                    JSONArray phoneArray = new JSONArray();
                    // Each Header carries one phone, with the number in value and the type in key;
                    // the JSON array keeps the order of the vector.
                    for (Header phoneNumber : contactData.headers) {
                        JSONObject phone = new JSONObject();
                        phone.put("phoneNumber", phoneNumber.value);
                        phone.put("phoneType", phoneNumber.key);
                        phoneArray.put(phone);
                    }
                    contactObject.put("Phones", phoneArray);

                    JSONArray EmailArray = new JSONArray();
                    // Emails come from the attributes vector of NameValue, with the type in key
                    // and the address in value.
                    for (NameValue email : contactData.attributes) {
                        JSONObject emailObject = new JSONObject();
                        emailObject.put("emailType", email.key);
                        emailObject.put("emailId", email.value);
                        EmailArray.put(emailObject);
                    }
                    contactObject.put("Emails", EmailArray);

                    JSONArray AddressArray = new JSONArray();
                    for (PostalAddress address : contactData.attachments) {
                        JSONObject addressObject = new JSONObject();
                        addressObject.put("addressType", address.type);
                        addressObject.put("street", address.street);
                        addressObject.put("poBox", address.poBox);
                        addressObject.put("city", address.city);
                        addressObject.put("country", address.country);
                        addressObject.put("state", address.state);
                        addressObject.put("zipCode", address.zipCode);
                        addressObject.put("neighborhood", address.neighborhood);
                        // countryCode is always written as an empty string. fromJson uses it only
                        // when an address object has no "country" key.
                        addressObject.put("countryCode", "");
                        AddressArray.put(addressObject);
                    }
                    contactObject.put("Addresses", AddressArray);

                    JSONArray OrganisationArray = new JSONArray();
                    // Organisation entries are written in full, even when every field is empty;
                    // fromJson drops those entries on the way back.
                    for (Organisation organisation : contactData.recipients) {
                        JSONObject organisationObject = new JSONObject();
                        organisationObject.put("orgnisationType", organisation.type);
                        organisationObject.put("orgnisationName", organisation.name);
                        organisationObject.put("orgnisationTitle", organisation.title);
                        organisationObject.put("orgnisationDept", organisation.dept);
                        organisationObject.put("orgnisationSymbol", organisation.symbol);
                        organisationObject.put("orgnisationDetails", organisation.details);
                        organisationObject.put("orgnisationOther", organisation.other);

                        OrganisationArray.put(organisationObject);
                    }
                    contactObject.put("Organisations", OrganisationArray);

                    JSONArray IMsArray = new JSONArray();
                    // IM entries come from the keys vector, with the protocol or type in key and
                    // the handle in value.
                    for (ImAddress imsObject : contactData.keys) {
                        JSONObject imObject = new JSONObject();

                        imObject.put("imType", imsObject.key);
                        imObject.put("imNumber", imsObject.value);
                        IMsArray.put(imObject);
                    }
                    contactObject.put("Ims", IMsArray);

                    JSONArray WebsitesArray = new JSONArray();
                    // Websites come from the pairs vector, with the label in first and the address
                    // in second.
                    for (ContactWebsite websitesObject : contactData.pairs) {
                        JSONObject websiteObject = new JSONObject();

                        websiteObject.put("label", websitesObject.first);
                        websiteObject.put("siteUrl", websitesObject.second);
                        WebsitesArray.put(websiteObject);
                    }
                    contactObject.put("WebSites", WebsitesArray);

                    JSONArray RelationshipArray = new JSONArray();
                    // Relationship entries store the relation type in the Link url slot and the
                    // related name in its label slot, and fromJson reads them back into the same
                    // slots.
                    for (Link relationshipsObject : contactData.links) {
                        JSONObject relationshipObject = new JSONObject();

                        relationshipObject.put("relType", relationshipsObject.url);
                        relationshipObject.put("relName", relationshipsObject.label);
                        RelationshipArray.put(relationshipObject);
                    }
                    contactObject.put("Relationships", RelationshipArray);

                    // The internet-call address is a single string kept in the signature field,
                    // not an array.
                    contactObject.put("internetCall", contactData.signature);

                    JSONArray GroupArray = new JSONArray();
                    for (ContactGroup grpsObject : contactData.addresses) {
                        JSONObject groupObject = new JSONObject();

                        // Group fields are stored in ContactGroup slots under other names. fromJson
                        // reads them back into the same slots: groupAccName to region,
                        // groupAccType to postalCode, groupId to street and groupTitle to city.
                        groupObject.put("groupAccName", grpsObject.region);
                        groupObject.put("groupAccType", grpsObject.postalCode);
                        groupObject.put("groupId", grpsObject.street);
                        groupObject.put("groupTitle", grpsObject.city);

                        GroupArray.put(groupObject);
                    }
                    contactObject.put("Groups", GroupArray);

                    JSONArray DatesArray = new JSONArray();
                    for (Tag datesObject : contactData.tags) {
                        JSONObject dateObject = new JSONObject();

                        dateObject.put("dateValue", datesObject.name);
                        // Known event types from the platform Event constants are written as the
                        // fixed words Birthday, Anniversary and Other, and fromJson turns those
                        // words back into the constants without regard to case.
                        if (datesObject.weight == Event.TYPE_BIRTHDAY) {
                            dateObject.put("dateType", "Birthday");
                        } else if (datesObject.weight == Event.TYPE_ANNIVERSARY) {
                            dateObject.put("dateType", "Anniversary");
                        } else if (datesObject.weight == Event.TYPE_OTHER) {
                            dateObject.put("dateType", "Other");
                        } else {
                            // Any other weight, including a custom event, writes the Tag color
                            // text as the type. A custom label that happens to read "birthday"
                            // therefore comes back as a real birthday.
                            dateObject.put("dateType", datesObject.color);
                        }

                        DatesArray.put(dateObject);
                    }
                    contactObject.put("Dates", DatesArray);

                    // The contact is appended before the cancellation check, so the array always
                    // holds every contact processed so far, up to and including the one just
                    // built.
                    contacts.put(contactObject);

                    // Checked once per contact, after that contact is fully built; a cancel
                    // request takes effect at the next contact boundary, not in the middle of one.
                    if (cancelled) {
                        break;
                    }
                }

                JSONObject jsonData = new JSONObject();
                jsonData.put("contacts", contacts);

                // After a cancelled loop nothing is written and control falls through to return
                // false, so the target file is never touched by a partial export.
                if (!cancelled) {
                    return FileUtils.writeFile(jsonData.toString(), filePath);
                }
            } catch (JSONException e) {
                Logger.log("convertToJsonAndSaveAsFile",
                        "Error while Contact Data coverting to json");
                e.printStackTrace();
                return status;
            } catch (OutOfMemoryError e) {
                Logger.log("convertToJsonAndSaveAsFile",
                        "Out of memory Error while Contact Data coverting to json");
                e.printStackTrace();
                return status;
            }
        }
        return false;
    }

    /**
     * Rebuilds the Vector of Backup from a document produced by saveToFile. Missing keys leave the
     * Backup defaults in place. Any JSONException, such as a missing "contacts" array or a value
     * of the wrong type, ends parsing, and the method returns the contacts completed before that
     * point.
     */
    @Override
    public final Object fromJson(JSONObject jsObject) {
        Vector<Backup> contactsInfo = null;

        try {
            // The vector is created before anything can throw, so the method never returns null; a
            // document without "contacts" yields an empty vector.
            contactsInfo = new Vector<Backup>();

            // getJSONArray throws when the key is absent or not an array, which skips the whole
            // loop and goes to the catch.
            JSONArray contactsArray = jsObject.getJSONArray("contacts");
            for (int i = 0; i < contactsArray.length(); i++) {
                JSONObject contactObject = contactsArray.getJSONObject(i);

                Backup info = new Backup();

                // Every scalar key is optional and goes back into the same field that saveToFile
                // read it from.
                if (contactObject.has("Id")) {
                    info.subject = contactObject.getString("Id");
                }
                if (contactObject.has("isFav")) {
                    // getInt also accepts a numeric string such as "1", but a non-numeric value
                    // throws and ends the whole import at this contact.
                    info.version = contactObject.getInt("isFav");
                }
                if (contactObject.has("rawContactId")) {
                    info.key = contactObject.getString("rawContactId");
                }
                if (contactObject.has("firstname")) {
                    info.sender = contactObject.getString("firstname");
                }
                if (contactObject.has("lastName")) {
                    info.receiver = contactObject.getString("lastName");
                }
                if (contactObject.has("middleName")) {
                    info.copyTo = contactObject.getString("middleName");
                }
                if (contactObject.has("namePrefix")) {
                    info.blindCopyTo = contactObject.getString("namePrefix");
                }
                if (contactObject.has("namesuffix")) {
                    info.priority = contactObject.getString("namesuffix");
                }
                if (contactObject.has("phoneticGiven")) {
                    info.category = contactObject.getString("phoneticGiven");
                }
                if (contactObject.has("phoneticMiddle")) {
                    info.state = contactObject.getString("phoneticMiddle");
                }
                if (contactObject.has("phoneticFamily")) {
                    info.source = contactObject.getString("phoneticFamily");
                }
                if (contactObject.has("displayName")) {
                    info.destination = contactObject.getString("displayName");
                }
                if (contactObject.has("nickName")) {
                    info.reference = contactObject.getString("nickName");
                }
                if (contactObject.has("notes")) {
                    info.owner = contactObject.getString("notes");
                }
                if (contactObject.has("internetCall")) {
                    info.signature = contactObject.getString("internetCall");
                }
                // The image is decoded in its own try, so a bad image string only leaves payload
                // unset and the rest of the contact still loads.
                try {
                    if (contactObject.has("image")) {

                        String image = contactObject.getString("image");
                        // The empty string that saveToFile writes for a contact without a photo is
                        // skipped here, so payload keeps its default.
                        if (image.length() > 0) {
                            info.payload = ImageCodec.decode(contactObject
                                    .getString("image"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (contactObject.has("Phones")) {
                    JSONArray phoneArray = contactObject.getJSONArray("Phones");
                    if (phoneArray != null
                            && phoneArray.length() > 0) {
                        // A new vector is made only for a non-empty array; an empty or absent
                        // "Phones" leaves the Backup default in place.
                        info.headers = new Vector<Header>();
                        for (int j = 0; j < phoneArray.length(); j++) {
                            JSONObject phoneObject = phoneArray.getJSONObject(j);
                            Header phone = new Header();
                            if (phoneObject.has("phoneNumber")) {
                                phone.value = phoneObject.getString("phoneNumber");
                            }
                            if (phoneObject.has("phoneType")) {
                                phone.key = phoneObject.getString("phoneType");
                            }
                            // While token is still empty it takes the current phone's number, so
                            // it normally ends up holding the first number. If the first entry's
                            // number is "" and the second is "555", token becomes "555".
                            if (info.token.equalsIgnoreCase("")) {
                                info.token = phone.value;
                            }
                            info.headers.add(phone);
                        }
                    }
                }
                if (contactObject.has("Emails")) {
                    JSONArray emailArray = contactObject.getJSONArray("Emails");
                    if (emailArray != null && emailArray.length() > 0) {
                        info.attributes = new Vector<NameValue>();
                        for (int k = 0; k < emailArray.length(); k++) {
                            JSONObject emailObject = emailArray.getJSONObject(k);
                            NameValue email = new NameValue();
                            if (emailObject.has("emailId")) {
                                email.value = emailObject.getString("emailId");
                            }
                            if (emailObject.has("emailType")) {
                                email.key = emailObject.getString("emailType");
                            }
                            // checksum is filled the same way as token, from the first email whose
                            // address is not empty.
                            if (info.checksum.equalsIgnoreCase("")) {
                                info.checksum = email.value;
                            }
                            info.attributes.add(email);
                        }
                    }
                }
                if (contactObject.has("Ims")) {
                    JSONArray imsArray = contactObject.getJSONArray("Ims");
                    if (imsArray != null && imsArray.length() > 0) {
                        // IM entries are kept as read, with no filter for empty values.
                        info.keys = new Vector<ImAddress>();
                        for (int k = 0; k < imsArray.length(); k++) {
                            JSONObject imsObject = imsArray.getJSONObject(k);
                            ImAddress im = new ImAddress();
                            if (imsObject.has("imNumber")) {
                                im.value = imsObject.getString("imNumber");
                            }
                            if (imsObject.has("imType")) {
                                im.key = imsObject.getString("imType");
                            }
                            info.keys.add(im);
                        }
                    }
                }
                if (contactObject.has("Organisations")) {
                    JSONArray organisationArray = contactObject
                            .getJSONArray("Organisations");
                    if (organisationArray != null
                            && organisationArray.length() > 0) {
                        // The vector is created before filtering, so an array whose entries are
                        // all empty leaves recipients as an empty vector rather than at its
                        // default.
                        info.recipients = new Vector<Organisation>();
                        for (int k = 0; k < organisationArray.length(); k++) {
                            JSONObject orgObject = organisationArray.getJSONObject(k);
                            Organisation organisation = new Organisation();
                            if (orgObject.has("orgnisationName")) {
                                organisation.name = orgObject.getString("orgnisationName");
                            }
                            if (orgObject.has("orgnisationTitle")) {
                                organisation.title = orgObject
                                        .getString("orgnisationTitle");
                            }
                            if (orgObject.has("orgnisationType")) {
                                organisation.type = orgObject.getString("orgnisationType");
                            }
                            if (orgObject.has("orgnisationDept")) {
                                organisation.dept = orgObject.getString("orgnisationDept");
                            }
                            if (orgObject.has("orgnisationSymbol")) {
                                organisation.symbol = orgObject
                                        .getString("orgnisationSymbol");
                            }
                            if (orgObject.has("orgnisationDetails")) {
                                organisation.details = orgObject
                                        .getString("orgnisationDetails");
                            }
                            if (orgObject.has("orgnisationOther")) {
                                organisation.other = orgObject.getString("orgnisationOther");
                            }

                            // only keep organisations that carry at least one value
                            if (organisation.name.equalsIgnoreCase("")
                                    && organisation.dept.equalsIgnoreCase("")
                                    && organisation.details.equalsIgnoreCase("")
                                    && organisation.other.equalsIgnoreCase("")
                                    && organisation.symbol.equalsIgnoreCase("")
                                    && organisation.title.equalsIgnoreCase("")
                                    && organisation.type.equalsIgnoreCase("")) {

                            } else {
                                info.recipients.add(organisation);
                            }
                        }
                    }
                }
                if (contactObject.has("Addresses")) {
                    JSONArray addressArray = contactObject
                            .getJSONArray("Addresses");
                    if (addressArray != null && addressArray.length() > 0) {
                        info.attachments = new Vector<PostalAddress>();
                        for (int k = 0; k < addressArray.length(); k++) {
                            JSONObject arrObject = addressArray.getJSONObject(k);
                            PostalAddress address = new PostalAddress();
                            if (arrObject.has("addressType")) {
                                address.type = arrObject.getString("addressType");
                            }
                            if (arrObject.has("city")) {
                                address.city = arrObject.getString("city");
                            }
                            if (arrObject.has("country")) {
                                address.country = arrObject.getString("country");
                            } else if (arrObject.has("countryCode")) {
                                // without a country entry, the countryCode value is used instead
                                address.country = arrObject.getString("countryCode");
                            }
                            if (arrObject.has("neighborhood")) {
                                address.neighborhood = arrObject
                                        .getString("neighborhood");
                            }
                            if (arrObject.has("poBox")) {
                                address.poBox = arrObject.getString("poBox");
                            }
                            if (arrObject.has("state")) {
                                address.state = arrObject.getString("state");
                            }
                            if (arrObject.has("street")) {
                                address.street = arrObject.getString("street");
                            }
                            if (arrObject.has("zipCode")) {
                                address.zipCode = arrObject.getString("zipCode");
                            }

                            info.attachments.add(address);
                        }
                    }
                }
                if (contactObject.has("WebSites")) {
                    JSONArray websiteArray = contactObject.getJSONArray("WebSites");
                    if (websiteArray != null
                            && websiteArray.length() > 0) {
                        // No new vector is made here; entries are added to the pairs vector
                        // already on the new Backup.
                        for (int k = 0; k < websiteArray.length(); k++) {
                            JSONObject wbObject = websiteArray.getJSONObject(k);
                            ContactWebsite website = new ContactWebsite();
                            if (wbObject.has("label")) {
                                website.first = wbObject.getString("label");
                            }
                            if (wbObject.has("siteUrl")) {
                                website.second = wbObject.getString("siteUrl");
                            }
                            info.pairs.add(website);
                        }
                    }
                }
                if (contactObject.has("Relationships")) {
                    JSONArray relationshipArray = contactObject
                            .getJSONArray("Relationships");
                    if (relationshipArray != null
                            && relationshipArray.length() > 0) {
                        // As with websites, entries are added to the links vector already on the
                        // Backup instead of a fresh one.
                        for (int k = 0; k < relationshipArray.length(); k++) {
                            JSONObject relObject = relationshipArray.getJSONObject(k);
                            Link relationship = new Link();
                            if (relObject.has("relType")) {
                                relationship.url = relObject.getString("relType");
                            }
                            if (relObject.has("relName")) {
                                relationship.label = relObject.getString("relName");
                            }
                            info.links.add(relationship);
                        }
                    }
                }

                if (contactObject.has("Groups")) {
                    JSONArray grpArray = contactObject.getJSONArray("Groups");
                    if (grpArray != null && grpArray.length() > 0) {
                        // Groups are read into the same ContactGroup slots that saveToFile reads
                        // them from.
                        info.addresses = new Vector<ContactGroup>();
                        for (int k = 0; k < grpArray.length(); k++) {
                            JSONObject grpObject = grpArray.getJSONObject(k);
                            ContactGroup group = new ContactGroup();
                            if (grpObject.has("groupAccName")) {
                                group.region = grpObject.getString("groupAccName");
                            }
                            if (grpObject.has("groupAccType")) {
                                group.postalCode = grpObject
                                        .getString("groupAccType");
                            }
                            if (grpObject.has("groupId")) {
                                group.street = grpObject.getString("groupId");
                            }
                            if (grpObject.has("groupTitle")) {
                                group.city = grpObject.getString("groupTitle");
                            }
                            info.addresses.add(group);
                        }
                    }
                }

                if (contactObject.has("Dates")) {
                    JSONArray dateArray = contactObject.getJSONArray("Dates");
                    if (dateArray != null && dateArray.length() > 0) {
                        // A date object without "dateType" keeps the weight that Tag starts with,
                        // and its color stays unset.
                        info.tags = new Vector<Tag>();
                        for (int k = 0; k < dateArray.length(); k++) {
                            JSONObject arrObject = dateArray.getJSONObject(k);
                            Tag date = new Tag();
                            if (arrObject.has("dateValue")) {
                                date.name = arrObject.getString("dateValue");
                            }
                            if (arrObject.has("dateType")) {
                                String type = arrObject.getString("dateType");
                                // The comparison ignores case, so "birthday" and "BIRTHDAY" both
                                // map to Event.TYPE_BIRTHDAY.
                                if (type.equalsIgnoreCase("Birthday")) {
                                    date.weight = Event.TYPE_BIRTHDAY;
                                } else if (type.equalsIgnoreCase("Anniversary")) {
                                    date.weight = Event.TYPE_ANNIVERSARY;
                                } else if (type.equalsIgnoreCase("Other")) {
                                    date.weight = Event.TYPE_OTHER;
                                } else {
                                    date.weight = Event.TYPE_CUSTOM;
                                    // A custom label comes from customEvent when that key is
                                    // present, and otherwise from the dateType text itself. For
                                    // example, {"dateType":"Graduation"} with no customEvent reads
                                    // back as weight 0 with color "Graduation".
                                    if (arrObject.has("customEvent")) {
                                        date.color = arrObject.getString("customEvent");
                                    } else {
                                        date.color = type;
                                    }
                                }
                            }
                            info.tags.add(date);
                        }
                    }
                }
                // A contact is added only after all of its sections parsed without a
                // JSONException, so a failing contact is never half-added.
                contactsInfo.add(info);
            }
        } catch (JSONException e) {
            // The exception is only printed; contacts added before the failure stay in the
            // returned vector, and the failing contact and all later ones are lost.
            e.printStackTrace();
        }

        // Callers always get a vector, possibly empty, and no error signal when part of the input
        // failed to parse.
        return contactsInfo;
    }
}
