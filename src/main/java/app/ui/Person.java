package app.ui;

import java.io.Serializable;
import java.util.Comparator;

@SuppressWarnings("all")
public final class Person implements ListItem, Serializable {

    /**
     * Orders by full name with case-sensitive String ordering.
     */
    public static Comparator BY_FULL_NAME = new Comparator() {

        @Override
        public int compare(Object p1, Object p2) {
            Person person1 = (Person) p1;
            Person person2 = (Person) p2;
            return person1.fullName()
                    .compareTo(person2.fullName());
        }
    };

    public String firstName;
    public String lastName;
    public String phone;
    public String email;
    public String address;
    public String nickname = "";
    public int age;
    public int rank;

    public String fullName() {
        // A null part is dropped, and the space is added only when both parts are present. Both
        // null gives "".
        return firstName == null ? lastName == null ? "" : lastName : lastName == null ? firstName : firstName + " " + lastName;
    }

    public void setNome(String firstName) {
        this.firstName = firstName;
    }

    public void setCognome(String lastName) {
        this.lastName = lastName;
    }

    public void setId(int age) {
        this.age = age;
    }

    public int getId() {
        return age;
    }

    public void setUrlImage(String phone) {
        this.phone = phone;
    }

    public void setScheda(String email) {
        this.email = email;
    }

    public void setFacebookId(String address) {
        this.address = address;
    }

    public void setRoundColor(String nickname) {
        this.nickname = nickname;
    }

    public void setCodMen(int rank) {
        this.rank = rank;
    }
}
