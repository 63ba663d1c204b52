/*
 * Declares an empty public class with no fields or methods.
 */
package selletec.Sims3;

public class PackagedFileFactory {
}
