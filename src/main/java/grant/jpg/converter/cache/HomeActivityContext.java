/*
 * Lazily creates one shared holder whose public field carries the home activity to code that has
 * no other reference to it.
 */
package grant.jpg.converter.cache;

import grant.pdf.split.merge.HomeActivity;

public class HomeActivityContext {
    private HomeActivityContext() {
    }

    /**
     * Must be set before MyFilesAdapter is constructed, because that constructor and its dialogs
     * read it without a null check.
     */
    public HomeActivity activity = null;
    static HomeActivityContext obj = null;


    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static HomeActivityContext instance() {
        if (obj == null) {
            obj = new HomeActivityContext();
        }
        return obj;
    }

}
