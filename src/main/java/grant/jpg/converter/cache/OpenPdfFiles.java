/*
 * Lazily creates one shared holder for a single string value, starting as null.
 */
package grant.jpg.converter.cache;

public class OpenPdfFiles {
    private OpenPdfFiles() {
    }

    public String open = null;
    static OpenPdfFiles obj = null;


    /**
     * The first call creates the instance, and later calls reuse it.
     */
    public static OpenPdfFiles instance() {
        if (obj == null) {
            obj = new OpenPdfFiles();
        }
        return obj;
    }

}
