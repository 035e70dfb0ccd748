// Working replacement for a party (sender, receiver, sold-to, bill-to, ship-to) of an o2o document.
package ingen.oasis.o2o;

public interface IParty {

    void addContact(String name, String phone, String email);
}
