package app.data.model.entity;

/** A stored order: its id (note) and the details the pay code reports with it. */
public class Profile {

    public String note = "";
    public String phone = "";
    public String link = "";
    public String owner = "";
    public String region = "";
    public String summary = "";
    public String email = "";

    public String getNote() {
        return note;
    }

    public String getPhone() {
        return phone;
    }

    public String getLink() {
        return link;
    }

    public String getOwner() {
        return owner;
    }

    public String getRegion() {
        return region;
    }

    public String getSummary() {
        return summary;
    }

    public String getEmail() {
        return email;
    }
}
