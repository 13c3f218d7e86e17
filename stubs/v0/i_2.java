// Stand-in for the preferences store's editable preferences, handed to an edit callback.
package v0;

public class i_2 {
}
