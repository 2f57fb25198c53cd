/*
 * Holds a key and value pair. The one-argument constructor leaves key null, for value-only lists
 * such as the login parameters.
 */
package app.upload;

/** One named request value (header) for AuthTask and FileUploader. */
public class FileParam {
    public String key;
    public String value;

    public FileParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public FileParam(String value) {
        this.value = value;
    }
}
