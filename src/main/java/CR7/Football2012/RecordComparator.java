/*
 * Empty class with no fields, methods or behavior of its own.
 */
package CR7.Football2012;

public class RecordComparator {

}
