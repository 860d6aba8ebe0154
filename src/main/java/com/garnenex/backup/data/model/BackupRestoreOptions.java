package com.garnenex.backup.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The content types chosen for backup, stored as JSON under "backup_restore_options" and read back
 * with Jackson (BackupOptionsStore).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class BackupRestoreOptions {
    private boolean sms;
    private boolean audio;
    private boolean calls;
    private boolean contacts;
    private boolean documents;
    private boolean pictures;
    private boolean video;

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean isCalls() {
        return calls;
    }

    public void setCalls(boolean calls) {
        this.calls = calls;
    }

    public boolean isContacts() {
        return contacts;
    }

    public void setContacts(boolean contacts) {
        this.contacts = contacts;
    }

    public boolean isDocuments() {
        return documents;
    }

    public void setDocuments(boolean documents) {
        this.documents = documents;
    }

    public boolean isPictures() {
        return pictures;
    }

    public void setPictures(boolean pictures) {
        this.pictures = pictures;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
