// Stand-in for the preferences store's file key: the store's name.
package d0;

public final class b_2 {
    public final String a;

    public b_2(String name) {
        this.a = name;
    }
}
