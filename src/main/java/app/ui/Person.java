/*
 * Holds one person entry with names, image, sheet, Facebook id, nickname, id and menu code;
 * BY_FULL_NAME orders people by fullName.
 */
package app.ui;

import java.io.Serializable;
import java.util.Comparator;

@SuppressWarnings("all")
public final class Person implements ListItem, Serializable {

    public static Comparator BY_FULL_NAME = new Comparator() {

        @Override
        public int compare(Object p1, Object p2) {
            Person person1 = (Person) p1;
            Person person2 = (Person) p2;
            // Uses case-sensitive String.compareTo, so a full name "B" sorts before "a".
            return person1.fullName()
                    .compareTo(person2.fullName());
        }
    };

    public String firstName;
    public String lastName;
    public String imageUrl;
    public String sheet;
    public String facebookId;
    public String nickname = "";
    public int id;
    public int menuCode;

    public String fullName() {
        // Handles nulls: if both parts are null the result is "", if one is null the other part is
        // returned alone, and if both are set they are joined with one space.
        return firstName == null ? lastName == null ? "" : lastName : lastName == null ? firstName : firstName + " " + lastName;
    }

    public void setNome(String firstName) {
        this.firstName = firstName;
    }

    public void setCognome(String lastName) {
        this.lastName = lastName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setUrlImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setScheda(String sheet) {
        this.sheet = sheet;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    /**
     * setRoundColor writes nickname, which starts as an empty string rather than null.
     */
    public void setRoundColor(String nickname) {
        this.nickname = nickname;
    }

    public void setCodMen(int menuCode) {
        this.menuCode = menuCode;
    }
}
