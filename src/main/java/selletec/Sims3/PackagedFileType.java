/*
 * Holds static int codes, 0, 1 and 100, that label kinds of packaged entry.
 */
package selletec.Sims3;

public class PackagedFileType {
    public static int Dbpf = 0;
    public static int Png = 1;
    public static int Other = 100;
}
