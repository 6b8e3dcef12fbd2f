package com.dortazo.voicecallerdialer.audio.soundrecorder.model;

/**
 * One phone number of a device contact, with the contact's display name.
 */
public class Contacts {
    private String name;
    private String phoneNo;

    public Contacts(String name, String phoneNo) {
        this.name = name;
        this.phoneNo = phoneNo;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }
}
